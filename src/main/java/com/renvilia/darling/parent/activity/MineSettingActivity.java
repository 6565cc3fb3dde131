/*
 * Settings screen that shows the installed version name and the size of the app cache directory,
 * and sends taps on each row through one onClick switch: version check, cache clearing, three web
 * pages, password change or logout. Password change and logout first check the login state. A
 * guest is sent to the login screen or shown a toast instead. Logout and cache clearing each ask
 * for confirmation through the shared dialog helper. Confirming logout clears the stored token and
 * user, passes an empty value to setJPush and closes the screen. Confirming a cache clear deletes
 * two folders and then calls initCacheSize again, so the label shows the new size.
 */
package com.renvilia.darling.parent.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvilia.darling.parent.R;
import com.renvilia.darling.parent.base.BaseActivity;
import com.renvilia.darling.parent.base.WaShaiApplication;
import com.renvilia.darling.parent.helper.DialogHepler;
import com.renvilia.darling.parent.net.api.BaseApi;
import com.renvilia.darling.ui.helper.AppFileStoreHepler;
import com.umeng.update.UmengUpdateAgent;

import java.io.File;

import per.su.gear.utils.DataCleanManager;
import com.renvilia.darling.ui.utils.ToastUtils;

public class MineSettingActivity extends BaseActivity implements View.OnClickListener{
    private TextView mTvUpdata;
    private TextView mTvVersion;
    private TextView mTvClean;
    private LinearLayout mLayoutClean;
    private LinearLayout mLayoutAbout;
    private LinearLayout mLayoutConstansMine;
    private LinearLayout mLayoutLaw;
    private LinearLayout mLayoutUpdataPwd;
    private LinearLayout mLayoutLoginOut;
    private LinearLayout mLayoutUpdate;

    public static void launch(Context context) {
        Intent intent = new Intent(context, MineSettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The flag must be set before super.onCreate so the base class sees false during its own
        // setup.
        isShowLoadView = false;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onInitialize(Bundle savedInstanceState) {
        setBarTitle("设置");
        initViews();
        // Runs after initViews because it writes to mTvClean, which initViews looks up.
        initCacheSize();
        initOnClickListener();
    }

    public void initViews() {
        mTvUpdata = (TextView) findViewById(R.id.tv_updata);
        mTvVersion = (TextView) findViewById(R.id.tv_version);
        mTvClean = (TextView) findViewById(R.id.tv_clean);
        mLayoutClean = (LinearLayout) findViewById(R.id.layout_clean);
        mLayoutAbout = (LinearLayout) findViewById(R.id.layout_about);
        mLayoutConstansMine = (LinearLayout) findViewById(R.id.layout_constansMine);
        mLayoutLaw = (LinearLayout) findViewById(R.id.layout_law);
        mLayoutUpdataPwd = (LinearLayout) findViewById(R.id.layout_updataPwd);
        mLayoutLoginOut = (LinearLayout) findViewById(R.id.layout_loginOut);
        mLayoutUpdate = (LinearLayout) findViewById(R.id.layout_update);
        // The version label is filled during view lookup, so mTvVersion must be assigned before
        // this call.
        getUpdate();
    }

    private void initOnClickListener() {
        mLayoutLoginOut.setOnClickListener(this);
        mLayoutClean.setOnClickListener(this);
        mLayoutAbout.setOnClickListener(this);
        mLayoutConstansMine.setOnClickListener(this);
        mLayoutLaw.setOnClickListener(this);
        mLayoutUpdataPwd.setOnClickListener(this);
        mLayoutUpdate.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each case matches a row registered in initOnClickListener; any other id falls through
        // and nothing happens.
        switch (v.getId()) {
            case R.id.layout_update:
                checkVersion();
                break;
            case R.id.layout_clean:
                cleanCache();
                break;
            case R.id.layout_about:
                HtmlActivity.launch(getActivity(),"关于我们", BaseApi.URL_ABOUT_US);
                break;
            case R.id.layout_constansMine:
                HtmlActivity.launch(getActivity(),"联系我们",BaseApi.URL_CONTRACT_US);
                break;
            case R.id.layout_law:
                HtmlActivity.launch(getActivity(),"法律声明",BaseApi.URL_LOW_STATMENT);
                break;
            case R.id.layout_updataPwd:
                // A guest is routed to login instead of the password screen.
                if (!WaShaiApplication.getInstance().isLogin()){
                    UserLoginActivity.launch(getActivity());
                }else {
                    AccountUpdatePasswdActivity.launch(getActivity());
                }
                break;
            case R.id.layout_loginOut:
                // Only a logged-in user gets the confirmation dialog; otherwise a short toast is
                // shown and nothing is cleared.
                if (WaShaiApplication.getInstance().isLogin()){
                    LogintOutDialog();
                }else {
                    ToastUtils.showshort(getActivity(),"您还未登录");

                }
                break;
        }
    }

    private void LogintOutDialog(){
        DialogHepler.getInstance(getActivity()).setOperateListener(new DialogHepler.OperateListener() {
            @Override
            public void onTrue(DialogInterface dialog) {
                // The token, the cached user and the push value are cleared first, and only then
                // is the dialog dismissed and the activity finished, so the screen underneath
                // resumes with the cleared state.
                WaShaiApplication.getInstance().getAppPrefrences().setToken(null);
                WaShaiApplication.getInstance().getAppPrefrences().setUserBean(null);
                WaShaiApplication.getInstance().setJPush("");
                dialog.dismiss();
                ToastUtils.showshort(getActivity(),"退出成功");
                finish();
            }

            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        }).showCancelDialog("是否退出登录");
    }

    public void initCacheSize() {
        // If measuring the directory throws, the label keeps this "0M" fallback.
        String sizeStr = "0M";
        try {
            sizeStr = DataCleanManager.getCacheSize(new File(AppFileStoreHepler.getInstance().getAppCachePath()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The size string goes inside parentheses after the fixed label text.
        mTvClean.setText("清除缓存(" + sizeStr + ")");
    }

    private void cleanCache() {
        DialogHepler.getInstance(getActivity()).setOperateListener(new DialogHepler.OperateListener() {
            @Override
            public void onTrue(DialogInterface dialog) {
                // Clears the app cache path first, then a tmpImages folder chosen below.
                DataCleanManager.cleanCustomCache(AppFileStoreHepler.getInstance().getAppCachePath());
                File externalCacheDir = getActivity().getExternalCacheDir();
                // The path starts as tmpImages under the external cache dir, or null if that dir
                // is unavailable. When external storage is mounted it is replaced by tmpImages at
                // the storage root, so the cache-dir folder is used only when storage is not
                // mounted.
                String path = externalCacheDir != null ? externalCacheDir.getAbsolutePath() + "/tmpImages" : null;
                final String state = Environment.getExternalStorageState();
                if (Environment.MEDIA_MOUNTED.equals(state)) {
                    path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/tmpImages";
                }
                // When neither location is available, path stays null and the second clean is
                // skipped.
                if (path != null) {
                    DataCleanManager.cleanCustomCache(path);
                }
                // Measures the directory again so the label shows the size after deletion.
                initCacheSize();
            }

            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        }).showCancelDialog("是否清空应用的缓存数据");
    }


    public void getUpdate(){
        // For example, a versionName of "1.2.0" produces the label text "当前版本1.2.0".
        String string = "当前版本"+getVersionName();
        mTvVersion.setText(string);
    }

    private String getVersionName() {
        // Reads this app's own package info with flags 0, which is enough to get versionName.
        PackageManager manager = getActivity().getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(getActivity().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String version = info.versionName;
        return version;
    }

    public void checkVersion() {
        // Starts the update agent with its automatic popup only when the application's isUpdate
        // flag is set. Otherwise it just shows a toast and makes no network check here.
        if (WaShaiApplication.getInstance().isUpdate) {
            UmengUpdateAgent.setUpdateAutoPopup(true);
            UmengUpdateAgent.update(getActivity());
        } else {
            ToastUtils.showshort(getActivity(), "已是最新版本");
        }
    }
}
