/*
 * Resets a password by phone number: the user enters the number, requests a verification code,
 * types the code and a new password, and submits. Requesting a code validates the number and calls
 * sendCode with type 1. Its success callback starts a 60-second countdown that mTimeRun drives
 * through mHandler one second at a time, and initCodeView ends it. Submitting validates all three
 * fields in order and calls getFindPwd behind a progress dialog; onSuccess closes the screen and
 * onFailed shows the message and dismisses the dialog.
 */
package com.renvilia.darling.parent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.renvilia.darling.parent.R;
import com.renvilia.darling.parent.api.user.UserAPI;
import com.renvilia.darling.parent.base.BaseActivity;
import com.renvilia.darling.parent.presenter.UserInfoPresenter;

import com.renvilia.darling.ui.utils.CommonUtils;
import com.renvilia.darling.ui.utils.ToastUtils;
import per.su.gear.utils.VerifyUtils;

/**
 * 找回密码
 */
public class UserForgetPwdActivity extends BaseActivity implements View.OnFocusChangeListener , View.OnClickListener, UserInfoPresenter.CreateView {

    public static void launch(Context context) {
        Intent i = new Intent(context, UserForgetPwdActivity.class);
        context.startActivity(i);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_forgetpwd;
    }

    private EditText mAccountET;
    private EditText mPasswordET;
    private EditText mGetCodeET;
    private View mSubmitBtn;
    private TextView mGetCodeTV;
    private TextView mTvLogin;


    private UserAPI mUserAPI;
    /**
     * Seconds left on the code countdown; set back to 60 each time a code is sent.
     */
    private int mCodeTime = 60;
    /**
     * False while a countdown runs; getCode refuses to send while it is false.
     */
    private boolean mCanGetCode = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set ahead of super.onCreate so the base class already reads false during its own
        // creation.
        isShowLoadView = false;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onInitialize(Bundle savedInstanceState) {
        initView();
    }

    private void initView() {
        setBarTitle("找回密码");
        mAccountET = (EditText) findViewById(R.id.et_account);
        mPasswordET = (EditText) findViewById(R.id.et_passwd);
        mGetCodeET = (EditText) findViewById(R.id.et_code);
        mSubmitBtn = findViewById(R.id.btn_submit);
        mGetCodeTV = (TextView) findViewById(R.id.tv_code);
        mTvLogin = (TextView) findViewById(R.id.tv_login);

        mAccountET.setOnFocusChangeListener(this);
        mPasswordET.setOnFocusChangeListener(this);
        mGetCodeET.setOnFocusChangeListener(this);
        mSubmitBtn.setOnClickListener(this);
        mGetCodeTV.setOnClickListener(this);
        presenter=new UserInfoPresenter(getActivity(),this);
        setListener();
    }

    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.btn_submit) {
            // Only submission is guarded against quick repeated taps; the code button relies on
            // mCanGetCode.
            if (CommonUtils.isFastDoubleClick())
                return;
            submit();

        } else if (view.getId() == R.id.tv_code) {
            mGetCodeTV.setBackgroundResource(R.mipmap.ic_btn_code_p);
            getCode();
        }

    }

    private void setListener() {
        mAccountET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String telnum = editable.toString();
                // Typing can re-enable the code button during a countdown, so mCanGetCode, not the
                // enabled state, is what blocks a second request.
                if (VerifyUtils.isMobileNo(telnum)){
                    mGetCodeTV.setEnabled(true);
                }else{
                    mGetCodeTV.setEnabled(false);
                }
            }
        });

        mTvLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserLoginActivity.launch(getActivity());
                // Closes this screen after opening login so it does not stay on the back stack
                // beneath it.
                finish();
            }
        });
    }

    private UserInfoPresenter presenter;

    private void submit() {
        if (!verifyInput()) {
            return;
        }
        String account = mAccountET.getText().toString();
        String code = mGetCodeET.getText().toString();
        String password = mPasswordET.getText().toString();
        showProgressDialog("找回密码中...");
        presenter.getFindPwd(account, code, password);
    }


    private boolean verifyInput() {
        // Short-circuits in this order, so only the first failing field shows its tip; the code
        // and password checks each repeat the phone check first.
        return verifyInputMobile() && verifyInputCode() && verifyInputPassWord();
    }

    private void getCode() {
        if(!verifyInputMobile()){
            return;
        }
        // mCanGetCode is cleared only in onGetCodeSuccess, so after a failed send the user can ask
        // again.
        if (!mCanGetCode){
            return;
        }
        String account = mAccountET.getText().toString();
        if ("".equals(account)) return;
        //获取验证码，类型1：找回密码
        presenter.sendCode(account, 1);
    }



    private Handler mHandler=new Handler();

    private Runnable mTimeRun=new Runnable() {
        @Override
        public void run() {
            // Worked example: onGetCodeSuccess posts the first tick one second later; ticks 1 to
            // 60 show 59 down to 0, and the 61st tick finds 0 and restores the button.
            if (mCodeTime==0) initCodeView();
            else{
                mCodeTime--;
                String timeFormat= getResources().getString(R.string.account_label_time_code);
                mGetCodeTV.setText(String.format(timeFormat,mCodeTime));
                // Each tick schedules the next, so the chain stops only when initCodeView runs.
                mHandler.postDelayed(mTimeRun,1000);
            }
        }
    };

    private void initCodeView() {
        // Removes any pending tick so a stale one cannot resume the countdown.
        mHandler.removeCallbacks(mTimeRun);
        mGetCodeTV.setText(getResources().getText(R.string.account_label_get_code));
        mGetCodeTV.setBackgroundResource(R.mipmap.ic_btn_code_n);
        mGetCodeTV.setEnabled(true);
        mCanGetCode = true;
    }

    private boolean verifyInputMobile() {
        String account = mAccountET.getText().toString();
        if (TextUtils.isEmpty(account)) {
            showErrorTip(getActivity().getResources().getString(R.string.tip_verify_tel_empty));
            return false;
        } else if (!VerifyUtils.isMobileNo(account)) {
            showErrorTip(getActivity().getResources().getString(R.string.tip_verify_tel_error));
            return false;
        }
        return true;
    }

    private boolean verifyInputCode() {
        if (!verifyInputMobile()) {
            return false;
        }
        String code = mGetCodeET.getText().toString();
        if (TextUtils.isEmpty(code)) {
            showErrorTip(getActivity().getResources().getString(R.string.tip_verify_code_empty));
            return false;
        }

        return true;
    }

    private boolean verifyInputPassWord() {
        if (!verifyInputMobile()) {
            return false;
        }
        String password = mPasswordET.getText().toString();
        if (TextUtils.isEmpty(password)) {
            showErrorTip(getActivity().getResources().getString(R.string.tip_verify_passwd_empty));
            return false;
        }else if (password.length() < 6 ) {
            showErrorTip(getActivity().getResources().getString(R.string.tip_verify_passwd_small));
            return false;
        }
        return true;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v.getId() == R.id.et_account){
            // A field is checked only when it loses focus; a failing check shows its own tip, and
            // a passing one hides the tip on screen.
            if (!hasFocus && verifyInputMobile()){
                hideErrorTip();
            }
        }else if (v.getId() == R.id.et_passwd){
            if (!hasFocus && verifyInputPassWord()){
                hideErrorTip();
            }
        }else if (v.getId() == R.id.et_code){
            if (!hasFocus && verifyInputCode()){
                hideErrorTip();
            }
        }
    }

    @Override
    public void onFailed(String msg) {
        ToastUtils.showshort(getActivity(), msg);
        dismissProgressDialog();
    }

    @Override
    public void onGetCodeSuccess(String code) {
        // The first tick runs one second after this post, and mCodeTime is set to 60 in the same
        // callback, so the countdown starts from 60.
        mHandler.postDelayed(mTimeRun, 1000);
        mCanGetCode = false;
        mCodeTime = 60;
        mGetCodeTV.setEnabled(false);
    }

    @Override
    public void onSuccess() {
        ToastUtils.showshort(getActivity(), "密码找回成功");
        finish();
    }

    @Override
    public void onErrorEvent(int type, String msg) {

    }

    @Override
    public void onErrorEvent(String msg) {

    }
}
