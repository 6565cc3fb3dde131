/*
 * Login screen that pre-fills the account from saved preferences and the server field from
 * BaseApi.SERVER_URL, then hands validated input to AccountLoginPrerenter. The presenter is
 * created in onPostCreate and answers through the LoginView callbacks loginSuccess, onCompleted
 * and onError, each of which dismisses the progress dialog that login() opens. Validation and
 * server errors appear through the host's error tip, so the host activity must be a BaseActivity.
 * On success the fragment shows a toast, finishes the host activity and posts a LoginEvent on the
 * default EventBus.
 */
package com.renvilia.darling.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.renvilia.darling.ui.R;
import com.renvilia.darling.ui.activity.AccountFindPasswdActivity;
import com.renvilia.darling.ui.activity.AccountRegistActivity;
import com.renvilia.darling.ui.base.BaseActivity;
import com.renvilia.darling.ui.base.BaseFragment;
import com.renvilia.darling.ui.base.DarlingApplication;
import com.renvilia.darling.ui.entity.AccountBean;
import com.renvilia.darling.ui.event.LoginEvent;
import com.renvilia.darling.ui.net.api.BaseApi;
import com.renvilia.darling.ui.preferences.Preferences;
import com.renvilia.darling.ui.presenter.AccountLoginPrerenter;
import com.renvilia.darling.ui.utils.CommonUtils;
import com.renvilia.darling.ui.utils.ToastUtils;

import de.greenrobot.event.EventBus;

import per.su.gear.utils.VerifyUtils;

public class AccountLoginFragment extends BaseFragment implements AccountLoginPrerenter.LoginView, View.OnFocusChangeListener {

    /**
     * Pre-filled with BaseApi.SERVER_URL; a non-empty value is saved as the server IP before each
     * login request.
     */
    private EditText mServerET;
    private EditText mAccountET;
    private EditText mPasswordET;
    private View mLoginBtn;
    private TextView mNewUserTV;
    private TextView mForgetTV;

    private AccountLoginPrerenter loginPrerenter;

    public static Fragment getInstance() {
        AccountLoginFragment loginFragment = new AccountLoginFragment();
        return loginFragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_user_login;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // Created before initViews, so the presenter already exists by the time the login button
        // gets its listener.
        loginPrerenter = new AccountLoginPrerenter(getContext(), this);
        initViews();
    }

    private void initViews() {
        getView().findViewById(R.id.des_tv).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });
        mServerET = (EditText) getView().findViewById(R.id.et_server_ip);
        mAccountET = (EditText) getView().findViewById(R.id.et_account);
        mPasswordET = (EditText) getView().findViewById(R.id.et_passwd);
        mLoginBtn = getView().findViewById(R.id.btn_login);
        mNewUserTV = (TextView) getView().findViewById(R.id.tv_to_regist);
        mForgetTV = (TextView) getView().findViewById(R.id.tv_to_forget_password);
        mLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that CommonUtils.isFastDoubleClick reports as too quick are ignored, so
                // rapid repeats do not start a second request.
                if (!CommonUtils.isFastDoubleClick()) {
                    login();
                }
            }
        });
        mNewUserTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toRegist();
            }
        });
        mForgetTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toForget();
            }
        });
        // The fragment itself is the listener, so onFocusChange checks each field when it loses
        // focus.
        mAccountET.setOnFocusChangeListener(this);
        mPasswordET.setOnFocusChangeListener(this);
        // Only the account is restored; if none is saved, or its account is null, the field stays
        // empty, and the password always starts empty.
        AccountBean accountBean = Preferences.getAccountBean(getContext());
        if (accountBean != null && accountBean.getAccount() != null) {
            mAccountET.setText(accountBean.getAccount());
        }
        // Always reset to the built-in URL, not to a server IP saved by an earlier login.
        mServerET.setText(BaseApi.SERVER_URL);
    }

    /**
     * Runs only when both fields pass validation. An empty server field leaves the stored IP
     * unchanged. Any earlier tip is hidden and the dialog opened before the presenter call; one of
     * the LoginView callbacks closes it.
     */
    private void login() {
        if (verifyInput()) {
            String serverIp = mServerET.getText().toString();
            if (!TextUtils.isEmpty(serverIp)) {
                DarlingApplication.getInstance().getAppPrefrences().setServerIP(serverIp);
            }
            ((BaseActivity) getActivity()).hideErrorTip();
            String account = mAccountET.getText().toString();
            String password = mPasswordET.getText().toString();
            showProgressDialog(R.string.tip_option_logining);
            loginPrerenter.login(account, password);
        }
    }

    private boolean verifyInput() {
        // Because of the short-circuit &&, an invalid account stops here and only the account tip
        // is shown.
        return verifyInputMobile() && verifyInputPassWord();
    }

    /**
     * Returns false after showing exactly one tip: the empty tip for blank text, or the format tip
     * when VerifyUtils.isMobileNo rejects it.
     */
    private boolean verifyInputMobile() {
        boolean isRight = true;
        String account = mAccountET.getText().toString();
        if (TextUtils.isEmpty(account)) {
            ((BaseActivity) getActivity()).showErrorTip(getActivity().getResources().getString(R.string.tip_verify_tel_empty));
            isRight = false;
        } else if (!VerifyUtils.isMobileNo(account)) {
            ((BaseActivity) getActivity()).showErrorTip(getActivity().getResources().getString(R.string.tip_verify_tel_error));
            isRight = false;
        }
        return isRight;
    }

    /**
     * Re-checks the account first, so the password passes only if the account does too. A blank
     * password or one under 6 characters fails, e.g. "12345" (length 5) shows the too-short tip
     * while "123456" passes.
     */
    private boolean verifyInputPassWord() {
        boolean isRight = true;
        if (verifyInputMobile()) {
            String password = mPasswordET.getText().toString();
            if (TextUtils.isEmpty(password)) {
                ((BaseActivity) getActivity()).showErrorTip(getActivity().getResources().getString(R.string.tip_verify_passwd_empty));
                isRight = false;
            } else if (password.length() < 6) {
                ((BaseActivity) getActivity()).showErrorTip(getActivity().getResources().getString(R.string.tip_verify_passwd_small));
                isRight = false;
            }
        } else {
            isRight = false;
        }
        return isRight;
    }

    private void toRegist() {
        AccountRegistActivity.launch(getActivity());
    }

    private void toForget() {
        AccountFindPasswdActivity.launch(getActivity());
    }

    @Override
    public void loginSuccess() {
        dismissProgressDialog();
        //登录提示
        ToastUtils.showshort(getActivity(), getResources().getString(R.string.tip_option_login_sucess));
        // finish() is requested before LoginEvent is posted, so subscribers receive the event
        // while this screen is already closing.
        getActivity().finish();
        EventBus.getDefault().post(new LoginEvent());
    }

    @Override
    public void onCompleted() {
        dismissProgressDialog();
    }

    @Override
    public void onError(String e) {
        // The presenter's message string is shown as-is in the host activity's error tip.
        dismissProgressDialog();
        ((BaseActivity) getActivity()).showErrorTip(e);
    }

    /**
     * Checks a field only when it loses focus and hides the tip only on success, so a failing
     * check leaves its own tip showing. Leaving the password field re-checks the account as well.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (R.id.et_account == v.getId()) {
            if (!hasFocus && verifyInputMobile()) {
                ((BaseActivity) getActivity()).hideErrorTip();
            }
        } else if (R.id.et_passwd == v.getId()) {
            if (!hasFocus && verifyInputPassWord()) {
                ((BaseActivity) getActivity()).hideErrorTip();
            }
        }
    }

}
