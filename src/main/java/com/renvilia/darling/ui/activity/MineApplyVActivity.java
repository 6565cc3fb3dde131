/*
 * First step of applying for V: a radio group chooses type 1 (rb_teacher) or 2 (rb_organization).
 * For type 1, Next submits straight away through the presenter and shows a progress dialog;
 * applyVSuccess closes it after one second and finishes the screen. For type 2, Next opens
 * MineApplyVDetalisActivity and finishes this screen. The other ApplyVView callbacks are empty
 * here.
 */
package com.renvilia.darling.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.renvilia.darling.ui.R;
import com.renvilia.darling.ui.base.BaseActivity;
import com.renvilia.darling.ui.entity.ApplyBean;
import com.renvilia.darling.ui.entity.ApplyDetailsBean;
import com.renvilia.darling.ui.presenter.MainStudentPrerenter;

/**
 * Description:申请V
 */
public class MineApplyVActivity extends BaseActivity implements MainStudentPrerenter.ApplyVView {

    private RadioGroup mRg;
    private RadioButton mRbTeacher;
    private RadioButton mRbOrganization;
    private TextView mTvNext;
    /**
     * The default is 1, so tapping Next without touching the group submits as type 1.
     */
    private int type = 1;
    private MainStudentPrerenter prerenter;

    public static void launch(Context context) {
        Intent starter = new Intent(context, MineApplyVActivity.class);
        context.startActivity(starter);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_apply_v;
    }

    @Override
    protected void onInitialize(Bundle savedInstanceState) {
        initViews();
        initClickListener();
    }



    public void initViews() {
        mRbTeacher = (RadioButton) findViewById(R.id.rb_teacher);
        mRbOrganization = (RadioButton) findViewById(R.id.rb_organization);
        mRg = (RadioGroup) findViewById(R.id.rg);
        mTvNext = (TextView) findViewById(R.id.tv_next);
        // The presenter is created here, so initViews must run before initClickListener, whose
        // Next handler uses it.
        prerenter = new MainStudentPrerenter(getActivity(), this);
    }

    private void initClickListener() {

        mRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_teacher) {
                    type = 1;
                } else if (checkedId == R.id.rb_organization) {
                    type = 2;
                }
            }
        });
        mTvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 1) {
                    // Only the type is filled in; every other field is passed as null or 0.
                    prerenter.applyV(type, null, null, null, null, null, null, null, null, 0, 0, null, null,null);
                    showProgressDialog();
                } else {
                    // This screen finishes, so pressing back on the details screen does not return
                    // here.
                    MineApplyVDetalisActivity.launch(getActivity(), 0);
                    finish();
                }

            }
        });
    }

    @Override
    public void applyVSuccess() {
        // The dialog stays visible for 1000 ms after success; then it is dismissed and the screen
        // closes.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissProgressDialog();
                finish();
            }
        },1000);
    }

    @Override
    public void applyVFailure(String mgs) {

    }

    @Override
    public void lookapply(ApplyDetailsBean applydetalBean) {

    }

    @Override
    public void getApplyDetails(ApplyBean applyBean) {

    }

    @Override
    public void editApplySuccess() {

    }
}
