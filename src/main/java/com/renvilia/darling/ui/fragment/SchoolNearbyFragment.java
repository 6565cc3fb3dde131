/*
 * Searches nearby organisations and lets the user add one, with a SchoolNearbyPrerenter driving
 * the data and this fragment acting as its list view. Typing passes the keyword to the presenter,
 * the keyboard search action runs a search, and pull-to-refresh and load-more call refreshList and
 * loadMore. The presenter answers through showContent (replace), loadMore (append) or onError, and
 * each answer stops the XListView's refresh and load indicators.
 */
package com.renvilia.darling.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.renvilia.darling.ui.R;
import com.renvilia.darling.ui.activity.SchoolAddActivity;
import com.renvilia.darling.ui.adapter.SchoolNearAdapter;
import com.renvilia.darling.ui.base.BaseFragment;
import com.renvilia.darling.ui.entity.OrganizationBean;
import com.renvilia.darling.ui.presenter.SchoolNearbyPrerenter;
import com.renvilia.darling.ui.presenter.face.ListPrerenter;

import java.util.ArrayList;

import per.su.gear.widget.XListView;

public class SchoolNearbyFragment extends BaseFragment implements ListPrerenter.IListView{
    private XListView mLvSchool;
    private EditText mEtSearch;

    private SchoolNearAdapter schoolNearAdapter;
    private SchoolNearbyPrerenter schoolNearbyPrerenter;
    public static SchoolNearbyFragment newInstance(){
        Bundle args=new Bundle();
        SchoolNearbyFragment fragment=new SchoolNearbyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_school_nearby;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        initViews();
        // Created after initViews has attached the listeners; those listeners only reach the
        // presenter when they fire.
        schoolNearbyPrerenter = new SchoolNearbyPrerenter(getContext(), this);
        schoolNearbyPrerenter.initialize();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads the list from the presenter, including the first one after
        // onPostCreate has called initialize.
        schoolNearbyPrerenter.refreshList();
    }

    public  void initViews(){
        mEtSearch = (EditText) getView().findViewById(R.id.et_search);
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit pushes the whole current text as the keyword; no search runs until
                // the keyboard search action.
                schoolNearbyPrerenter.setKeyWork(mEtSearch.getText().toString());
            }
        });
        mEtSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    schoolNearbyPrerenter.searchBykeyWord(mEtSearch.getText().toString());
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // HIDE_NOT_ALWAYS lets the toggle close a keyboard the user did not force
                    // open. Returning false below leaves the default editor action handling in
                    // place.
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
                return false;
            }
        });

        mLvSchool = (XListView) getView().findViewById(R.id.lv_school);
        mLvSchool.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                schoolNearbyPrerenter.refreshList();
            }

            @Override
            public void onLoadMore() {
                schoolNearbyPrerenter.loadMore();
            }
        });
        schoolNearAdapter = new SchoolNearAdapter(getActivity());
        schoolNearAdapter.setSchoolNearbyListener(new SchoolNearAdapter.SchoolNearbyListener() {
            @Override
            public void onClickAdd(OrganizationBean data) {
                // Opens the add screen for the tapped organisation.
                SchoolAddActivity.launch(getActivity(),data);
            }
        });
        mLvSchool.setAdapter(schoolNearAdapter);
    }

    @Override
    public void showContent(ArrayList list) {
        schoolNearAdapter.setList(list);
        String key = mEtSearch.getText().toString();
        // The keyword comes from the search box at display time, so it matches what the user sees
        // even if the list was fetched for an older keyword.
        schoolNearAdapter.setKeyword(key);
        mLvSchool.stopViews();
    }

    @Override
    public void loadMore(ArrayList list) {
        // New rows are appended to the list already shown, not replacing it.
        mLvSchool.stopViews();
        schoolNearAdapter.addList(list);
    }

    @Override
    public void onError(String errorStr) {
        super.onError(errorStr);
        mLvSchool.stopViews();
    }
}
