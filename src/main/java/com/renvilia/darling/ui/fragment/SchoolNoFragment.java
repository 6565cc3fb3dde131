/*
 * Shown when no school is linked; both the add button and the find-school text open the
 * nearby-school search. A non-empty title in the arguments makes the fragment show its own head
 * bar with that title, with the title view set not enabled.
 */
package com.renvilia.darling.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.renvilia.darling.ui.R;
import com.renvilia.darling.ui.activity.SchoolNearbyActivity;
import com.renvilia.darling.ui.base.BaseFragment;
import com.renvilia.darling.ui.helper.MainHomeHeadHelper;

import per.su.gear.widget.CircleImageView;
import per.su.gear.widget.HeadBarView;

public class SchoolNoFragment extends BaseFragment {
    private CircleImageView mIvLogo;
    private TextView mTvCaption;
    private View mBtnAddSchool;
    private MainHomeHeadHelper mainHomeHeadHelper;
    private HeadBarView headBarView;
    private TextView mTvFindSchool;

    public static BaseFragment newInstance() {
        // Passes null, which newInstance(String) does not store, so the head bar stays in its
        // layout state.
        return newInstance(null);
    }

    public static SchoolNoFragment newInstance(String title) {
        SchoolNoFragment schoolNoFragment = new SchoolNoFragment();
        Bundle bundle = new Bundle();
        // Only a non-empty title is stored, and onPostCreate checks for the same condition before
        // showing the head bar.
        if (!TextUtils.isEmpty(title))
            bundle.putString("title", title);
        schoolNoFragment.setArguments(bundle);
        return schoolNoFragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_school_no;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        initViews();
        // The arguments check guards against the fragment being created without newInstance.
        if (getArguments() != null && !TextUtils.isEmpty(getArguments().getString("title"))) {
            String title = getArguments().getString("title");
            headBarView.setVisibility(View.VISIBLE);
            mainHomeHeadHelper = new MainHomeHeadHelper.Builder(getActivity(), headBarView).setTitle(title).create();
            mainHomeHeadHelper.setTitleViewNotEnable();
        }
        initclickListener();
    }

    private void initViews() {
        headBarView = (HeadBarView) getView().findViewById(R.id.school_no_head_bar);
        mIvLogo = (CircleImageView) getView().findViewById(R.id.iv_logo);
        mTvCaption = (TextView) getView().findViewById(R.id.tv_caption);
        mBtnAddSchool = getView().findViewById(R.id.btn_add_school);

        mTvFindSchool = (TextView) getView().findViewById(R.id.tv_find_school);
    }

    private void initclickListener() {
        mBtnAddSchool.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SchoolNearbyActivity.launch(getActivity());
            }
        });

        mTvFindSchool.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SchoolNearbyActivity.launch(getActivity());

            }
        });

    }

}
