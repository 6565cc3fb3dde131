/*
 * Lets the signed-in user change their password. The user types the old password, a new one and
 * the new one again. Checks run when a field loses focus and again on submit. Each check also
 * re-runs the checks for the fields above it, so only the first problem is shown. A valid form
 * goes to UserInfoPresenter with the stored phone number. The presenter answers through onSuccess
 * or onFailed.
 */
package com.renvilia.darling.parent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.renvilia.darling.parent.R;
import com.renvilia.darling.parent.base.BaseActivity;
import com.renvilia.darling.parent.base.WaShaiApplication;
import com.renvilia.darling.parent.presenter.UserInfoPresenter;

import com.renvilia.darling.ui.utils.CommonUtils;
import com.renvilia.darling.ui.utils.ToastUtils;

/**
 * 修改密码
 */
public class AccountUpdatePasswdActivity extends BaseActivity implements
		View.OnFocusChangeListener, UserInfoPresenter.CreateView {

	public static void launch(Context context) {
		Intent intent = new Intent(context, AccountUpdatePasswdActivity.class);
		context.startActivity(intent);
	}

	private View mSubmitBtn;
	private EditText mOldPasswdET;
	private EditText mNewPasswdET;
	private EditText mReNewPasswdET;
	private UserInfoPresenter presenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the flag already holds while the base class's onCreate
		// runs.
		isShowLoadView = false;
		super.onCreate(savedInstanceState);
	}

	@Override
	public int getLayoutResId() {
		return R.layout.activity_user_update_passwd;
	}

	@Override
	protected void onInitialize(Bundle savedInstanceState) {
		// The presenter reports back to this activity, which implements CreateView.
		presenter = new UserInfoPresenter(getActivity(), this);
		initViews();
	}

	private void initViews() {
		setBarTitle("修改密码");
		mOldPasswdET = (EditText) findViewById(R.id.et_old_passwd);
		mNewPasswdET = (EditText) findViewById(R.id.et_new_passwd);
		mReNewPasswdET = (EditText) findViewById(R.id.et_re_new_passwd);
		mOldPasswdET.setOnFocusChangeListener(this);
		mNewPasswdET.setOnFocusChangeListener(this);
		mReNewPasswdET.setOnFocusChangeListener(this);

		mSubmitBtn = findViewById(R.id.btn_submit);
		mSubmitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Ignores a tap that follows the previous one too quickly, so one press sends one
				// request.
				if (!CommonUtils.isFastDoubleClick()) {
					submit();
				}
			}
		});
	}

	private void submit() {
		if (verifyInput()) {
			// The phone number comes from the stored user, not from the form. Only the old and new
			// passwords are sent; the repeated entry is only compared on this screen.
			String phone = WaShaiApplication.getInstance().getAppPrefrences()
					.getUserBean().getPhone();
			String oldpasswd = mOldPasswdET.getText().toString();
			String newpasswd = mNewPasswdET.getText().toString();
			// The dialog stays open until onSuccess or onFailed closes it.
			showProgressDialog("修改密码中，请稍后");
			presenter.getUpdataPwd(phone, oldpasswd, newpasswd);
		}
	}

	private boolean verifyInput() {
		// Each later check re-runs the earlier ones, so this chain checks the old password up to
		// three times. Any failure stops it after one error tip has been shown.
		return verifyInputOldPw() && verifyInputNewPw() && verifyInputReNewPw();
	}

	private boolean verifyInputOldPw() {
		boolean isRight = true;
		String oldPW = mOldPasswdET.getText().toString();
		// An empty old password is the only case rejected here; its content is left for the server
		// to judge.
		if (TextUtils.isEmpty(oldPW)) {
			showErrorTip(getActivity().getResources().getString(
					R.string.tip_verify_old_passwd_empty));
			isRight = false;
		}

		return isRight;
	}

	private boolean verifyInputNewPw() {
		boolean isRight = true;
		// Checks the old password first, so leaving a later field never shows its own error while
		// an earlier one is still wrong.
		if (verifyInputOldPw()) {
			String newPW = mNewPasswdET.getText().toString();
			if (TextUtils.isEmpty(newPW)) {
				showErrorTip(getActivity().getResources().getString(
						R.string.tip_verify_new_passwd_empty));
				isRight = false;
			} else if (newPW.length() < 6) {
				showErrorTip(getActivity().getResources().getString(
						R.string.tip_verify_new_passwd_small));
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
			String newPW = mNewPasswdET.getText().toString();
			String reNewPW = mReNewPasswdET.getText().toString();
			if (TextUtils.isEmpty(reNewPW)) {
				showErrorTip(getActivity().getResources().getString(
						R.string.tip_verify_renew_passwd_empty));
				isRight = false;
			} else if (!newPW.equals(reNewPW)) {
				showErrorTip(getActivity().getResources().getString(
						R.string.tip_verify_new_passwd_equal_no));
				isRight = false;
			}
		} else {
			isRight = false;
		}
		return isRight;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (v.getId() == R.id.et_old_passwd) {
			// Checks only when a field loses focus. A tip is hidden only if the check passes; a
			// failing check has already shown its own tip.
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

	// 业务处理回调接口
	@Override
	public void onFailed(String msg) {
		dismissProgressDialog();
		ToastUtils.showshort(getActivity(), msg);
	}

	@Override
	public void onGetCodeSuccess(String reslut) {
	}

	@Override
	public void onSuccess() {
		dismissProgressDialog();
		ToastUtils.showshort(getActivity(), "修改密码成功");
		// Closes the screen after the change succeeds.
		finish();
	}

	@Override
	public void onErrorEvent(String string) {
	}

	@Override
	public void onErrorEvent(int type, String string) {
	}

}
