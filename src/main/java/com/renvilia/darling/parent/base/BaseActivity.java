/*
 * Base screen that places each subclass layout inside a shared frame with a head bar, a top tip
 * strip and a page-status container that switches between loading, content and failed states.
 * onCreate sets that frame and inflates the subclass layout into it. It then registers with
 * EventBus and a connectivity broadcast receiver, and onDestroy removes both. onResume and onPause
 * report to Umeng analytics and JPush. Edited fields come back through onActivityResult to the
 * updateField hook, which subclasses override.
 */
package com.renvilia.darling.parent.base;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.renvilia.darling.parent.R;
import com.renvilia.darling.parent.activity.MainActivity;
import com.renvilia.darling.parent.event.LoginEvent;
import com.renvilia.darling.parent.event.SelectCityEvent;
import com.renvilia.darling.parent.helper.OperaHepler;
import com.renvilia.darling.parent.receiver.ConnectionChangeReceiver;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import z.ld.utils.activity.GearBaseActivity;
import z.ld.utils.photo.FrescoImageLoad;
import per.su.gear.utils.LogUtils;
import per.su.gear.utils.UnitUtils;
import per.su.gear.widget.HeadBarView;
import com.renvilia.darling.ui.widget.PageStatusLayout;
import com.renvilia.darling.ui.widget.TopTipView;

public abstract class BaseActivity extends GearBaseActivity {

    private HeadBarView mHeadBarView;
    protected View mLeftView;
    private PageStatusLayout mContentFrameLayout;
    protected TextView mTitleTextView;
    /**
     * Read only once, in initComponentViews during onCreate. A subclass that sets it in a field
     * initializer has it set in time, because the constructor runs before onCreate; setting it
     * later has no effect on the first state.
     */
    protected boolean isShowLoadView = true;
    private View mContentView;
    private TopTipView mTopTipView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrescoImageLoad.getInstance(getActivity()).initNet();
        // The frame must be set before initComponentViews, because that method finds the toolbar,
        // content and tip views by id inside this layout.
        setContentView(R.layout.activity_base);

        initComponentViews();

        EventBus.getDefault().register(this);

        // 注册广播接收器
        registerReceiver();

        LogUtils.i(TAG, "onCreate()");
    }


    private void initComponentViews() {
        // Inflated with no parent, so layout params on the root of the subclass XML are dropped;
        // the MATCH_PARENT params added below replace them.
        mContentView = getLayoutInflater().inflate(getLayoutResId(),null);
        mContentFrameLayout = (PageStatusLayout) findViewById(R.id.app_content);
        mHeadBarView = (HeadBarView) findViewById(R.id.toolbar);
        mTopTipView = (TopTipView) findViewById(R.id.topView);

        mContentFrameLayout.addView(mContentView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        mTopTipView.setViewHight(getResources().getDimensionPixelSize(R.dimen.dimen_36));
        initTitleViews();

        if (isShowLoadView) {
            mContentFrameLayout.showLoading();
        }
        else {
            mContentFrameLayout.showContent();
        }
    }

    private void initTitleViews() {
        // Every screen except MainActivity gets a back arrow that finishes the activity. The check
        // compares mClassName with the simple class name.
        if (!MainActivity.class.getSimpleName().equals(mClassName)) {
            mLeftView =  mHeadBarView.addLeftItem(R.mipmap.ic_arrow_back, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            setMenuItemParams(mLeftView);
        }

        // The first title is the activity's own title. Later setBarTitle calls only change the
        // text of the same view.
        setBarTitle(getTitle().toString());
    }

    public void setBarTitle(int resId) {
        setBarTitle(getResources().getString(resId));
    }

    public void setBarTitle(String title) {
        // The first call creates the middle title view and applies the color and size once. Later
        // calls only replace the text, so the styling is not applied again.
        if (mTitleTextView == null){
            mTitleTextView =mHeadBarView.addMiddlerTitle(title);

            mTitleTextView.setTextColor(getResources().getColor(R.color.app_text_color_s));
            mTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.s32));
        }
        else {
            mTitleTextView.setText(title);
        }
    }

    public String getBarTitle() {
      // Valid only after onCreate, since mTitleTextView is created by initTitleViews.
      return  mTitleTextView.getText().toString();
    }

    public HeadBarView getHeadBarView() {
        return mHeadBarView;
    }


    @Subscribe
    public void onEventMainThread(SelectCityEvent event) {

        // Every registered BaseActivity receives this event. Only an activity whose simple class
        // name is exactly "SelectCity" closes; all others ignore it.
        if (this.getClass().getSimpleName().equals("SelectCity")) {
            finish();
        }
    }

    @Subscribe
    public void onEventMainThread(LoginEvent event) {
        // Same pattern as above: only an instance whose simple class name is "UserLoginActivity"
        // finishes when a login event is posted.
        if (this.getClass().getSimpleName().equals("UserLoginActivity")) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("SplashScreen"); //统计页面(仅有Activity的应用中SDK自动调用，不需要单独写。"SplashScreen"为页面名称，可自定义)
        MobclickAgent.onResume(this);          //统计时长

        OperaHepler.getInstance(getActivity());
        LogUtils.i(TAG, "onResume()");
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SplashScreen"); // （仅有Activity的应用中SDK自动调用，不需要单独写）保证 onPageEnd 在onPause 之前调用,因为 onPause 中会保存信息。"SplashScreen"为页面名称，可自定义
        MobclickAgent.onPause(this);
        LogUtils.i(TAG, "onPause()");
        JPushInterface.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Mirrors the register in onCreate, so a destroyed activity no longer receives events.
        EventBus.getDefault().unregister(this);
        // 注销广播
        unregisterReceiver();

        LogUtils.i(TAG, "onDestroy()");
    }

    public abstract int getLayoutResId();

    public void setMenuItemParams(View mLeftView) {
        // Styles a head-bar item as a 48dp-wide, full-height cell. getLayoutParams must already be
        // non-null, so the view must have been added to the head bar first.
        mLeftView.setBackgroundResource(R.drawable.gear_tab_bg);
        // A width of 48dp is converted to pixels for the layout params.
        mLeftView.getLayoutParams().width = UnitUtils.dip2px(getApplication(), 48);
        mLeftView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        // Gravity is set only when the parent is a LinearLayout; with other parents the item keeps
        // its default placement.
        if (mLeftView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) mLeftView.getLayoutParams()).gravity = Gravity.CENTER;
        }

    }

    // 定义广播接受者的action信息常量
    private static final String CONNECTIVITY_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";
    private static final String WIFI_STATE_CHANGED_ACTION = "android.net.wifi.WIFI_STATE_CHANGED";
    private static final String STATE_CHANGE_ACTION = "android.net.wifi.STATE_CHANGE";
    /**
     * Created in registerReceiver during onCreate and released in onDestroy.
     */
    private ConnectionChangeReceiver myReceiver;
    // 定义广播接收器，可以将其定义为内部类，也可以单独写成一个类
    //当网络连接发生变化的时候，系统发送相关的广播，通过自定义的广播接收器来接受此广告，进行相关的操作
    private void registerReceiver() {
        // Only the connectivity-change action is filtered.
        IntentFilter filter = new IntentFilter(CONNECTIVITY_CHANGE_ACTION);
        myReceiver = new ConnectionChangeReceiver();
        // This two-argument call is the Context method; the no-argument private method of the same
        // name only wraps it.
        registerReceiver(myReceiver, filter);
    }

    private void unregisterReceiver() {
        // Calls the Context overload that takes a receiver, not this helper, so there is no
        // recursion.
        unregisterReceiver(myReceiver);
    }


    /**
     * Returns this screen as a plain Activity, for helpers and anonymous listeners that need an
     * Activity reference.
     */
    public Activity getActivity(){

        return this;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only the field-update request with RESULT_OK. The result intent must carry a
        // FieldType under "key" and the new text under "fieldValue".
        if (requestCode == ActivityCode.ACTIVITY_UPDATE_FIELD_REQUEST_CODE && resultCode == RESULT_OK) {
            FieldType key = (FieldType) data.getSerializableExtra("key");
            String fieldValue = data.getStringExtra("fieldValue");
            updateField(key, fieldValue);


        }

    }


    /**
     * desc:更新field值
     */
    protected void updateField(FieldType key, String fieldValue) {
    }

    public void showProgressDialog(){
        // Default tip for callers that give no text of their own.
        String tip= "正在加载中...";
        showProgressDialog(tip);
    }

    /**
     *desc:topview 显示通知栏
     */
    @Override
    public void showErrorTip(String msg) {
       // The tip view is made visible first, so showErrorView draws into a visible strip.
       mTopTipView.setVisibility(View.VISIBLE);
        mTopTipView.showErrorView(msg);
    }

    public TopTipView getErrorTipView() {
        return mTopTipView;
    }

    public void hideErrorTip() {
        mTopTipView.hideView();
    }


    @Override
    protected void showEmpty(String msg) {
        super.showEmpty(msg);
        // Empty data is shown through the page-status layout's failed view, with no retry action
        // passed.
        mContentFrameLayout.showFailed(msg,null);
    }

    public void showLoading() {
        mContentFrameLayout.showLoading();
    }
    public void showContent() {
        mContentFrameLayout.showContent();
    }
}
