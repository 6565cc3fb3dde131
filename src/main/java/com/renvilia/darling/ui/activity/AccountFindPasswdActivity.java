/*
 * Lets a user reset a password by phone number. The account field decides whether the get-code
 * label is enabled, and tapping that label asks FindPasswordPrerenter to send a verification code.
 * A successful send starts a 60-second countdown on mHandler that blocks further requests.
 * Submitting checks phone, code and password in that order, shows the first failure through
 * showErrorTip, and passes the three values to the presenter. The presenter reports back through
 * onFailed, onGetCodeSuccess and onSubmitSuccess, and the last of these closes the screen.
 */
package com.renvilia.darling.ui.activity;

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

import com.renvilia.darling.ui.R;
import com.renvilia.darling.ui.base.BaseActivity;
import com.renvilia.darling.ui.presenter.FindPasswordPrerenter;
import com.renvilia.darling.ui.utils.CommonUtils;
import com.renvilia.darling.ui.utils.ToastUtils;

import per.su.gear.utils.VerifyUtils;

/**
 * 找回密码界面
 */

public class AccountFindPasswdActivity extends BaseActivity implements View.OnClickListener,
        View.OnFocusChangeListener, FindPasswordPrerenter.FindPasswordView {

    private EditText mAccountET;
    private EditText mPasswordET;
    private EditText mGetCodeET;
    private View mSubmitBtn;
    private TextView mGetCodeTV;

    private FindPasswordPrerenter mFindPasswordPrerenter;

    /**
     * Seconds left before another code may be requested; onGetCodeSuccess resets it to 60 and
     * mTimeRun counts it down.
     */
    private int mCodeTime = 60;
    /**
     * False while a countdown runs; getCode ignores taps until initCodeView sets it back to true.
     */
    private boolean mCanGetCode = true;
    /**
     * Created while the activity is constructed, so it is bound to that thread's looper and
     * mTimeRun ticks run there and can update the label.
     */
    private Handler mHandler = new Handler();

    public static void launch(Context context) {
        Intent intent = new Intent(context, AccountFindPasswdActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_user_find_password;
    }

    @Override
    protected void onInitialize(Bundle savedInstanceState) {
        mFindPasswordPrerenter = new FindPasswordPrerenter(getActivity(),this);
        initView();
    }

    private void initView() {
        mAccountET = (EditText) findViewById(R.id.et_account);
        mPasswordET = (EditText) findViewById(R.id.et_passwd);
        mGetCodeET = (EditText) findViewById(R.id.et_code);
        mSubmitBtn = findViewById(R.id.btn_submit);
        mGetCodeTV = (TextView) findViewById(R.id.tv_code);

        mAccountET.setOnFocusChangeListener(this);
        mPasswordET.setOnFocusChangeListener(this);
        mGetCodeET.setOnFocusChangeListener(this);

        mSubmitBtn.setOnClickListener(this);
        mGetCodeTV.setOnClickListener(this);

        setListener();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_submit) {
            // Only one submit goes through per burst of taps; CommonUtils.isFastDoubleClick
            // decides what counts as too fast.
            if (!CommonUtils.isFastDoubleClick()) {
                submit();
            }
        } else if (view.getId() == R.id.tv_code) {
            getCode();
        }
    }

    private void setListener() {

        mAccountET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Enables the get-code label only while the whole text is a valid mobile number.
                // It does not look at mCanGetCode, so editing the account during a countdown can
                // re-enable the label, though getCode still refuses until the countdown ends.
                String telnum = s.toString();
                if (VerifyUtils.isMobileNo(telnum)) {
                    mGetCodeTV.setEnabled(true);
                } else {
                    mGetCodeTV.setEnabled(false);
                }
            }
        });

    }

    private void submit() {
        if (verifyInput()) {
            String account = mAccountET.getText().toString();
            String code = mGetCodeET.getText().toString();
            String password = mPasswordET.getText().toString();
            mFindPasswordPrerenter.submit(account, code, password);
        }
    }

    private boolean verifyInput() {
        return verifyInputMobile() && verifyInputCode() && verifyInputPassWord();
    }

    private void getCode() {
        // Nothing is sent while a countdown runs or while the field is empty; the number's format
        // is reflected only in whether the label is enabled.
        if (mCanGetCode) {
            String account = mAccountET.getText().toString();
            if (!"".equals(account)) {
                mFindPasswordPrerenter.sendCode(account);

            }
        }
    }

    private Runnable mTimeRun = new Runnable() {

        @Override
        public void run() {
            // Each tick lowers the count and re-posts itself a second later. Starting from 60, the
            // label shows 59 after one second and 0 after sixty seconds; the next tick finds 0 and
            // calls initCodeView, about 61 seconds after the send.
            if (mCodeTime != 0) {
                mCodeTime--;
                String timeFormat = getResources().getString(R.string.account_label_time_code);
                mGetCodeTV.setText(String.format(timeFormat, mCodeTime));
                mHandler.postDelayed(mTimeRun, 1000);
            } else {
                initCodeView();
            }
        }
    };

    private void initCodeView() {
        // Restores the get-code text and lets getCode send again once the countdown is over.
        mHandler.removeCallbacks(mTimeRun);
        mGetCodeTV.setText(getResources().getText(R.string.account_label_get_code));
        mGetCodeTV.setEnabled(true);
        mCanGetCode = true;
    }

    private boolean verifyInputMobile() {
        boolean isRight = true;
        String account = mAccountET.getText().toString();
        if (TextUtils.isEmpty(account)) {
            showErrorTip(getActivity().getResources().getString(R.string.tip_verify_tel_empty));
            isRight = false;
        } else if (!VerifyUtils.isMobileNo(account)) {
            showErrorTip(getActivity().getResources().getString(R.string.tip_verify_tel_error));
            isRight = false;
        }
        return isRight;
    }

    private boolean verifyInputCode() {
        boolean isRight = true;
        // Re-checks the phone number first, so a bad account is reported in place of a missing
        // code.
        if (verifyInputMobile()) {
            String code = mGetCodeET.getText().toString();
            if (TextUtils.isEmpty(code)) {
                showErrorTip(getActivity().getResources().getString(R.string.tip_verify_code_empty));
                isRight = false;
            }
        } else {
            isRight = false;
        }
        return isRight;
    }

    private boolean verifyInputPassWord() {
        boolean isRight = true;
        if (verifyInputMobile()) {
            String password = mPasswordET.getText().toString();
            if (TextUtils.isEmpty(password)) {
                showErrorTip(getActivity().getResources().getString(R.string.tip_verify_passwd_empty));
                isRight = false;
            } else if (password.length() < 6) {
                showErrorTip(getActivity().getResources().getString(R.string.tip_verify_passwd_small));
                isRight = false;
            }
        } else {
            isRight = false;
        }
        return isRight;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Fields are checked only when they lose focus. A failed check has already shown its own
        // tip, and a passing one clears whatever tip is showing.
        if (v.getId() == R.id.et_account) {
            if (!hasFocus) {
                if (verifyInputMobile()) {
                    hideErrorTip();
                }
            }
        } else if (v.getId() == R.id.et_passwd) {
            if (!hasFocus) {
                if (verifyInputPassWord()) {
                    hideErrorTip();
                }
            }
        } else if (v.getId() == R.id.et_code) {
            if (!hasFocus) {
                if (verifyInputCode()) {
                    hideErrorTip();
                }
            }
        }
    }

    @Override
    public void onFailed(String msg) {
        ToastUtils.showshort(getApplication(), msg);
    }

    @Override
    public void onGetCodeSuccess(String code) {
        // Setting the count back to 60 restarts the countdown even after an earlier run ended at
        // 0; the label stays disabled until initCodeView re-enables it.
        mHandler.postDelayed(mTimeRun, 1000);
        mCanGetCode = false;
        mCodeTime = 60;
        mGetCodeTV.setEnabled(false);
    }

    @Override
    public void onSubmitSuccess() {
        ToastUtils.showshort(this,R.string.tip_option_FindPsWord_success);
        finish();
    }
}
