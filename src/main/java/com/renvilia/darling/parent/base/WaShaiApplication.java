/*
 * Runs once per process, keeps itself in a static field and performs the app-wide setup in a fixed
 * order. That order is build config (logging flag, API root, image loader), preferences, the HTTP
 * header interceptor, the file store, JPush, the Umeng update check and Baidu location. If a token
 * is stored, the user id is registered as the push alias. The class also holds state shared across
 * screens: the preferences object, the update flags and a cached category list.
 */
package com.renvilia.darling.parent.base;

import android.support.multidex.MultiDexApplication;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.renvilia.darling.parent.bean.ShowBean;
import com.renvilia.darling.parent.cahe.AppPreferences;
import com.renvilia.darling.parent.helper.BDLocationHelper;
import com.renvilia.darling.parent.net.ApiConnectionFactory;
import com.renvilia.darling.parent.net.api.BaseApi;
import com.renvilia.darling.parent.net.component.HTTPType;
import com.renvilia.darling.ui.helper.AppFileStoreHepler;
import com.renvilia.darling.ui.utils.LogUtils;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

import z.ld.utils.photo.FrescoImageLoad;
import com.renvilia.darling.ui.utils.BuildUtils;

public class WaShaiApplication extends MultiDexApplication {

    private AppPreferences appPreferences;
    private static WaShaiApplication application;
    private String TAG = "Jpush";

    /**
     * Returns the instance stored by onCreate. If it is called before that, it constructs a new
     * object whose appPreferences is still null.
     */
    public static WaShaiApplication getInstance() {
        if (application == null) {
            application = new WaShaiApplication();
        }
        return application;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must be assigned before the setup steps, because isLogin reads the static field rather
        // than this.
        application = this;
        //加载配置
        initBulderConfig();
        //缓存的实例
        initCahe();
        //配置网络的设置
        initHTTPSetting();
        //附件下载或缓存
        AppFileStoreHepler.getInstance().init(application);
        //极光推送的配置
        initPush();
        //更新设置
        initUmengUpdate();
        //百度定位初始化
        BDLocationHelper.getInstance().init(getApplicationContext());

        // isLogin depends on initCahe having run above, since it reads the token from
        // appPreferences.
        if (isLogin()) {
            setJPush(getAppPrefrences().getUserBean().getUserId());
        }
    }

    /**
     * Registers the user id as the push alias with no tags; the outcome is reported only through
     * mAliasCallback's log output.
     */
    public void setJPush(String userId) {
        JPushInterface.setAliasAndTags(getApplicationContext(), userId, null, mAliasCallback);
    }

    /**
     * 初始化图片应用
     */
    private void initImage() {
        FrescoImageLoad.getInstance(getApplicationContext()).init();
        FrescoImageLoad.getInstance(getApplicationContext()).initBaseUrl(BaseApi.ROOT_URL);
    }

    /**
     * 配置log和域名
     */
    private void initBulderConfig() {
        // Reads BuildConfig fields by name; when a field is absent, the current LogUtils flag and
        // ROOT_URL stay unchanged. initImage runs only when API_URL is present, since it uses
        // ROOT_URL as the image base URL.
        Object obj = BuildUtils.getBuildConfigValue(this, "LOG_DEBUG");
        if (obj != null) {
            LogUtils.LOG_DEBUG = (boolean) obj;
        }
        /*****************域名配置方式***************/
        obj = BuildUtils.getBuildConfigValue(this, "API_URL");
        if (obj != null) {
            BaseApi.ROOT_URL = (String) obj;
            BaseApi.init();
            initImage();
        }
    }

    /**
     * Written by the Umeng callback: status 0 sets updateMode to 1 and isUpdate to true, status 1
     * sets 0 and false, and any other status leaves both unchanged.
     */
    public boolean isUpdate;
    public int updateMode = 0;

    /**
     * 友盟更新设置
     */
    private void initUmengUpdate() {
        // The update dialog stays off until a check reports an update, after which later checks
        // may show it automatically.
        UmengUpdateAgent.setUpdateAutoPopup(false);// 关闭自动弹出更新提示框
        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
            @Override
            public void onUpdateReturned(int status, UpdateResponse ui) {
                switch (status) {
                    case 0: // 有更新
                        updateMode = 1;
                        isUpdate = true;
                        UmengUpdateAgent.setUpdateAutoPopup(true);
                        break;
                    case 1: // 没有更新
                        updateMode = 0;
                        isUpdate = false;
                        break;
                }
            }
        });

        UmengUpdateAgent.update(this); //执行更新逻辑
    }

    /**
     * Code 0 and code 6002 are logged at info level and every other code at error level. No retry
     * is made, so a failed alias stays unset until setJPush is called again.
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
            switch (code) {
                case 0:
                    logs = "Set tag andalias success";
                    LogUtils.i(TAG, logs);
                    break;

                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    LogUtils.i(TAG, logs);
                    break;

                default:
                    logs = "Failed with errorCode = " + code;
                    LogUtils.e(TAG, logs);
            }
        }

    };


    /**
     * 极光推送配置
     */
    private void initPush() {
        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);
    }

    /**
     * 初始化本地设置缓存
     */
    private void initCahe() {
        appPreferences = AppPreferences.getInstance(getApplicationContext());
    }

    /**
     * 配置本地HTTP设置
     */
    private void initHTTPSetting() {
        // Every request gets a platform header. The token is read from preferences on each
        // request, so login or logout is picked up without reinstalling the interceptor.
        ApiConnectionFactory.getIntanse().setInterceptHttpRequest(
                new ApiConnectionFactory.InterceptHttpRequest() {

                    @Override
                    public void onConnect(HTTPType type, String method,
                                          Map<String, String> params, Map<String, String> heads) {
                        //设置平台
                        heads.put("platform", "android");

                        if (appPreferences.getToken() != null) {

                            heads.put("token", appPreferences.getToken());
                        }


                    }

                });
    }

    public AppPreferences getAppPrefrences() {
        return appPreferences;
    }

    /**
     * A stored non-null token is the only login test.
     */
    public boolean isLogin() {
        return application.getAppPrefrences().getToken() != null;
    }

    /**
     * Held only in memory: null until set, and lost when the process ends.
     */
    private ArrayList<ShowBean> getCategoryList;

    public ArrayList<ShowBean> getGetCategoryList() {
        return getCategoryList;
    }

    public void setGetCategoryList(ArrayList<ShowBean> getCategoryList) {
        this.getCategoryList = getCategoryList;
    }
}
