/*
 * Changes the signed-in user's password. It checks the old password, the new one and the repeated
 * new one, then sends the stored login name with the old and new password to UpdatePwdPrerenter
 * under a progress dialog. Each check re-runs the checks before it, so the tip shown is for the
 * earliest invalid field. Success dismisses the dialog, shows a toast and closes the screen;
 * failure dismisses the dialog and toasts the message.
 */
package com.renvilia.darling.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.renvilia.darling.ui.R;
import com.renvilia.darling.ui.base.BaseActivity;
import com.renvilia.darling.ui.base.DarlingApplication;
import com.renvilia.darling.ui.presenter.UpdatePwdPrerenter;
import com.renvilia.darling.ui.utils.CommonUtils;
import com.renvilia.darling.ui.utils.ToastUtils;

/**
 * 修改密码界面
 */

public class AccountUpdatePasswdActivity extends BaseActivity implements
        View.OnFocusChangeListener, UpdatePwdPrerenter.UpdatePwdView {

    private EditText mOldPasswdET;
    private EditText mNewPasswdET;
    private EditText mReNewPasswdET;
    private View mSubmitBtn;

    private UpdatePwdPrerenter updatePwdPrerenter;

    public static void launch(Context context) {
        Intent intent = new Intent(context, AccountUpdatePasswdActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_user_update_passwd;
    }

    @Override
    protected void onInitialize(Bundle savedInstanceState) {
        updatePwdPrerenter = new UpdatePwdPrerenter(getActivity(), this);
        initViews();
    }

    private void initViews() {
        setBarTitle(R.string.activity_label_update_password);
        mOldPasswdET = (EditText) findViewById(R.id.et_old_passwd);
        mNewPasswdET = (EditText) findViewById(R.id.et_new_passwd);
        mReNewPasswdET = (EditText) findViewById(R.id.et_re_new_passwd);

        mOldPasswdET.setOnFocusChangeListener(this);
        mNewPasswdET.setOnFocusChangeListener(this);
        mReNewPasswdET.setOnFocusChangeListener(this);

        mSubmitBtn = findViewById(R.id.btn_submit);
        mSubmitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only one submit goes through per burst of taps, as judged by
                // CommonUtils.isFastDoubleClick.
                if (!CommonUtils.isFastDoubleClick()) {
                    submit();
                }
            }
        });
    }

    private void submit() {
        if (verifyInput()) {
            // The account is not typed on this screen; it is the login name held by the
            // application's data provider.
            String account = DarlingApplication.getInstance().getDataProvider().getLoginName();
            String oldPasswd = mOldPasswdET.getText().toString();
            String newPasswd = mNewPasswdET.getText().toString();

            showProgressDialog(R.string.tip_optioning);
            // The repeated password is only compared on the device and is not sent.
            updatePwdPrerenter.submit(account, oldPasswd, newPasswd);
        }
    }

    private boolean verifyInput() {
        return verifyInputOldPw() && verifyInputNewPw() && verifyInputReNewPw();
    }

    private boolean verifyInputOldPw() {
        boolean isRight = true;

        String oldPasswd = mOldPasswdET.getText().toString();
        if (TextUtils.isEmpty(oldPasswd)) {
            showErrorTip(getActivity().getResources().getString(R.string.tip_verify_old_passwd_empty));
            isRight = false;
        }
        return isRight;
    }

    private boolean verifyInputNewPw() {
        boolean isRight = true;
        // The old password is checked first, so an empty old field is reported ahead of any
        // problem with the new one.
        if (verifyInputOldPw()) {
            String newPasswd = mNewPasswdET.getText().toString();
            if (TextUtils.isEmpty(newPasswd)) {
                showErrorTip(getActivity().getResources().getString(R.string.tip_verify_new_passwd_empty));
                isRight = false;
            } else if (newPasswd.length() < 6) {
                showErrorTip(getActivity().getResources().getString(R.string.tip_verify_new_passwd_small));
                isRight = false;
            }
        } else {
            isRight = false;
        }
        return isRight;
    }

    private boolean verifyInputReNewPw() {
        boolean isRight = true;
        if (verifyInputNewPw()) {
            String newPasswd = mNewPasswdET.getText().toString();
            String reNewPasswd = mReNewPasswdET.getText().toString();
            // The repeat field must be filled and must match exactly: with new "secret1" and
            // repeat "secret2", the mismatch tip is shown.
            if (TextUtils.isEmpty(reNewPasswd)) {
                showErrorTip(getActivity().getResources().getString(R.string.tip_verify_renew_passwd_empty));
                isRight = false;
            } else if (!newPasswd.equals(reNewPasswd)) {
                showErrorTip(getActivity().getResources().getString(R.string.tip_verify_new_passwd_equal_no));
                isRight = false;
            }
        } else {
            isRight = false;
        }
        return isRight;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Checks run only when a field loses focus; a passing check clears any tip that is
        // showing.
        if (v.getId() == R.id.et_old_passwd) {
            if (!hasFocus) {
                if (verifyInputOldPw()) {
                    hideErrorTip();
                }
            }
        } else if (v.getId() == R.id.et_new_passwd) {
            if (!hasFocus) {
                if (verifyInputNewPw()) {
                    hideErrorTip();
                }
            }
        } else if (v.getId() == R.id.et_re_new_passwd) {
            if (!hasFocus) {
                if (verifyInputReNewPw()) {
                    hideErrorTip();
                }
            }
        }
    }

    @Override
    public void onSubmitSuccess() {
        dismissProgressDialog();
        ToastUtils.showshort(getActivity(), R.string.tip_option_updatePasWord_success);
        finish();
    }

    @Override
    public void onFailded(String msg) {
        // The dialog is dismissed before the message is toasted, so the message is not hidden
        // behind it.
        dismissProgressDialog();
        ToastUtils.showshort(getActivity(), msg);
    }
}
