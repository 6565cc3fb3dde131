/*
 * Collects a nickname and sends it through UserInfoPresenter; on the update callback it stores the
 * name in the cached UserBean, records in AppPreferences that the name is set, opens
 * MineUserInfoActivity and closes. Until that callback has run, isSetting stays false and both the
 * bar's left view and the hardware back key refuse to leave, so the user cannot skip the step. The
 * submit button is disabled for each request and enabled again when a result or a one-argument
 * error arrives.
 */
package com.renvilia.darling.parent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.renvilia.darling.parent.R;
import com.renvilia.darling.parent.base.BaseActivity;
import com.renvilia.darling.parent.bean.UserBean;
import com.renvilia.darling.parent.cahe.AppPreferences;
import com.renvilia.darling.parent.presenter.UserInfoPresenter;

import com.renvilia.darling.ui.utils.ToastUtils;

/**
 * 设置昵称
 */
public class SettingNameActivity extends BaseActivity implements UserInfoPresenter.UpdataView {

	//是否已设置昵称
	private boolean isSetting = false;
	private EditText mEdtContent;
	private TextView mTvSubmit;

	public static void launch(Context context) {
		Intent i = new Intent(context, SettingNameActivity.class);
		context.startActivity(i);
	}

	@Override
	public int getLayoutResId() {
		return R.layout.activity_input;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate so the base class already sees false while it creates the
		// screen.
		isShowLoadView = false;
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onInitialize(Bundle savedInstanceState) {
		setBarTitle("昵称填写");
		initViews();
		initData();
		initOnClickListener();
	}

	public void initViews() {
		mEdtContent = (EditText) findViewById(R.id.edt_content);
		mEdtContent.setHint("请填写昵称");
		mTvSubmit = (TextView) findViewById(R.id.tv_submit);
	}

	private UserInfoPresenter presenter;
	private void initData(){
		presenter=new UserInfoPresenter(getActivity(),this);
	}


	private void initOnClickListener() {
		mTvSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Disabled so repeated taps cannot send a second update while one is pending.
				mTvSubmit.setEnabled(false);
				String mNickName=mEdtContent.getText().toString().trim();
				// Only the first argument, the trimmed nickname, carries a value; every other
				// argument is null.
				presenter.updata(mNickName,null,null,null,null,null,null,null,null,null,null);
			}
		});

		mLeftView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!isSetting){ //未设置昵称时不允许返回
					ToastUtils.showshort(getActivity(),"您的昵称还未填写，请先填写昵称");
				}else{
					finish();
				}

			}
		});
	}

	@Override
	public void onUpdata(String result){
		mTvSubmit.setEnabled(true);
		ToastUtils.showshort(getActivity(), "设置昵称成功，欢迎来到晒娃");
		UserBean userBean = AppPreferences.getInstance(getActivity()).getUserBean();
		userBean.setUserName(mEdtContent.getText().toString());
		AppPreferences.getInstance(getActivity()).setUserBean(userBean);
		isSetting = true;
		AppPreferences.getInstance(getActivity()).setIsSettingName(isSetting);
		MineUserInfoActivity.launch(getActivity());
		finish();
	}

	@Override
	public void onErrorEvent(int type, String msg) { }

	@Override
	public void onErrorEvent(String msg) {
		ToastUtils.showshort(getActivity(), msg);
		mTvSubmit.setEnabled(true);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!isSetting){ //未设置昵称时不允许返回
				ToastUtils.showshort(getActivity(),"您的昵称还未填写，请先填写昵称");
				// Returns without calling super.onKeyDown, so the back press never reaches the
				// default handling and the screen stays open.
				return ret;
			}
		}
		ret = super.onKeyDown(keyCode, event);
		return ret;
	}




}
