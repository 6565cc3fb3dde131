/*
 * Base activity that runs an onInitialize hook from onPostCreate, so the hook comes after the
 * subclass's onCreate and onStart. It keeps one progress dialog that is reused across calls. The
 * IGearView callbacks close that dialog on completion or error, and an error is also logged and
 * shown as a short toast.
 */
package z.ld.utils.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import per.su.gear.fcae.IGearView;
import per.su.gear.utils.LogUtils;

/**
 * Screen base: onInitialize runs once the subclass's onCreate is done; progress dialog and the
 * loading, empty and error callbacks of IGearView.
 */
public abstract class GearBaseActivity extends FragmentActivity implements IGearView {
	/**
	 * getClass() gives the runtime subclass name, so each screen logs under its own tag.
	 */
	protected String TAG = getClass().getSimpleName();
	protected String mClassName = getClass().getSimpleName();
	private ProgressDialog mProgressDialog;

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		onInitialize(savedInstanceState);
	}

	protected void onInitialize(Bundle savedInstanceState) {
	}

	@Override
	protected void onDestroy() {
		// Closes a dialog that is still showing before the activity's window goes away.
		dismissProgressDialog();
		super.onDestroy();
	}

	public void showProgressDialog(int resId) {
		showProgressDialog(getResources().getString(resId));
	}

	@Override
	public void showProgressDialog(String tip) {
		if (mProgressDialog == null) {
			// Created on first use and reused; a touch outside it doesn't dismiss it.
			mProgressDialog = new ProgressDialog(this);
			mProgressDialog.setCanceledOnTouchOutside(false);
		}
		mProgressDialog.setMessage(tip);
		mProgressDialog.show();
	}

	public void dismissProgressDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	@Override
	public void showErrorTip(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	protected void showEmpty(String msg) {
		dismissProgressDialog();
	}

	@Override
	public void onError(String errorStr) {
		dismissProgressDialog();
		LogUtils.e(TAG, errorStr);
		showErrorTip(errorStr);
	}

	@Override
	public void onLoadind() {
	}

	@Override
	public void onEmpty() {
	}

	@Override
	public void onCompleted() {
		dismissProgressDialog();
	}
}
