/*
 * Registers an account from a mobile number, a verification code and a password, then logs in with
 * the same credentials and moves on to naming. A code request goes through
 * UserInfoPresenter.sendCode, and its success starts a Handler-driven countdown on the code button
 * that blocks new requests until it runs out. Submitting validates all three fields and calls
 * register. onSuccess then chains straight into login, and loginSuccess posts LoginEvent, clears
 * the setting-name preference flag and opens SettingNameActivity. One presenter serves both flows,
 * with the activity acting as both its CreateView and its LoginView.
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
import com.renvilia.darling.parent.base.BaseActivity;
import com.renvilia.darling.parent.base.WaShaiApplication;
import com.renvilia.darling.parent.event.LoginEvent;
import com.renvilia.darling.parent.presenter.UserInfoPresenter;

import de.greenrobot.event.EventBus;

import com.renvilia.darling.ui.utils.CommonUtils;
import com.renvilia.darling.ui.utils.ToastUtils;
import per.su.gear.utils.VerifyUtils;

public class UserRegisterActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener, UserInfoPresenter.CreateView, UserInfoPresenter.LoginView {
	private EditText mAccountET;
	private EditText mPasswordET;
	private EditText mGetCodeET;
	private View mSubmitBtn;
	private TextView mGetCodeTV;
	private TextView mTvLogin;

	private UserInfoPresenter userInfoPresenter;

	public static void launch(Context context) {
		Intent intent = new Intent(context, UserRegisterActivity.class);
		context.startActivity(intent);
	}

	@Override
	public int getLayoutResId() {
		return R.layout.activity_regist;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Assigned ahead of super.onCreate so BaseActivity sees the value during its own creation.
		isShowLoadView = false;
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onInitialize(Bundle savedInstanceState) {
		initView();
	}

	private void initView() {
		setBarTitle("注册");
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
		setListener();
        // Both the code tap and the submit tap use this presenter; the activity is passed as the
        // view that receives its results.
        userInfoPresenter = new UserInfoPresenter(getActivity(),this);
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.btn_submit) {
			// Only submit is guarded against fast repeat taps; the code link relies on mCanGetCode
			// instead.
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

			}
		});

		mTvLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UserLoginActivity.launch(getActivity());
				// Finishing here keeps the register screen from staying under the login screen.
				finish();
			}
		});
	}

	private void submit() {
		if (verifyInput()) {
			String account = mAccountET.getText().toString();
			String code = mGetCodeET.getText().toString();
			String password = mPasswordET.getText().toString();
			// A failed registration dismisses this in onFailed; on success, onSuccess shows the
			// login dialog and loginSuccess dismisses it.
			showProgressDialog("正在注册...");
			userInfoPresenter.register(account, password, code);
		}
	}

	private boolean verifyInput() {
		// Checks stop at the first failure, so only one tip shows per tap. Each later check
		// re-runs verifyInputMobile, which has no side effect when the number passes.
		return verifyInputMobile() && verifyInputCode() && verifyInputPassWord();
	}

	/**
	 * Seconds left on the countdown; reset to 60 each time a code is sent.
	 */
	private int mCodeTime = 60;
	/**
	 * False while a countdown runs, so getCode ignores taps until initCodeView sets it back to
	 * true.
	 */
	private boolean mCanGetCode = true;

	private void getCode() {
		if (verifyInputMobile() && mCanGetCode) {
			// The pressed background appears as soon as the request starts; initCodeView restores
			// the normal one when the countdown ends.
			mGetCodeTV.setBackgroundResource(R.mipmap.ic_btn_code_p);
			String account = mAccountET.getText().toString();
			if (!"".equals(account)) {
				userInfoPresenter.sendCode(account, 2);
			}
		}
	}

	private void initCodeView() {
		// Removing queued callbacks first stops any pending tick, so the label cannot change again
		// after the button is re-enabled.
		mHandler.removeCallbacks(mTimeRun);
		mGetCodeTV.setText(getResources().getText(R.string.account_label_get_code));
		mGetCodeTV.setBackgroundResource(R.mipmap.ic_btn_code_n);
		mGetCodeTV.setEnabled(true);
		mCanGetCode = true;
	}

	/**
	 * Created during construction on the main thread, so mTimeRun runs there and can touch the
	 * views directly.
	 */
	private Handler mHandler = new Handler();
	// Counts down once per second until the code can be requested again.
	private Runnable mTimeRun = new Runnable() {
		@Override
		public void run() {
			// After a send, mCodeTime is 60. The first run, a second later, shows 59, and each run
			// reposts itself. The run that brings the count to 0 shows 0, and the next one, about
			// 61 seconds after the send, resets the button.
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

	private boolean verifyInputMobile() {
		boolean isRight = true;
		String account = mAccountET.getText().toString();
		if (TextUtils.isEmpty(account)) {
			showErrorTip(getActivity().getResources().getString(R.string.tip_verify_tel_empty));
			isRight = false;
		} else {
			if (!VerifyUtils.isMobileNo(account)) {
				showErrorTip(getActivity().getResources().getString(R.string.tip_verify_tel_error));
				isRight = false;
			}
		}
		return isRight;
	}

	private boolean verifyInputCode() {
		boolean isRight = true;
		// A failed mobile check makes the code invalid too, so the tip may name the number rather
		// than the code.
		if (verifyInputMobile()) {
			String password = mGetCodeET.getText().toString();
			if (TextUtils.isEmpty(password)) {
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
			} else {
				// Same rule as login: fewer than six chars, such as "abc12", is rejected.
				if (password.length() < 6) {
					showErrorTip(getActivity().getResources().getString(R.string.tip_verify_passwd_small));
					isRight = false;
				}
			}
		} else {
			isRight = false;
		}
		return isRight;
	}


	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Each field is checked only when it loses focus; passing hides the tip, failing leaves
		// the one just shown.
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
		ToastUtils.showshort(getActivity(),msg);
		dismissProgressDialog();
	}

	@Override
	public void onGetCodeSuccess(String code) {
		// The first tick is posted before mCodeTime is reset, but both run on the main thread, so
		// that tick still starts from 60.
		mHandler.postDelayed(mTimeRun, 1000);
		mCanGetCode = false;
		mCodeTime = 60;
		// Disabling the button blocks taps during the countdown on top of the mCanGetCode check.
		mGetCodeTV.setEnabled(false);
	}

	@Override
	public void onErrorEvent(String string) {
		ToastUtils.showshort(getActivity(),string);
	}

	@Override
	public void onErrorEvent(int type, String string) {

	}

	@Override
	public void onSuccess() {
		// Registration succeeded, so the same account and password are used to log in without a
		// second form.
		showProgressDialog("正在帮您登录...");
		String account = mAccountET.getText().toString();
		String password = mPasswordET.getText().toString();
		userInfoPresenter.login(account,password);
	}

	@Override
	public void loginSuccess() {
		dismissProgressDialog();
		EventBus.getDefault().post(new LoginEvent());
		// Cleared before opening SettingNameActivity, which then takes this finished screen's
		// place.
		WaShaiApplication.getInstance().getAppPrefrences().setIsSettingName(false);
		SettingNameActivity.launch(getActivity());
		finish();
	}

}
