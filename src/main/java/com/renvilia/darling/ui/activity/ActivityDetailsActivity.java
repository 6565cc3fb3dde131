/*
 * Shows one activity's title, date, join count and body, and lets the user join or decline it
 * through ActivityDetailPrerenter. The bean from the launching intent is handed to the presenter,
 * and each onResume asks it for fresh details, which come back through showContent into bindView.
 * The body is loaded as a web page when it is an http or https address, otherwise as inline HTML
 * rewritten to fit the screen width. The bean's status or the presenter's onPlayed and onRefused
 * callbacks hide the join and decline buttons and show a status line instead.
 */
package com.renvilia.darling.ui.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvilia.darling.ui.R;
import com.renvilia.darling.ui.base.BaseActivity;
import com.renvilia.darling.ui.entity.ActivityBean;
import com.renvilia.darling.ui.presenter.ActivityDetailPrerenter;

import per.su.gear.utils.date.DateUtil;
import per.su.gear.widget.ProgressWebView;

public class ActivityDetailsActivity extends BaseActivity implements
		ActivityDetailPrerenter.ActivityDetailView {
	/**
	 * Set only by bindView, so it stays null until the first detail result arrives; the join-count
	 * click passes this field to the players screen.
	 */
	private ActivityBean activityBean;
	private TextView mTvTitle;
	private TextView mTvDate;
	private ProgressWebView mWvContent;
	private TextView mTvPlayCount;
	private Button mBtnPlay;
	private Button mBtnPlayDont;
	private ActivityDetailPrerenter activityDetailPrerenter;
	private RelativeLayout mOptLayout;
	/**
	 * 参加状态提示
	 */
	private TextView mTvPlayStatus;
	private TextView mTvPlayDate;
	private TextView mTvPlayName;
	private RelativeLayout mStatusLayout;

	/**
	 * 启动Activity
	 */
	public static void launch(Activity context, ActivityBean activityBean) {
		Intent intent = new Intent(context, ActivityDetailsActivity.class);
		intent.putExtra("ActivityBean", activityBean);
		context.startActivity(intent);
	}

	@Override
	public int getLayoutResId() {
		return R.layout.activity_activitiy_detail;
	}

	@Override
	protected void onInitialize(Bundle savedInstanceState) {
		// This local shadows the field and only seeds the presenter; the field is filled later
		// from the presenter's result.
		ActivityBean activityBean = (ActivityBean) getIntent().getSerializableExtra(
				"ActivityBean");
		initViews();
		initClickListener();
		activityDetailPrerenter = new ActivityDetailPrerenter(getActivity(),
				this);
		activityDetailPrerenter.initialize(activityBean);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so coming back from another screen reloads the status and join
		// count.
		activityDetailPrerenter.getDetail();

	}

	public void initViews() {
		mTvTitle = (TextView) findViewById(R.id.tv_title);
		mTvDate = (TextView) findViewById(R.id.tv_date);
		mWvContent = (ProgressWebView) findViewById(R.id.wv_content);
		mTvPlayCount = (TextView) findViewById(R.id.tv_play_count);
		mBtnPlay = (Button) findViewById(R.id.btn_play);
		mBtnPlayDont = (Button) findViewById(R.id.btn_play_dont);
		mOptLayout = (RelativeLayout) findViewById(R.id.opt_layout);
		mTvPlayStatus = (TextView) findViewById(R.id.tv_play_status);
		mTvPlayDate = (TextView) findViewById(R.id.tv_play_date);
		mTvPlayName = (TextView) findViewById(R.id.tv_play_name);
		mStatusLayout = (RelativeLayout) findViewById(R.id.status_layout);
		mWvContent.getSettings().setDisplayZoomControls(false);
	}

	public void initClickListener() {
		mBtnPlay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activityDetailPrerenter.play();
			}
		});
		mBtnPlayDont.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				refuse();
			}
		});
		mTvPlayCount.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityPlayersActivity.launch(getActivity(), activityBean);
			}
		});
	}

	/**
	 * Asks for confirmation first; only the positive button calls the presenter's refuse, while
	 * cancel just closes the dialog.
	 */
	private void refuse() {
		new AlertDialog.Builder(this)
				.setTitle(getResources().getString(R.string.dialog_title_refuse))
				.setPositiveButton(getResources().getString(R.string.app_label_sure), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						activityDetailPrerenter.refuse();
					}
				})
				.setNegativeButton(R.string.app_label_cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}

	/**
	 * 绑定数据，更新ui
	 * 
	 * @param activityBean
	 *            {@link ActivityBean}
	 */
	private void bindView(ActivityBean activityBean) {
		// A null bean is ignored and leaves the screen as it was.
		if (activityBean != null) {
			this.activityBean = activityBean;
			mTvTitle.setText(activityBean.getActivityName());
			mTvPlayCount.setText("已有" + activityBean.getJoinCount() + "宝宝");
			mTvDate.setText(DateUtil.getDate(activityBean.getPublicDate()));
			String html =activityBean.getUrl();
			// A missing body becomes empty and so takes the inline HTML branch, loading a blank
			// page.
			if (html == null) {
				html = "";
			}
			if (html.startsWith("http://") || html.startsWith("https://"))
			{
				WebSettings webSettings = mWvContent.getSettings();
				webSettings.setJavaScriptEnabled(true);
				mWvContent.setWebViewClient(new WebViewClient() {
					@Override
					public boolean shouldOverrideUrlLoading(WebView view, String url) {
						view.loadUrl(url);
						return true;
					}
				});
				mWvContent.loadUrl(html);
			} else {
				// Every img tag gets a max-width style, e.g. <img src="a.png"> becomes <img
				// style="max-width: 100%;" src="a.png">, and every width="..." attribute becomes
				// width="100%", so images and fixed-width blocks shrink to the screen.
				html = html.replaceAll("<img(.*?)>", "<img style=\"max-width: 100%;\"$1>");
				html = html.replaceAll("width *= *\".*?\"", "width=\"100%\"");
				mWvContent.getSettings().setDefaultTextEncodingName("UTF -8");
				mWvContent.getSettings().setJavaScriptEnabled(true);
				mWvContent.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
				mWvContent.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
			}
			// 1 shows the joined status and 2 the declined one; any other value leaves the buttons
			// visible.
			switch (activityBean.getStatus()) {
			case 1:
				onPlayed();
				break;
			case 2:
				onRefused();
				break;
			}
		}
	}

	@Override
	public void showContent(ActivityBean data) {
		bindView(data);
	}

	@Override
	public void onPlayed() {
		mOptLayout.setVisibility(View.GONE);
		mStatusLayout.setVisibility(View.VISIBLE);
		mTvPlayStatus.setText(getString(R.string.activity_status_play));
	}

	@Override
	public void onRefused() {
		mOptLayout.setVisibility(View.GONE);
		mStatusLayout.setVisibility(View.VISIBLE);
		mTvPlayStatus.setText(getString(R.string.activity_status_refuse));
	}
}
