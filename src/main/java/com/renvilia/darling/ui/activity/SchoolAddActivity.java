/*
 * Collects a school join request for the organization passed in by launch and hands it to a
 * SchoolAddPrerenter. onInitialize finds the views, reads the organization from the intent, builds
 * the presenter with this activity as its view, then prefills the mobile and parent name fields
 * from the stored parent. A submit click runs the field checks and, only if every one passes,
 * sends the form once. The isSubmiting flag blocks repeat sends until the presenter answers
 * through onError or showErrorTip; onSubmitSuccess closes the screen instead.
 */
package com.renvilia.darling.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.renvilia.darling.ui.R;
import com.renvilia.darling.ui.base.BaseActivity;
import com.renvilia.darling.ui.entity.OrganizationBean;
import com.renvilia.darling.ui.entity.ParentBean;
import com.renvilia.darling.ui.preferences.ClientPrefrences;
import com.renvilia.darling.ui.presenter.SchoolAddPrerenter;

import per.su.gear.utils.VerifyUtils;

public class SchoolAddActivity extends BaseActivity implements SchoolAddPrerenter.SchoolAddView, View.OnFocusChangeListener {

    private EditText mEtMobile;

    private EditText mEtStudentName;

    private EditText mEtName;

    private EditText mEtDearName;

    private View mBtnSubmit;

    private RadioGroup mRadioGroup;

    private RadioButton mRbMember;

    private RadioButton mRbVisitor;

    /**
     * 申请类型："1" 会员，"2" 访客
     */
    private String applyType = "1";

    /**
     * 是否正在提交
     */
    private boolean isSubmiting;

    /**
     * 当前幼儿园
     */
    private OrganizationBean organizationBean;

    /**
     * 提交申请幼园Presenter
     */
    private SchoolAddPrerenter schoolAddPrerenter;

    /**
     * The extra key "OrganizationBean" must match the one onInitialize reads back, and the bean
     * travels as a Serializable extra.
     */
    public static void launch(Context context, OrganizationBean organizationBean) {
        Intent intent = new Intent(context, SchoolAddActivity.class);
        intent.putExtra("OrganizationBean", organizationBean);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_school_add;
    }

    @Override
    protected void onInitialize(Bundle savedInstanceState) {
        // The views must exist before bindData writes the stored profile into them, so this call
        // comes first.
        initViews();
        // submit reads the id from this bean, so the screen needs to be opened through launch with
        // a bean attached.
        organizationBean = (OrganizationBean) getIntent().getSerializableExtra("OrganizationBean");
        schoolAddPrerenter = new SchoolAddPrerenter(getActivity(), this);
        // 绑定数据
        bindData();
    }

    public void initViews() {
        mEtMobile = (EditText) findViewById(R.id.et_mobile);
        mEtStudentName = (EditText) findViewById(R.id.et_student_name);
        mEtName = (EditText) findViewById(R.id.et_name);
        mEtDearName = (EditText) findViewById(R.id.et_dear_name);
        mRbMember = (RadioButton) findViewById(R.id.rb_member);
        mRbVisitor = (RadioButton) findViewById(R.id.rb_visitor);
        mRadioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        mBtnSubmit = findViewById(R.id.btn_submit);

        mEtMobile.setOnFocusChangeListener(this);
        mEtStudentName.setOnFocusChangeListener(this);
        mEtName.setOnFocusChangeListener(this);
        mEtDearName.setOnFocusChangeListener(this);

        // 申请类型单选按钮选择监听
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Any checked id other than rb_member counts as a visitor and sets "2". Until the
                // group reports a change, applyType keeps its initial "1".
                if (checkedId == R.id.rb_member) {
                    applyType = "1";
                } else {
                    applyType = "2";
                }
            }
        });

        // 提交按钮
        mBtnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 输入框验证，如果验证通过则提交申请
                if (verify()) {
                    submit();
                }
            }
        });
    }

    /**
     * 初始化数据
     */
    private void bindData() {
        // Only mobile and parent name are prefilled. Student name and nickname start empty and
        // must be typed before verify can pass.
        ParentBean parentBean = ClientPrefrences.getParenter(getActivity());
        mEtMobile.setText(parentBean.getMobile());
        mEtName.setText(parentBean.getName());
    }

    /**
     * 提交数据
     */
    private void submit() {
        // While a request is in flight, further clicks do nothing. onError and showErrorTip clear
        // the flag. Success leaves it set because that path finishes the activity.
        if (!isSubmiting) {
            isSubmiting = true;
            showProgressDialog();
            String mobile = mEtMobile.getText().toString();
            String studentName = mEtStudentName.getText().toString();
            String parentName = mEtName.getText().toString();
            String parentNickname = mEtDearName.getText().toString();

            // The presenter gets the school id, the four field texts exactly as typed (untrimmed)
            // and the current apply type.
            String schoolId = organizationBean.getId();
            schoolAddPrerenter.submit(schoolId, mobile, studentName, parentName, parentNickname, applyType);
        }
    }

    /**
     * 验证数据
     */
    private boolean verify() {
        // The checks run in order: mobile, student name, nickname, parent name. The first failure
        // shows its tip and the rest are skipped, so the user sees one error at a time.
        return verifyInputMobile() && verifyStudentName() && verifyDearName() && verifyName();
    }

    /**
     * 验证电话号码
     *
     * @return
     */
    private boolean verifyInputMobile() {
        boolean isRight = true;
        String mobile = mEtMobile.getText().toString();
        // Empty text gets its own message. Only non-empty text is passed on to
        // VerifyUtils.isMobileNo.
        if (TextUtils.isEmpty(mobile)) {
            isRight = false;
            showErrorTip(getActivity().getResources().getString(R.string.tip_verify_tel_empty));
        } else if (!VerifyUtils.isMobileNo(mobile)) {
            isRight = false;
            showErrorTip(getActivity().getResources().getString(R.string.tip_verify_tel_error));
        }

        return isRight;
    }

    /**
     * 验证家长姓名
     *
     * @return
     */
    private boolean verifyName() {
        boolean isRight = true;
        String name = mEtName.getText().toString();
        if (TextUtils.isEmpty(name)) {
            isRight = false;
            showErrorTip(getActivity().getResources().getString(R.string.tip_name_empty));
        } else if (name.length() > 14) {
            isRight = false;
            showErrorTip(getActivity().getResources().getString(R.string.tip_name_length_too_long));
        }

        return isRight;
    }

    /**
     * 验证称呼
     *
     * @return
     */
    private boolean verifyDearName() {
        boolean isRight = true;
        String name = mEtDearName.getText().toString();
        if (TextUtils.isEmpty(name)) {
            isRight = false;
            showErrorTip(getActivity().getResources().getString(R.string.tip_dear_name_empty));
        } else if (name.length() > 10) {
            isRight = false;
            showErrorTip(getActivity().getResources().getString(R.string.tip_dear_name_length_too_long));
        }

        return isRight;
    }

    /**
     * 验证Student Name有效性
     *
     * @return
     */
    private boolean verifyStudentName() {
        boolean isRight = true;
        String name = mEtStudentName.getText().toString();
        if (TextUtils.isEmpty(name)) {
            isRight = false;
            showErrorTip(getActivity().getResources().getString(R.string.tip_student_name_empty));
        } else if (name.length() > 6) {
            isRight = false;
            showErrorTip(getActivity().getResources().getString(R.string.tip_student_name_length_too_long));
        }

        return isRight;
    }


    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Each field is checked when it loses focus; gaining focus does nothing. The shared tip is
        // hidden only when that field passes, and a failing field replaces the tip with its own
        // message.
        if (v.getId() == R.id.et_mobile) {
            if (!hasFocus) {
                if (verifyInputMobile()) {
                    hideErrorTip();
                }
            }
        } else if (v.getId() == R.id.et_student_name) {
            if (!hasFocus) {
                if (verifyStudentName()) {
                    hideErrorTip();
                }
            }
        } else if (v.getId() == R.id.et_name) {
            if (!hasFocus) {
                if (verifyName()) {
                    hideErrorTip();
                }
            }
        } else if (v.getId() == R.id.et_dear_name) {
            if (!hasFocus) {
                if (verifyDearName()) {
                    hideErrorTip();
                }
            }
        }
    }


    @Override
    public void onSubmitSuccess() {
        // On success the dialog is dismissed and finish returns to the screen that launched this
        // one.
        dismissProgressDialog();
        finish();
    }

    @Override
    public void onError(String errorStr) {
        dismissProgressDialog();
        // Clearing the flag lets the user tap submit again after a failed request.
        isSubmiting = false;
        super.onError(errorStr);
    }

    @Override
    public void showErrorTip(String tip) {
        // Every error tip also closes the progress dialog and clears isSubmiting. This includes
        // tips raised by verify and by focus-change checks.
        dismissProgressDialog();
        isSubmiting = false;
        super.showErrorTip(tip);
    }
}
