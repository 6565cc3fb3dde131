/*
 * Backs the settings screen: version label and update flag, cache size, cache cleanup, update
 * check and logout. initialize reads the version name from PackageManager and the update flag from
 * the application object, then reports the cache size. checkVersion depends on the application's
 * updateMode. When that mode is 1, it hands the check to UmengUpdateAgent and sets the
 * application's isUpdate flag, which later initialize calls read. logonOut clears the stored token
 * and the data provider's data whatever the server answers.
 */
package com.renvilia.darling.ui.presenter;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.renvilia.darling.ui.api.DataApiFactory;
import com.renvilia.darling.ui.api.datasource.account.IAccountDataApi;
import com.renvilia.darling.ui.base.DarlingApplication;
import com.renvilia.darling.ui.helper.AppFileStoreHepler;
import com.umeng.update.UmengUpdateAgent;

import java.io.File;

import per.su.gear.utils.DataCleanManager;

import rx.Subscriber;

public class SettingPresenter {

    private SettingView mSettingView;
    private Context mContext;
    private boolean canUpdate;
    private IAccountDataApi accountDataApi;

    public SettingPresenter(Context context, SettingView settingView) {
        mContext = context;
        mSettingView = settingView;
        this.accountDataApi = DataApiFactory.getInstance().createAccountDataAPI(context);
    }

    public void initialize() {
        String version = getVersionName();

        // The flag lives on the application object, so a value set by checkVersion earlier in the
        // process shows on the next initialize.
        if (DarlingApplication.getInstance().isUpdate) {
            mSettingView.refreshVersion(true, version);
            canUpdate = true;
        } else {
            mSettingView.refreshVersion(false, version);
            canUpdate = false;
        }
        initCacheSize();
    }


    /**
     * Looks up this app's own package with no flags and returns its versionName.
     */
    private String getVersionName() {
        PackageManager packageManager = mContext.getPackageManager();
        PackageInfo packInfo = null;
        try {
            packInfo = packageManager.getPackageInfo(mContext.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String version = packInfo.versionName;
        return version;
    }

    /***
     * 初始化缓存信息
     */
    public void initCacheSize() {
        // Default used when the size lookup throws, so refreshCache still receives a value.
        String cacheSize = "0M";
        try {
            cacheSize = DataCleanManager.getCacheSize(new File(AppFileStoreHepler.getInstance().getAppCachePath()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        mSettingView.refreshCache(cacheSize);
    }

    public void logonOut() {


        // The token and provider data are cleared in each callback, so the local logout happens on
        // success, failure or completion. Only onNext tells the view the logout succeeded; onError
        // shows the message instead.
        accountDataApi.logout().subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {
                DarlingApplication.getInstance().getAppPrefrences().setToken(null);
                DarlingApplication.getInstance().getDataProvider().cleanData();
            }

            @Override
            public void onError(Throwable e) {
                mSettingView.showError(e.getMessage());
                DarlingApplication.getInstance().getAppPrefrences().setToken(null);
                DarlingApplication.getInstance().getDataProvider().cleanData();
            }

            @Override
            public void onNext(String s) {
                DarlingApplication.getInstance().getAppPrefrences().setToken(null);
                DarlingApplication.getInstance().getDataProvider().cleanData();
                mSettingView.sucessLoginOut();
            }
        });


    }

    /**
     * Deletes the app cache directory's contents through DataCleanManager; this does not refresh
     * the shown size, which initCacheSize does.
     */
    public void cleanCache() {
        DataCleanManager.cleanCustomCache(AppFileStoreHepler.getInstance().getAppCachePath());
    }


    public void checkVersion() {
        // Any updateMode other than 1 reports no new version without starting the update agent.
        if (DarlingApplication.getInstance().updateMode == 1) {
            UmengUpdateAgent.setUpdateAutoPopup(true);
            UmengUpdateAgent.update(mContext);
            DarlingApplication.getInstance().isUpdate = true;
        } else {
            mSettingView.noNewVersion();
        }
    }

    public interface SettingView {
        void refreshVersion(boolean canUpdate, String version);

        void refreshCache(String cacheSize);

        void showError(String msg);

        void noNewVersion();

        void sucessLoginOut();
    }
}
