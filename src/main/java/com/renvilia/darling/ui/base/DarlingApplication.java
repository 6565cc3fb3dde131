/*
 * Sets up the process when the app starts: it decides from the package name whether this is the
 * parent or teacher client, configures update checks, the HTTP request interceptor, the chat UI
 * and helper singletons, and then creates the matching data provider. The instance is published
 * through getInstance, and its fields hold in-memory values such as city names, ad entries and
 * organization types that other code sets and reads through the accessors. The clientType sent
 * with POST requests and the chosen provider both follow isParentClient, so initClientModel runs
 * before either is used.
 */
package com.renvilia.darling.ui.base;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import com.easemob.easeui.controller.EaseChatMsgCfg;
import com.easemob.easeui.controller.EaseUI;
import com.easemob.easeui.domain.EaseUser;
import com.renvilia.darling.ui.db.EaseUserDataBaseHelper;
import com.renvilia.darling.ui.entity.AdArrayBean;
import com.renvilia.darling.ui.entity.EaseUserBean;
import com.renvilia.darling.ui.entity.TopicCategoryBean;
import com.renvilia.darling.ui.entity.UserOrganizationTypeBean;
import com.renvilia.darling.ui.helper.AppFileStoreHepler;
import com.renvilia.darling.ui.helper.BDLocationHelper;
import com.renvilia.darling.ui.net.ApiConnectioFactory;
import com.renvilia.darling.ui.net.ApiConnection;
import com.renvilia.darling.ui.net.api.BaseApi;
import com.renvilia.darling.ui.preferences.AppPrefrences;
import com.renvilia.darling.ui.utils.BuildUtils;
import com.renvilia.darling.ui.utils.LogUtils;
import com.renvilia.darling.ui.utils.PhoneUtils;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.utils.JXILog;

import java.util.ArrayList;
import java.util.Map;

import per.su.gear.control.GearImageLoad;

public class DarlingApplication extends Application {
    private final String TAG = getClass().getSimpleName();
    private final String mImageServerPath = "";
    /**
     * False by default, meaning the teacher client; only initClientModel sets it to true.
     */
    public static boolean isParentClient;
    /**
     * Assigned in onCreate, so getInstance returns null before the application has been created.
     */
    private static DarlingApplication mDarlingApplication;
    private ArrayList<String>cityString=new ArrayList<>();
    private ArrayList<TopicCategoryBean> mCategoryBeans;
    private String AdId="";
    private ArrayList<AdArrayBean>adArrayBeans=new ArrayList<>();
    private String DetalisAd="";
    private ArrayList<UserOrganizationTypeBean> mUserOrganizationBeans;
    /** 设置更新回应(0:已有新版本 1:没有新版本) */
    public int updateMode = 0;

    /** 是否有新版本更新 */
    public boolean isUpdate = false;

    private PhoneUtils mPhoneUtils;
    public static DarlingApplication getInstance() {
        return mDarlingApplication;
    }
    private DarlingDataProvider mDarlingDataProvider;
    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.v(TAG, "onCreate()");

        // Default image base URL; initBulderConfig sets it again if the build supplies its own
        // API_URL.
        GearImageLoad.getSingleton(this).setBaseUrl(BaseApi.ROOT_URL);
        mDarlingApplication = this;
        mPhoneUtils = new PhoneUtils(this);
        // Must precede createDataProvider below, which reads isParentClient to pick the provider.
        initClientModel();

        initUmengUpdate();
        //初始化http 设置
        initHTTPSetting();
        initEaseHX();
        initBulderConfig();
        BDLocationHelper.getInstance().init(mDarlingApplication);
        AppFileStoreHepler.getInstance().init(mDarlingApplication);
        // The provider is fixed for the life of the process; getDataProvider returns this same
        // object.
        mDarlingDataProvider = createDataProvider();
    }

    private void initBulderConfig() {
        // A null value leaves the defaults in place; a non-null value is cast to boolean, so a
        // value of another type would throw ClassCastException.
        Object log = BuildUtils.getBuildConfigValue(this, "LOG_DEBUG");
        if (log!=null){
            LogUtils.LOG_DEBUG = (boolean) log;
            JXILog.JXI_DEBUG = (boolean) log;
        }
        Object url = BuildUtils.getBuildConfigValue(this, "API_URL");
        if (url!=null){
            // ROOT_URL is replaced before BaseApi.init() runs, and the image loader is pointed at
            // the same root.
            BaseApi.ROOT_URL = (String)url;
            BaseApi.init();
            GearImageLoad.getSingleton(this).setBaseUrl(BaseApi.ROOT_URL);
        }
    }

    private void initEaseHX() {
        EaseUI.getInstance().init(this);
        EaseUI.getInstance().setEaseChatMsgCfg(new EaseChatMsgCfg("ZZavatar", "ZZname"));
        EaseUI.getInstance().setUserProfileProvider(new EaseUI.EaseUserProfileProvider() {
            @Override
            public EaseUser getUser(String username) {
                EaseUserBean easeUserBean = EaseUserDataBaseHelper.getInstance(mDarlingApplication).getEaseUserBeanByAccount(username);
                // Returns null when the helper finds no bean for the account.
                return easeUserBean == null ? null:easeUserBean.toEaseUser();
            }
        });
    }

    private void initHTTPSetting() {
        ApiConnectioFactory.get()
                .setInterceptHttpRequest(new ApiConnectioFactory.InterceptHttpRequest() {
                    @Override
                    public void onConnect(ApiConnection.HTTPType type, String url, Map<String, String> params, Map<String, String> heads) {
                        if (type == ApiConnection.HTTPType.GET) {
                            StringBuilder stringBuilder = new StringBuilder(url);
                            stringBuilder.append("&clientType=").append(isParentClient?"family":"teacher");
                        } else if (type == ApiConnection.HTTPType.POST) {
                            // POST bodies get clientType "family" for the parent client or
                            // "teacher" otherwise, plus the token when one is stored.
                            params.put("clientType", isParentClient?"family":"teacher");
                            if (AppPrefrences.getInstance(getApplicationContext()).getToken() != null) {
                                params.put("token", AppPrefrences.getInstance(getApplicationContext()).getToken());
                            }
                        } else if (type == ApiConnection.HTTPType.PUT) {
                        }

                        // Headers are added for every request type, after the type-specific
                        // branch.
                        heads.put("platform", "android");
                        if (AppPrefrences.getInstance(getApplicationContext()).getToken() != null) {
                            heads.put("token", AppPrefrences.getInstance(getApplicationContext()).getToken());
                        }
                        heads.put("secretKey", "1111111111111");

                        heads.put("deviceId", mPhoneUtils.getPhoneInfo()[0]);

                        //ip
                        String ip = null;
                        // Prefers the local address and falls back to getIpAddress; if both are
                        // empty, the ip header is put with a null value.
                        if (!TextUtils.isEmpty(mPhoneUtils.getLocalIpAddress())) {
                            ip = mPhoneUtils.getLocalIpAddress();
                        } else if (!TextUtils.isEmpty(mPhoneUtils.getIpAddress())) {
                            ip = mPhoneUtils.getIpAddress();
                        }

                        heads.put("ip", ip);
                        LogUtils.e("deviceId", mPhoneUtils.getPhoneInfo()[0]);
                        LogUtils.e("ip", ip);
                    }
        });

    }

    private void initUmengUpdate() {
        // The update prompt stays off until the check reports a new version.
        UmengUpdateAgent.setUpdateAutoPopup(false);
        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {

            @Override
            public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
                switch (updateStatus)
                {
                    // Status 0 means an update exists; updateMode 1 lets SettingPresenter start it.
                    case 0:
                        updateMode = 1;
                        isUpdate = true;
                        // Turns the automatic update dialog back on once a new version has been
                        // reported.
                        UmengUpdateAgent.setUpdateAutoPopup(true);

                        break;
                    case 1:
                        // Status 1 resets both flags, so a later check that finds no update clears
                        // an earlier positive result.
                        updateMode = 0;
                        isUpdate = false;
                        break;
                    default:
                        break;
                }
            }
        });

        // Starts the check; the listener above receives its result.
        UmengUpdateAgent.update(this);
    }
    public AppPrefrences getAppPrefrences() {
        return AppPrefrences.getInstance(getApplicationContext());
    }

    public DarlingDataProvider getDataProvider() {
        return mDarlingDataProvider;
    }

    private DarlingDataProvider createDataProvider() {
        // The parent package gets ParentDataProvider; every other package, including any
        // unexpected one, gets TeacherDataProvider.
        if(isParentClient) {
            return new ParentDataProvider(this);
        }
        return new TeacherDataProvider(this);
    }

    private void initClientModel(){
        String packageName = getPackageName();
        LogUtils.v("packageName="+packageName);
        // An exact match is needed: only the package name com.renvilia.darling.parent sets the
        // parent flag, and any other name leaves it false.
        if ("com.renvilia.darling.parent".equals(packageName)){
            isParentClient = true;
        }
    }

    @Override
    public void onLowMemory() {
        LogUtils.v("onLowMemory()");
        super.onLowMemory();
    }

    public String getImageServerPath() {
        return mImageServerPath;
    }

    public ArrayList<String> getCityString() {
        // Returns the stored list itself, so callers that change it change the list every other
        // caller sees.
        return cityString;
    }

    public void setCityString(ArrayList<String> cityString) {
        this.cityString = cityString;
    }

    public ArrayList<TopicCategoryBean> getmCategoryBeans() {
        // Null until setmCategoryBeans is called, unlike cityString and adArrayBeans, which start
        // as empty lists.
        return mCategoryBeans;
    }

    public void setmCategoryBeans(ArrayList<TopicCategoryBean> mCategoryBeans) {
        this.mCategoryBeans = mCategoryBeans;
    }

    public String getAdId() {
        return AdId;
    }

    public void setAdId(String adId) {
        AdId = adId;
    }

    public String getDetalisAd() {
        return DetalisAd;
    }

    public void setDetalisAd(String detalisAd) {
        DetalisAd = detalisAd;
    }

    public ArrayList<AdArrayBean> getAdArrayBeans() {
        return adArrayBeans;
    }

    public void setAdArrayBeans(ArrayList<AdArrayBean> adArrayBeans) {
        this.adArrayBeans = adArrayBeans;
    }

    public ArrayList<UserOrganizationTypeBean> getmUserOrganizationBeans() {
        // Null until setmUserOrganizationBeans stores a list.
        return mUserOrganizationBeans;
    }

    public void setmUserOrganizationBeans(ArrayList<UserOrganizationTypeBean> mUserOrganizationBeans) {
        this.mUserOrganizationBeans = mUserOrganizationBeans;
    }

    @Override
    public void onTerminate() {
        LogUtils.v("onTerminate()","退出程序");
        super.onTerminate();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install belongs here because attachBaseContext runs before onCreate, so classes
        // from secondary dex files can be loaded before any setup code touches them.
        MultiDex.install(this);
    }
}
