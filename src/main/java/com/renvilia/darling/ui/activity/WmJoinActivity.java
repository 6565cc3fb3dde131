/*
 * Registers a new account with phone number, SMS code and password, then logs the user straight in
 * and moves on to adding an organization. Clicks route to getCode, submit, or the login screen,
 * and the two presenters report back through onGetCodeSuccess, onFailed, onRegistSuccess,
 * loginSuccess and onError. Submitting chains two requests: after registration succeeds, login
 * starts with the same phone and password. The progress dialog shown in submit stays up until
 * login succeeds or a failure callback dismisses it. A Handler-driven countdown limits how often
 * codes can be requested, sharing mCodeTime and mCanGetCode between the timer and getCode.
 */
package com.renvilia.darling.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.renvilia.darling.ui.R;
import com.renvilia.darling.ui.base.BaseActivity;
import com.renvilia.darling.ui.presenter.AccountLoginPrerenter;
import com.renvilia.darling.ui.presenter.AccountRegistPrerenter;
import com.renvilia.darling.ui.utils.ToastUtils;

import per.su.gear.utils.VerifyUtils;

/**
 * 加入我们：输入手机号码、验证码和密码注册
 */

public class WmJoinActivity extends BaseActivity implements View.OnFocusChangeListener,AccountRegistPrerenter.AccountRegistView,AccountLoginPrerenter.LoginView {


    private EditText mEdtTel;
    private EditText mEdtCode;
    private TextView mTvCode;
    private EditText mEdtPassword;
    private TextView mTvNext;
    private AccountRegistPrerenter accountRegistPrerenter;
    private AccountLoginPrerenter accountLoginPrerenter;
    private TextView mTvLogin;
    public static void launch(Context context) {
        Intent intent = new Intent(context, WmJoinActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_wm_join;
    }

    @Override
    protected void onInitialize(Bundle savedInstanceState) {

        // Both presenters receive this activity as their view, so their results arrive through the
        // callback methods below.
        accountRegistPrerenter = new AccountRegistPrerenter(getActivity(), this);
        accountLoginPrerenter = new AccountLoginPrerenter(getActivity(), this);
        initViews();
        initClickListener();
    }


    public void initViews() {

        mEdtTel = (EditText) findViewById(R.id.edt_tel);
        mEdtCode = (EditText) findViewById(R.id.edt_code);
        mTvCode = (TextView) findViewById(R.id.tv_code);
        mEdtPassword = (EditText) findViewById(R.id.edt_password);
        mTvNext = (TextView) findViewById(R.id.tv_next);
        mTvLogin = (TextView) findViewById(R.id.tv_login);
        setBarTitle("加入我们");
    }


    private void initClickListener() {

        mTvCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                getCode();
            }
        });


        mTvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                submit();
            }
        });

        mTvLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the login screen and finishes this one, so back does not return to
                // registration.
                AccountLoginActivity.launch(getActivity());
                finish();
            }
        });

    }

    /**
     * Seconds left in the code countdown. onGetCodeSuccess resets it to 60.
     */
    private int mCodeTime = 60;
    /**
     * False while a countdown runs. getCode sends nothing until initCodeView sets it back to true.
     */
    private boolean mCanGetCode = true;
    private Handler mHandler = new Handler();
    private Runnable mTimeRun = new Runnable() {
        @Override
        public void run() {
            // Runs once per second. Each pass decrements before displaying, so the label reads 59
            // down to 0. The pass after showing 0 finds mCodeTime at 0 and resets the button,
            // about 61 seconds after the first tick was posted.
            if (mCodeTime != 0) {
                mCodeTime--;
                String timeFormat = getResources().getString(R.string.account_label_time_code);
                mTvCode.setText(String.format(timeFormat, mCodeTime));
                mHandler.postDelayed(mTimeRun, 1000);
            } else {
                initCodeView();
            }
        }
    };

    private void initCodeView() {

        // Removing pending callbacks stops the timer even if this runs before the count reaches
        // zero.
        mHandler.removeCallbacks(mTimeRun);
        mTvCode.setText(getResources().getText(R.string.account_label_get_code));
        mTvCode.setEnabled(true);
        mCanGetCode = true;
    }


    /**
     * Shows a tip for the first problem found: an empty number, or else a number VerifyUtils does
     * not accept as a mobile number.
     */
    private boolean verifyInputMobile() {
        boolean isRight = true;
        String account = mEdtTel.getText().toString();
        if (TextUtils.isEmpty(account)) {
            showErrorTip(getActivity().getResources().getString(R.string.tip_verify_tel_empty));
            isRight = false;
        } else if (!VerifyUtils.isMobileNo(account)) {
            showErrorTip(getActivity().getResources().getString(R.string.tip_verify_tel_error));
            isRight = false;
        }
        return isRight;
    }

    /**
     * The phone number is checked first, so leaving the code field with a bad number reports the
     * number problem, not the code.
     */
    private boolean verifyInputCode() {
        boolean isRight = true;
        if (verifyInputMobile()) {
            String code = mEdtCode.getText().toString();
            if (TextUtils.isEmpty(code)) {
                showErrorTip(getActivity().getResources().getString(R.string.tip_verify_code_empty));
                isRight = false;
            }
        } else {
            isRight = false;
        }
        return isRight;
    }

    /**
     * Passwords must be non-empty and at least 6 characters, so a 5-character password fails with
     * the too-short tip. The phone check runs first, as in verifyInputCode.
     */
    private boolean verifyInputPassWord() {
        boolean isRight = true;
        if (verifyInputMobile()) {
            String password = mEdtPassword.getText().toString();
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

    /**
     * When a field loses focus, its check runs. Failures show their tip inside the verify method,
     * and only a pass hides it.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v.getId() == R.id.edt_tel) {
            if (!hasFocus) {
                if (verifyInputMobile()) {
                    hideErrorTip();
                    return;
                }
            }
        } else if (v.getId() == R.id.edt_password) {
            if (!hasFocus) {
                if (verifyInputPassWord()) {
                    hideErrorTip();
                }
            }
        } else if (v.getId() == R.id.edt_code) {
            if (!hasFocus) {
                if (verifyInputCode()) {
                    hideErrorTip();
                }
            }
        }
    }

    private void submit() {
        if (verifyInput()) {
            String account = mEdtTel.getText().toString();
            String code = mEdtCode.getText().toString();
            String password = mEdtPassword.getText().toString();
            showProgressDialog("正在提交中...");
            accountRegistPrerenter.submit(account, code, password);
        }
    }

    private boolean verifyInput() {

        // Stops at the first failing check, so one tip is shown at a time. The code and password
        // checks each re-run the phone check, so it can run up to three times.
        return verifyInputMobile() && verifyInputCode() && verifyInputPassWord();
    }

    /**
     * The button is disabled as soon as a send is requested. onGetCodeSuccess, onFailed or
     * initCodeView turn it back on.
     */
    private void getCode() {

        // A tap during the countdown still validates the number but sends nothing, because
        // mCanGetCode is false.
        if (verifyInputMobile()) {
            if (mCanGetCode) {
                String account = mEdtTel.getText().toString();
                if (!"".equals(account)) {
                    accountRegistPrerenter.sendCode(account);
                    mTvCode.setEnabled(false);
                }
            }
        }


    }


    @Override
    public void onFailed(String msg) {

        // Shared by failed code sends and failed submits. In both cases it re-enables the code
        // button and closes any progress dialog.
        ToastUtils.showshort(getApplication(), msg);
        mTvCode.setEnabled(true);
        dismissProgressDialog();
    }

    @Override
    public void onGetCodeSuccess(String code) {
        // Starts the countdown one second out. The button is re-enabled here, but mCanGetCode set
        // to false keeps further taps from sending until the countdown ends.
        mHandler.postDelayed(mTimeRun, 1000);
        mCanGetCode = false;
        mCodeTime = 60;
        mTvCode.setEnabled(true);
    }

    @Override
    public void onRegistSuccess() {

        // Logs in with the values still in the fields, so editing them between submit and this
        // callback changes the credentials used.
        String account = mEdtTel.getText().toString();
        String password = mEdtPassword.getText().toString();
        accountLoginPrerenter.login(account, password);
    }

    @Override
    public void loginSuccess() {

        // On the success path the dialog from submit closes only here, after both registration and
        // login have finished.
        dismissProgressDialog();
        WmAddOrganizationActivity.launch(getActivity(),0);
        finish();

    }


    @Override
    public void onError(String errorStr) {
        // The base class handles the error first. Then the dialog closes and the message shows for
        // longer than in onFailed.
        super.onError(errorStr);
        dismissProgressDialog();
        ToastUtils.showlong(getActivity(), errorStr);
    }
}
