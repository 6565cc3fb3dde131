/*
 * Base fragment that gives subclasses default IGearView behaviour. Once the host activity is
 * created, it calls onInitialize and then onPostCreate. Errors are logged, error tips are shown as
 * short toasts, and a single progress dialog is kept and reused. The loading, empty and completed
 * callbacks and the show-failure helpers are empty hooks for subclasses to override.
 */
package per.su.gear.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import per.su.gear.fcae.IGearView;
import per.su.gear.utils.LogUtils;

public abstract class GearBaseFragment extends IconTextFragment implements IGearView {
	protected Object VOLLEY_TAG = new Object();
	private ProgressDialog mProgressDialog;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Both hooks run from onActivityCreated, so getActivity() already returns the host when
		// they are called.
		this.onInitialize(savedInstanceState);
		this.onPostCreate(savedInstanceState);
	}
	
	// 准备数据及参数
	protected void onInitialize(Bundle savedInstanceState) {

	}

	// 处理任务及UI
	protected abstract void onPostCreate(Bundle savedInstanceState);
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	public Context getContext() {
		// Needs the fragment to be attached; if getActivity() returns null, this throws a
		// NullPointerException.
		return this.getActivity().getApplicationContext();
	}

	protected Fragment getFragment() {
		return this;
	}
	
	protected String getTime() {
		// Gives the current time as a two-digit month and day with 24-hour hours and minutes, with
		// no year.
		return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date());
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	
	@Override
	public void onEmpty() {
	}

	protected void showEmpty(String msg) {
		
	}

	@Override
	public void onLoadind() {
	}

	@Override
	public void onCompleted() {
	}

	@Override
	public void onError(String errorStr) {
		LogUtils.e("error", errorStr);
	}

	@Override
	public void showErrorTip(String tipStr) {
		Toast.makeText(getActivity(), tipStr, Toast.LENGTH_SHORT).show();
	}
	

	protected void showNetFailed(View.OnClickListener l) {
		
	}

	protected void showLoadFailed(String msg, View.OnClickListener l) {
		
	}

	protected void showProgressDialog(int resId) {
		// Resolves the string resource and hands it to the String overload, so both overloads show
		// the same dialog.
		String tip = getResources().getString(resId);
		this.showProgressDialog(tip);
	}

	@Override
	public void showProgressDialog(String tip) {
		// The dialog is created on first use and then reused, so later calls only change the
		// message. The user can close it with Back or by touching outside it.
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(getActivity());
			mProgressDialog.setCanceledOnTouchOutside(true);
			mProgressDialog.setCancelable(true);
		}
		mProgressDialog.setMessage(tip);
		mProgressDialog.show();
	}

	protected void dismissProgressDialog() {
		// Does nothing if no dialog has ever been shown.
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
	}

}
