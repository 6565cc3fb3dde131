/*
 * Edits the user's self-introduction. The text from the MineInfoBean in the launch intent is put
 * in the edit box, and every change is copied into mIntroduct. The save button sends that text
 * through the presenter's updateInfo with every other argument null. The presenter answers through
 * updateSuccess, which toasts and closes the screen, or through updateFailure, which toasts the
 * message. The organization callbacks do nothing here.
 */
package com.renvilia.darling.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.renvilia.darling.ui.R;
import com.renvilia.darling.ui.base.BaseActivity;
import com.renvilia.darling.ui.entity.MineInfoBean;
import com.renvilia.darling.ui.entity.MineOrganizationBean;
import com.renvilia.darling.ui.presenter.MainStudentPrerenter;
import com.renvilia.darling.ui.utils.ToastUtils;
import com.renvilia.darling.ui.utils.VeriftyUtils;

import java.util.ArrayList;

/**
 * 个人页面：填写简介
 */
public class IntroductionActivity extends BaseActivity implements MainStudentPrerenter
        .UpdateInfoView, View.OnClickListener {

    private MainStudentPrerenter prerenter;

    private EditText mEdtIntroduct;

    private TextView mTvSave;

    private String mIntroduct;

    private MineInfoBean infoBean;

    public static void launch(Context context, MineInfoBean bean) {
        Intent intent = new Intent(context, IntroductionActivity.class);

        intent.putExtra("bean", bean);

        context.startActivity(intent);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_introduction;
    }

    @Override
    protected void onInitialize(Bundle savedInstanceState) {

        initViews();
    }

    public void initViews() {

        mEdtIntroduct = (EditText) findViewById(R.id.edt_introduct);
        mTvSave = (TextView) findViewById(R.id.tv_save);

        prerenter = new MainStudentPrerenter(getActivity(), this);

        mTvSave.setOnClickListener(this);

        // The watcher is attached before the stored introduction is filled in, so setText also
        // copies it into mIntroduct. Saving without editing therefore sends the existing text.
        mEdtIntroduct.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                mIntroduct = s.toString();
            }
        });

        infoBean = (MineInfoBean) getIntent().getSerializableExtra("bean");

        // A null or empty introduction leaves the box empty and mIntroduct null, so saving right
        // away shows the "please fill in" toast.
        if (!TextUtils.isEmpty(infoBean.getIntroduction())) {
            mEdtIntroduct.setText(infoBean.getIntroduction());
        }
    }

    @Override
    public void updateSuccess() {

        ToastUtils.showlong(getActivity(), "修改成功");

        finish();
    }

    @Override
    public void updateFailure(String s) {
        ToastUtils.showlong(getActivity(), s);
    }

    @Override
    public void addOrganization(ArrayList<MineOrganizationBean> list) {

    }

    @Override
    public void deleteOrganization(ArrayList<MineOrganizationBean> list) {

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_save:

                // The text must first be non-empty and then pass VeriftyUtils.InputContent. Only
                // then is a request sent. Otherwise one of two toasts is shown and the screen
                // stays open.
                if (!TextUtils.isEmpty(mIntroduct)) {
                    if (VeriftyUtils.InputContent(mIntroduct)) {
                        // The introduction is the ninth of the ten arguments.
                        prerenter.updateInfo(null, null, null, null, null
                                , null, null, null, mIntroduct, null);
                    } else {
                        ToastUtils.showlong(getActivity(), "不能填写特殊表情和字符");
                    }

                } else {
                    ToastUtils.showlong(getActivity(), "请填写简介");
                }
                break;
        }
    }
}
