/*
 * Lists the schools passed in as arguments and lets the user open one or go to the nearby-school
 * search. Tapping a row makes that school the current entry: its position is stored as the current
 * baby index, an UpdateBabyEvent is posted on the default EventBus with that school, and the
 * school screen is opened.
 */
package com.renvilia.darling.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.renvilia.darling.ui.R;
import com.renvilia.darling.ui.activity.SchoolActivity;
import com.renvilia.darling.ui.activity.SchoolNearbyActivity;
import com.renvilia.darling.ui.adapter.SchoolListAdapter;
import com.renvilia.darling.ui.base.BaseFragment;
import com.renvilia.darling.ui.base.DarlingApplication;
import com.renvilia.darling.ui.entity.StudentSchoolBean;
import com.renvilia.darling.ui.event.UpdateBabyEvent;
import com.renvilia.darling.ui.helper.MainHomeHeadHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import per.su.gear.widget.HeadBarView;

public class SchoolListFragment extends BaseFragment {

    private ListView mLvSchool;
    private SchoolListAdapter schoolListAdapter;
    private ArrayList<StudentSchoolBean> dataList;
    private MainHomeHeadHelper mainHomeHeadHelper;
    private HeadBarView headBarView;

    public static BaseFragment newInstance(ArrayList<StudentSchoolBean> list) {
        return newInstance(list, null);
    }

    public static BaseFragment newInstance(ArrayList<StudentSchoolBean> list, String title) {
        SchoolListFragment schoolListFragment = new SchoolListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("list", list);
        bundle.putString("title", title);
        schoolListFragment.setArguments(bundle);
        return schoolListFragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_school_list;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        initViews();
        String title = getArguments().getString("title");
        // initViews must run first because it creates schoolListAdapter. A null list leaves the
        // adapter empty.
        dataList = (ArrayList<StudentSchoolBean>) getArguments().getSerializable("list");
        if (dataList != null) {
            schoolListAdapter.setList(dataList);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    public void initViews() {
        headBarView = (HeadBarView) getView().findViewById(R.id.school_head_bar);
        getView().findViewById(R.id.ll_nearby).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SchoolNearbyActivity.launch(getActivity());
            }
        });
        mLvSchool = (ListView) getView().findViewById(R.id.lv_school);
        mLvSchool.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position is used both as the current baby index and as the index into
                // dataList, so the adapter rows are assumed to match dataList one to one.
                // Listeners run in this order: index set, event posted, screen launched.
                DarlingApplication.getInstance().getDataProvider().setCurrentBabyIndex(position);
                EventBus.getDefault().post(new UpdateBabyEvent(dataList.get(position)));
                SchoolActivity.launch(getActivity(), dataList.get(position));
            }
        });
        // The adapter is created after the click listener is attached; the listener reads
        // dataList, not the adapter.
        schoolListAdapter = new SchoolListAdapter(getActivity());
        mLvSchool.setAdapter(schoolListAdapter);
    }
}
