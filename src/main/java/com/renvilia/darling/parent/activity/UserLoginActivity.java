/*
 * Validates a mobile-number account and a password of at least six characters, then passes them to
 * UserInfoPresenter and reacts to its LoginView callbacks. Validation runs when login is tapped
 * and also whenever either field loses focus. Errors are shown as a tip through BaseActivity, and
 * the tip is hidden once the field passes. A login request shows a progress dialog that
 * loginSuccess or onError dismisses. Success posts LoginEvent on the default EventBus and finishes
 * the screen, while failure leaves it open with a toast.
 */
package com.renvilia.darling.parent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.renvilia.darling.parent.R;
import com.renvilia.darling.parent.base.BaseActivity;
import com.renvilia.darling.parent.event.LoginEvent;
import com.renvilia.darling.parent.presenter.UserInfoPresenter;

import com.renvilia.darling.ui.utils.CommonUtils;
import com.renvilia.darling.ui.utils.ToastUtils;
import per.su.gear.utils.VerifyUtils;
import de.greenrobot.event.EventBus;

/**
 * Login screen for an account given as a mobile number; on success it posts a LoginEvent and
 * closes itself, returning to whatever launched it.
 */
public class UserLoginActivity extends BaseActivity implements View.OnFocusChangeListener,UserInfoPresenter.LoginView {
	private UserInfoPresenter presenter;
	private EditText mEtAccount;
	private EditText mEtPasswd;
	private TextView mBtnLogin, mTvToRegist,mTvToForgetPassword;

	public static void launch(Context context) {
		Intent intent = new Intent(context, UserLoginActivity.class);
		context.startActivity(intent);
	}

	@Override
	public int getLayoutResId() {
		return R.layout.activity_login;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the flag already holds when BaseActivity's creation code
		// runs.
		isShowLoadView = false;
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onInitialize(Bundle savedInstanceState) {
		initViews();
		initOnClickListener();
		setBarTitle("登\t\t录");
	}

	public void initViews() {
		mEtAccount = (EditText) findViewById(R.id.et_account);
		mEtPasswd = (EditText) findViewById(R.id.et_passwd);
		mBtnLogin = (TextView) findViewById(R.id.btn_login);
		mTvToRegist = (TextView) findViewById(R.id.tv_to_regist);
		mTvToForgetPassword = (TextView) findViewById(R.id.tv_to_forget_password);
		// The presenter gets this activity as its LoginView, so loginSuccess and onError below are
		// called back from its login request.
		presenter = new UserInfoPresenter(getActivity(), this);
	}

	public void initOnClickListener() {
		mEtAccount.setOnFocusChangeListener(this);
		mEtPasswd.setOnFocusChangeListener(this);
		mBtnLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// CommonUtils.isFastDoubleClick filters rapid repeat taps, so a quick second tap
				// does not start another login request.
				if (!CommonUtils.isFastDoubleClick()) {
					login();
				}
			}
		});
		mTvToRegist.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UserRegisterActivity.launch(getActivity());
			}
		});

		mTvToForgetPassword.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UserForgetPwdActivity.launch(getActivity());
			}
		});
	}

	private void login() {
		if (verifyInput()) {
			((BaseActivity)getActivity()).hideErrorTip();
			String account = mEtAccount.getText().toString();
			String password = mEtPasswd.getText().toString();
			// The dialog stays up until loginSuccess or onError dismisses it.
			showProgressDialog(R.string.tip_option_logining);
			presenter.login(account, password);
		}
	}

	private boolean verifyInput() {
		// Short-circuits, so the password is checked only when the mobile passes, and
		// verifyInputPassWord then checks the mobile again itself.
		return verifyInputMobile() && verifyInputPassWord();
	}

	private boolean verifyInputMobile(){
		boolean isRight = true;
		String account = mEtAccount.getText().toString();
		if (TextUtils.isEmpty(account)){
			((BaseActivity)getActivity()).showErrorTip(getActivity().getResources().getString(R.string.tip_verify_tel_empty));
			isRight = false;
		}else{
			// An empty account gets the empty tip; only a non-empty one reaches
			// VerifyUtils.isMobileNo.
			if (!VerifyUtils.isMobileNo(account)){
				((BaseActivity)getActivity()).showErrorTip(getActivity().getResources().getString(R.string.tip_verify_tel_error));
				isRight = false;
			}
		}
		return isRight;
	}

	private boolean verifyInputPassWord(){
		boolean isRight = true;
		// The password counts as invalid whenever the mobile fails, so leaving the password field
		// can show the mobile tip instead of a password one.
		if (verifyInputMobile()) {
			String password = mEtPasswd.getText().toString();
			if (TextUtils.isEmpty(password)) {
				((BaseActivity) getActivity()).showErrorTip(getActivity().getResources().getString(R.string.tip_verify_passwd_empty));
				isRight = false;
			} else {
				// Length is counted in chars: "12345" fails with the too-short tip, "123456"
				// passes.
				if (password.length() < 6) {
					((BaseActivity) getActivity()).showErrorTip(getActivity().getResources().getString(R.string.tip_verify_passwd_small));
					isRight = false;
				}
			}
		}else{
			isRight = false;
		}
		return isRight;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Checks run only when focus leaves a field; the tip is hidden only if that field's check
		// passes, otherwise the tip just shown stays.
		if (R.id.et_account == v.getId()) {
			if (!hasFocus) {
				if(verifyInputMobile()) {
					((BaseActivity) getActivity()).hideErrorTip();
				}
			}
		} else if (R.id.et_passwd == v.getId()) {
			if (!hasFocus) {
				if (verifyInputPassWord()) {
					((BaseActivity) getActivity()).hideErrorTip();
				}
			}
		}
	}

	@Override
	public void onErrorEvent(String string) {

	}

	@Override
	public void onErrorEvent(int type, String string) {

	}

	@Override
	public void loginSuccess() {
		dismissProgressDialog();
		ToastUtils.showshort(getActivity(),"登录成功");
		EventBus.getDefault().post(new LoginEvent());
		// Finishing returns to the screen that launched this one, while LoginEvent lets
		// subscribers of the default EventBus react to the new login.
		finish();
	}

	@Override
	public void onError(String errorStr) {
		dismissProgressDialog();
		// The screen stays open so the user can correct the input and retry.
		ToastUtils.showshort(getActivity(),errorStr);
	}
}
