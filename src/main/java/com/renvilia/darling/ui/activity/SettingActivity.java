/*
 * Drives the settings screen: version check, cache clearing, three server-hosted info pages,
 * password change and logout. Clicks are routed by view id either to SettingPresenter or to other
 * activities. The presenter replies through the SettingView callbacks, which fill the version and
 * cache labels, show toasts or end the logout. Clearing the cache also plays a rocket, cloud and
 * launcher animation after 150 ms; when the rocket animation ends, the cache size is read again.
 * Logout runs as a confirmation dialog, then a progress dialog, then the presenter; on success the
 * activity finishes and posts LoginOutEvent on EventBus.
 */
package com.renvilia.darling.ui.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvilia.darling.ui.R;
import com.renvilia.darling.ui.base.BaseActivity;
import com.renvilia.darling.ui.event.LoginOutEvent;
import com.renvilia.darling.ui.net.api.BaseApi;
import com.renvilia.darling.ui.presenter.SettingPresenter;
import com.renvilia.darling.ui.utils.ToastUtils;

import de.greenrobot.event.EventBus;

public class SettingActivity extends BaseActivity
        implements View.OnClickListener, SettingPresenter.SettingView {

    private LinearLayout mCheckVersionLl;
    private LinearLayout mCleanCacheLl;
    private TextView mStatmentTv;
    private TextView mVersionTV;
    private TextView mCacheSizeTv;
    private TextView mAboutMeTv;
    private TextView mTouchMeTv;
    private TextView mUpdatePwdTv;
    private TextView mLoginOutTv;
    private SettingPresenter mSettingPresenter;
    private DialogInterface mDialogInterface;

    /**
     * Created with the no-argument constructor on the thread that builds the activity, so it is
     * bound to the main looper and the delayed animation Runnable runs on the UI thread.
     */
    private Handler mHandler = new Handler();

    public static void launch(Activity con) {
        Intent intent = new Intent(con, SettingActivity.class);
        con.startActivity(intent);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_setting_layout;
    }

    @Override
    protected void onInitialize(Bundle savedInstanceState) {
        initViews();
        initListener();
        // The presenter is given the application context, not the activity, along with this view
        // for its callbacks.
        mSettingPresenter = new SettingPresenter(getApplication(), this);
        mSettingPresenter.initialize();

    }

    public void initViews() {
        mVersionTV = (TextView) findViewById(R.id.version_tv);
        mCheckVersionLl = (LinearLayout) findViewById(R.id.check_version_ll);

        mCacheSizeTv = (TextView) findViewById(R.id.cache_size_tv);
        mCleanCacheLl = (LinearLayout) findViewById(R.id.clean_cache_ll);

        mAboutMeTv = (TextView) findViewById(R.id.about_me_tv);
        mTouchMeTv = (TextView) findViewById(R.id.touch_me_tv);
        mStatmentTv = (TextView) findViewById(R.id.statment_tv);
        mUpdatePwdTv = (TextView) findViewById(R.id.update_pwd_tv);

        mLoginOutTv = (TextView) findViewById(R.id.login_out_tv);
    }

    private void initListener() {
        mCheckVersionLl.setOnClickListener(this);
        mCleanCacheLl.setOnClickListener(this);
        mAboutMeTv.setOnClickListener(this);
        mTouchMeTv.setOnClickListener(this);
        mStatmentTv.setOnClickListener(this);
        mUpdatePwdTv.setOnClickListener(this);
        mLoginOutTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.check_version_ll) {//检查更新
            checkVersion();
        } else if (v.getId() == R.id.clean_cache_ll) {//清除缓存
            // The animation is only scheduled here, 150 ms ahead, while cleanCache is requested
            // right away. The cache size re-read at the rocket's end therefore comes after the
            // clean request was made.
            launcherTheRocket();
            cleanCache();
        } else if (v.getId() == R.id.about_me_tv) {//关于我们
            toAboutMe();
        } else if (v.getId() == R.id.touch_me_tv) {//联系我们
            toTouchMe();
        } else if (v.getId() == R.id.statment_tv) {//系统声明
            toStatememt();
        } else if (v.getId() == R.id.update_pwd_tv) {//修改密码
            toUpdatePassword();
        } else if (v.getId() == R.id.login_out_tv) {//退出账号
            loginOutDialog();
        }
    }

    /**
     * The positive button dismisses the dialog and then starts loginOut; the negative button only
     * dismisses it. No state changes unless the user confirms.
     */
    private void loginOutDialog() {
        AlertDialog.Builder build = new AlertDialog.Builder(this);
        build.setTitle(getResources().getString(R.string.tip_login_out_title)).setPositiveButton(
                getResources().getString(R.string.app_label_sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        loginOut();
                    }
                }).setNegativeButton(R.string.app_label_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();

    }

    public void checkVersion() {

        mSettingPresenter.checkVersion();
    }

    public void cleanCache() {
        mSettingPresenter.cleanCache();
    }

    /**
     * Each info page is a path under BaseApi.SERVER_URL, opened in HTMLActivity with a localized
     * title string.
     */
    public void toAboutMe() {
        HTMLActivity.launch(getActivity(), getString(R.string.setting_about_me), BaseApi.SERVER_URL + "/api/aboutUs/aboutUs");
    }

    public void toTouchMe() {

        HTMLActivity.launch(getActivity(), getString(R.string.setting_contact_me), BaseApi.SERVER_URL + "/api/aboutUs/contactUs");

    }

    public void toStatememt() {

        HTMLActivity.launch(getActivity(), getString(R.string.setting_law_states), BaseApi.SERVER_URL + "/api/aboutUs/legalNotices");

    }

    public void toUpdatePassword() {

        AccountUpdatePasswdActivity.launch(getActivity());

    }

    /**
     * The progress dialog opened here is closed by sucessLoginOut or by showError, whichever the
     * presenter calls.
     */
    public void loginOut() {
        showProgressDialog(R.string.tip_option_normal);
        mSettingPresenter.logonOut();
    }

    /**
     * The screen finishes and then broadcasts LoginOutEvent, leaving any further logout handling
     * to EventBus subscribers.
     */
    @Override
    public void sucessLoginOut() {

        dismissProgressDialog();
        finish();

        EventBus.getDefault().post(new LoginOutEvent());
    }

    /**
     * The label always shows the online version name formatted into setting_version_current;
     * isNewVersion does not change what is displayed.
     */
    @Override
    public void refreshVersion(boolean isNewVersion, String onlineVerstionName) {

        String str = getString(R.string.setting_version_current, onlineVerstionName);
        mVersionTV.setText(str);


    }

    @Override
    public void refreshCache(String cache) {
        mCacheSizeTv.setText(cache);
    }

    @Override
    public void noNewVersion() {
        ToastUtils.showshort(getActivity(), getString(R.string.tip_best_version));
    }

    /**
     * Also dismisses the progress dialog, so a failed logout does not leave it on screen. The
     * toast uses the application context.
     */
    @Override
    public void showError(String oError) {
        dismissProgressDialog();
        ToastUtils.showshort(getApplication(), oError);
    }

    /**
     * All three views are animated together, and each listener hides its view when its animation
     * ends. Only the rocket's listener carries a callback, which refreshes the cache size once
     * that animation finishes.
     */
    private void launcherTheRocket() {

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                View rocket = findViewById(R.id.rocket);
                Animation rocketAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rocket);
                rocketAnimation.setAnimationListener(new VisibilityAnimationListener(rocket, new Runnable() {
                    @Override
                    public void run() {

                        mSettingPresenter.initCacheSize();

                    }
                }));
                rocket.startAnimation(rocketAnimation);

                View cloud = findViewById(R.id.cloud);
                Animation cloudAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.cloud);
                cloudAnimation.setAnimationListener(new VisibilityAnimationListener(cloud, null));
                cloud.startAnimation(cloudAnimation);

                View launcher = findViewById(R.id.launcher);
                Animation launcherAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.launcher);
                launcherAnimation.setAnimationListener(new VisibilityAnimationListener(launcher, null));
                launcher.startAnimation(launcherAnimation);
            }
        }, 150);
    }

    /**
     * Makes its view VISIBLE when the animation starts and GONE when it ends, then runs the
     * optional Runnable. A null view or a null Runnable is simply skipped. It is an inner class,
     * so a Runnable can call the activity's members.
     */
    public class VisibilityAnimationListener implements Animation.AnimationListener {

        private View mVisibilityView;
        private Runnable runnable;

        public VisibilityAnimationListener(View visibilityView, Runnable runnable) {
            this.mVisibilityView = visibilityView;
            this.runnable = runnable;
        }

        public void setVisibilityView(View visibilityView) {
            this.mVisibilityView = visibilityView;
        }

        @Override
        public void onAnimationRepeat(Animation arg0) {
        }

        @Override
        public void onAnimationStart(Animation arg0) {
            if (null != mVisibilityView) {
                mVisibilityView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onAnimationEnd(Animation arg0) {
            if (null != mVisibilityView) {
                mVisibilityView.setVisibility(View.GONE);
            }
            if (null != runnable) {
                runnable.run();
            }
        }
    }
}
