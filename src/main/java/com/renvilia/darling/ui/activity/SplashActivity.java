/*
 * Shows a launch screen with a background image scaled to the screen, sends a last-live request
 * when the user is already logged in, and then hands control to SplashPresenter. The presenter
 * calls back one of toGuideUI, toLonginUI or toMainUI. Each of these closes this screen before it
 * opens the next one, so the splash never stays on the back stack.
 */
package com.renvilia.darling.ui.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.renvilia.darling.ui.R;
import com.renvilia.darling.ui.api.DataApiFactory;
import com.renvilia.darling.ui.api.datasource.info.IInfoDataApi;
import com.renvilia.darling.ui.base.Constants;
import com.renvilia.darling.ui.preferences.AppPrefrences;
import com.renvilia.darling.ui.presenter.SplashPresenter;
import com.renvilia.darling.ui.utils.BitmapUtils;

public class SplashActivity extends Activity implements SplashPresenter.SplashView {

    private View bgView;
    private IInfoDataApi infoDataApi;
    private SplashPresenter splashPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Constants.init runs before the decode below, which reads Constants.screenWidth and
        // screenHeight as the target size.
        Constants.init(this);
        bgView = findViewById(R.id.ll_bg);
        try {
            Bitmap bitmap = BitmapUtils.decodeSampledBitmapFromResource(getResources(),
                    R.mipmap.bg_splash,
                    Constants.screenWidth,
                    Constants.screenHeight);
            // If decoding fails by returning null, or if it throws OutOfMemoryError, the view is
            // left without a background and startup continues.
            if (bitmap != null && !bitmap.isRecycled()) {
                BitmapDrawable bd = new BitmapDrawable(getResources(), bitmap);
                // View.setBackground exists only from API 16, so older devices use the deprecated
                // setBackgroundDrawable.
                if (Build.VERSION.SDK_INT >= 16) {
                    bgView.setBackground(bd);
                } else {
                    bgView.setBackgroundDrawable(bd);
                }
            }
        } catch (OutOfMemoryError e) {
            // 背景图加载失败时不显示背景
        }
        splashPresenter = new SplashPresenter(this);
        // The last-live request is issued before the presenter starts choosing the next screen.
        lastLive();

        splashPresenter.init();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Resource id 0 removes the background, so the view drops its reference to the decoded
        // bitmap once the screen is hidden.
        if (bgView != null)
            bgView.setBackgroundResource(0);

    }

    @Override
    public void toGuideUI() {
        finish();
        GuideActivity.launch(this);

    }

    @Override
    public void toLonginUI() {
        finish();
        AccountLoginActivity.launch(this);
    }

    @Override
    public void toMainUI() {
        finish();
        MainActivity.launch(this);
    }

    /**
     * The body is empty, so the back key is ignored while the splash is showing.
     */
    @Override
    public void onBackPressed() {
    }

    //进入程序执行
    private void lastLive() {
        infoDataApi = DataApiFactory.getInstance().createInfoDataAPI(getApplication());
        if (AppPrefrences.getInstance(getApplication()).isLogined()) {
            infoDataApi.lastLive();
        }
    }
}
