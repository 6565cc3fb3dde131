/*
 * Shows a grid of children for either sign-in or sign-out, chosen by the isSignIn argument, and
 * submits the one selected child. RollCallPrerenter fetches the list and counts for its current
 * date and answers through BabyCallView. After each successful sign-in or sign-out, the data is
 * requested again. In history mode, selection is disabled and the submit bar is hidden, so the
 * grid is read-only.
 */
package com.renvilia.darling.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.renvilia.darling.ui.R;
import com.renvilia.darling.ui.adapter.RollcallAdapter;
import com.renvilia.darling.ui.base.BaseFragment;
import com.renvilia.darling.ui.entity.RollcallBean;
import com.renvilia.darling.ui.presenter.RollCallPrerenter;

import java.util.ArrayList;
import java.util.Date;

public class RollcallFragment extends BaseFragment implements RollCallPrerenter.BabyCallView {
    private GridView mBabyGv;
    private Button mSubmitBtn;
    private TextView mSignCountTv;
    private RollcallAdapter mRollcallAdapter;

    private RollCallPrerenter rollCallPrerenter;

    private boolean isSignIn;
    private boolean isHistory;

    /**
     * Defaults to the live, non-history screen.
     */
    public static RollcallFragment newInstance(boolean isSignIn) {
        return newInstance(isSignIn, false);
    }

    public static RollcallFragment newInstance(boolean isSignIn, boolean isHistory) {
        RollcallFragment fragment = new RollcallFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSignIn", isSignIn);
        bundle.putBoolean("isHistory", isHistory);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_baby_call;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        isSignIn = getArguments().getBoolean("isSignIn");
        isHistory = getArguments().getBoolean("isHistory");
        initView();
        rollCallPrerenter = new RollCallPrerenter(getActivity(), this);
        rollCallPrerenter.initialize();
        // The history screen gives the day it shows.
        if (getArguments().containsKey("time")) {
            // The stored long is read as epoch milliseconds by the Date constructor.
            rollCallPrerenter.setCurrDate(new Date(getArguments().getLong("time")));
        }
        if (isSignIn) {
            //签入
            rollCallPrerenter.setInType();
        } else {
            //签出
            rollCallPrerenter.setOutType();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Data is requested again on every resume.
        rollCallPrerenter.requestData();
    }

    private void initView() {
        mSignCountTv = (TextView) getView().findViewById(R.id.sign_count_tv);
        mBabyGv = (GridView) getView().findViewById(R.id.baby_gv);
        mSubmitBtn = (Button) getView().findViewById(R.id.submit_btn);
        mSubmitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RollcallBean info = mRollcallAdapter.getSelectItem();
                // Nothing is sent when no child is selected, as happens after each reload because
                // showContent resets the selection to -1.
                if (info != null) {
                    if (isSignIn) {
                        //签入
                        rollCallPrerenter.signIn(info.getStudentId());
                    } else {
                        //签出
                        rollCallPrerenter.signOut(info.getStudentId());
                    }

                }
            }
        });
        mBabyGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mRollcallAdapter.setSelectIndex(position);
            }
        });
        mRollcallAdapter = new RollcallAdapter(getActivity());
        mRollcallAdapter.setIsSignInMode(isSignIn);
        mBabyGv.setAdapter(mRollcallAdapter);

        // History mode also hides the bottom layout holding the submit button, so no sign call can
        // be made from this screen.
        if (isHistory) {
            mRollcallAdapter.setEnableSelect(false);
            getView().findViewById(R.id.bottom_layout).setVisibility(View.GONE);
        } else {
            mRollcallAdapter.setEnableSelect(true);
            getView().findViewById(R.id.bottom_layout).setVisibility(View.VISIBLE);
        }

        // Shows 0 and 0 until showCount delivers the real counts.
        mSignCountTv.setText(getString(R.string.baby_call_count, 0, 0));
    }

    /**
     * Public entry for switching the day. The date is set first so that requestData uses it.
     */
    public void refreshDate(Date date) {
        rollCallPrerenter.setCurrDate(date);
        rollCallPrerenter.requestData();
    }

    @Override
    public void showContent(ArrayList<RollcallBean> list) {
        mRollcallAdapter.setList(list);
        // Clears any selection after each reload, so the submit button acts only on a child picked
        // from the current list.
        mRollcallAdapter.setSelectIndex(-1);
        int count = list.size();
    }

    @Override
    public void successSignIn() {
        // Reloads so the grid reflects the sign-in, and showContent then clears the selection
        // again.
        rollCallPrerenter.requestData();
    }

    @Override
    public void successSignOut() {
        rollCallPrerenter.requestData();
    }

    @Override
    public void showCount(int signCount, int unSignCount) {
        mSignCountTv.setText(getString(R.string.baby_call_count, signCount, unSignCount));
    }
}
