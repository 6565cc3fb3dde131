/*
 * Turns user-related screen actions into UserAPI requests and sends each reply or error to one of
 * the nested view callback interfaces. The constructor records a typed reference for every one of
 * those interfaces the given view implements, so a caller should use only the methods whose
 * interface its view implements; the other references stay null. Most list methods share one
 * pattern: a fixed page size of "10", page 1 replaces the shown list and later pages append to it.
 * Login stores the user in app preferences and sets a JPush alias whose result mAliasCallback only
 * logs.
 */
package com.renvilia.darling.parent.presenter;

import android.content.Context;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.renvilia.darling.parent.api.DataApiFactory;
import com.renvilia.darling.parent.api.user.UserAPI;
import com.renvilia.darling.parent.base.BaseIView;
import com.renvilia.darling.parent.base.WaShaiApplication;
import com.renvilia.darling.parent.bean.BaseListResultBean;
import com.renvilia.darling.parent.bean.CircleBean;
import com.renvilia.darling.parent.bean.MsgBean;
import com.renvilia.darling.parent.bean.RichBean;
import com.renvilia.darling.parent.bean.ShowBean;
import com.renvilia.darling.parent.bean.UserBean;
import com.renvilia.darling.ui.utils.LogUtils;

import java.util.ArrayList;
import java.util.Set;

import rx.Subscriber;

public class UserInfoPresenter {
    private Context mContext;
    private CreateView createView;
    private LoginView loginView;
    private UserInfoView infoView;
    private UserListView userListView;
    private ListDataView listDataView;
    private UpdataView updataView;
    private MiCoinListView miCoinListView;
    private MsgView mMsgView;

    /**
     * Log tag used only by mAliasCallback for JPush alias results.
     */
    private String TAG = "Jpush";
    private UserAPI userAPI;
    /**
     * Holds the keyword of the most recent getUserList call; that method's onNext compares against
     * it to discard replies for earlier searches.
     */
    private String searchKeyword;

    /**
     * One view may implement several of the nested interfaces, and each match is stored, so a
     * screen can serve, say, both CreateView and LoginView through one presenter.
     */
    public UserInfoPresenter(Context context, BaseIView view) {
        this.mContext = context;
        if (view instanceof CreateView) {
            createView = (CreateView) view;
        }
        if (view instanceof LoginView) {
            loginView = (LoginView) view;
        }
        if (view instanceof UserInfoView) {
            infoView = (UserInfoView) view;
        }
        if (view instanceof UserListView) {
            userListView = (UserListView) view;
        }
        if (view instanceof ListDataView) {
            listDataView = (ListDataView) view;
        }
        if (view instanceof UpdataView) {
            updataView = (UpdataView) view;
        }
        if (view instanceof MiCoinListView) {
            miCoinListView = (MiCoinListView) view;
        }
        if (view instanceof MsgView) {
            mMsgView = (MsgView) view;
        }
        // Built once per presenter; every request method below and getUserApi share this instance.
        userAPI = DataApiFactory.getInstance().createUserAPI(context);
    }

    /**
     * Returns the same instance the presenter uses, for callers that need an API call with no
     * matching method here.
     */
    public UserAPI getUserApi() {
        return userAPI;
    }

    /**
     * Errors reach onErrorEvent, which CreateView inherits from BaseIView, and a success passes
     * the server's string to onGetCodeSuccess. e.getMessage() may be null, and here and in every
     * onError below it is passed on unchanged.
     */
    public void sendCode(String mobile, int type) {
        userAPI.getCode(mobile, type).subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                createView.onErrorEvent(e.getMessage());
            }

            @Override
            public void onNext(String s) {
                createView.onGetCodeSuccess(s);
            }
        });
    }


    public void register(String phone, String pwd, String code) {
        // The API receives code before pwd, which is not this method's parameter order; keep the
        // two in step when changing either signature.
        userAPI.register(phone, code, pwd).subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                createView.onFailed(e.getMessage());
            }

            @Override
            public void onNext(String s) {
                createView.onSuccess();
            }
        });
    }

    public void login(String username, String psw) {
        userAPI.login(username, psw).subscribe(new Subscriber<UserBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                loginView.onError(e.getMessage());
            }

            // On a non-null bean this stores it, registers the push alias, marks the name as set
            // when present, and only then calls loginSuccess, so the view sees stored data when it
            // reacts.
            @Override
            public void onNext(UserBean userBean) {
                if (userBean != null) {
                    WaShaiApplication.getInstance().getAppPrefrences().setUserBean(userBean);
                    // The alias is the user id; the JPush result arrives later on mAliasCallback,
                    // and loginSuccess below does not wait for it.
                    JPushInterface.setAliasAndTags(mContext, userBean.getUserId(), null, mAliasCallback);
                    // The flag is only ever set true here; an empty name leaves any earlier value
                    // in preferences as it was.
                    if (!TextUtils.isEmpty(userBean.getUserName())) {
                        WaShaiApplication.getInstance().getAppPrefrences().setIsSettingName(true);
                    }
                    loginView.loginSuccess();
                } else {
                    // A null bean clears the stored token and makes no call on loginView, so the
                    // screen gets neither loginSuccess nor onError.
                    WaShaiApplication.getInstance().getAppPrefrences().setToken(null);
                }
            }
        });
    }


    public void getUserInfo(String phone) {
        userAPI.getUserInfo(phone).subscribe(new Subscriber<UserBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                infoView.onErrorEvent(e.getMessage());
            }

            @Override
            public void onNext(UserBean userBean) {
                // The view is told first, even with a null bean; preferences are updated only for
                // a non-null one.
                infoView.onUserInfo(userBean);
                if (userBean != null) {
                    WaShaiApplication.getInstance().getAppPrefrences().setUserBean(userBean);
                }
            }
        });
    }

    public void getFindPwd(String mobile, String code, String newPwd) {
        // Shares onSuccess and onFailed with register and getUpdataPwd, so a screen using more
        // than one of them must track which request it made.
        userAPI.findPwd(mobile, code, newPwd).subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                createView.onFailed(e.getMessage());
            }

            @Override
            public void onNext(String s) {
                createView.onSuccess();
            }
        });
    }

    public void getUpdataPwd(String mobile, String oldPwd, String newPwd) {
        // Reported through the same CreateView callbacks as register and getFindPwd.
        userAPI.updatePwd(mobile, oldPwd, newPwd).subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                createView.onFailed(e.getMessage());
            }

            @Override
            public void onNext(String s) {
                createView.onSuccess();
            }
        });
    }

    public void getOhterUserInfo(String userId) {
        userAPI.getOtherUserInfo(userId).subscribe(new Subscriber<UserBean>() {
            @Override
            public void onCompleted() {

            }

            // A failure is reported as onUserInfo(null), so UserInfoView must treat null as the
            // error case; unlike getUserInfo, nothing is written to preferences.
            @Override
            public void onError(Throwable e) {
                infoView.onUserInfo(null);
            }

            @Override
            public void onNext(UserBean userBean) {
                infoView.onUserInfo(userBean);
            }
        });
    }

    /**
     * pageNumber is a string and only the exact text "1" counts as a refresh, so "01" would be
     * appended as a later page; it must not be null, since equals is called on it.
     */
    public void getUserList(final String keyword, String groupId, final String pageNumber) {
        // Assigned before the request starts. Example: calling with "a" then "ab" leaves "ab"
        // here, so if the reply for "a" arrives last, TextUtils.equals("a", "ab") is false and
        // that reply is dropped. Two null keywords compare equal.
        searchKeyword = keyword;
        userAPI.getUserList(keyword, groupId, pageNumber, "10").subscribe(new Subscriber<BaseListResultBean<CircleBean>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                userListView.onErrorEvent(e.getMessage());
            }

            @Override
            public void onNext(BaseListResultBean<CircleBean> circleBeanBaseListResultBean) {
                // A reply for a keyword typed before the latest one is dropped.
                if (!TextUtils.equals(keyword, searchKeyword)) return;
                if (pageNumber.equals("1")) {
                    userListView.onRefreshUser(circleBeanBaseListResultBean.getList());
                } else {
                    userListView.onLoad(circleBeanBaseListResultBean.getList());
                }

            }
        });
    }

    /**
     * The int page becomes text by concatenation, e.g. 3 gives "3"; page 1 replaces the list in
     * ListDataView and any other page appends.
     */
    public void getMyShowKidList(final int pageNumber) {
        userAPI.getMyShowKidList(pageNumber + "", "10").subscribe(new Subscriber<BaseListResultBean<ShowBean>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                listDataView.onErrorEvent(e.getMessage());
            }

            @Override
            public void onNext(BaseListResultBean<ShowBean> showBeanBaseListResultBean) {
                if (pageNumber == 1) {
                    listDataView.onRefreshShowBean(showBeanBaseListResultBean.getList());
                } else {
                    listDataView.onLoadShowBean(showBeanBaseListResultBean.getList());
                }

            }
        });
    }

    public void getMyQuestionList(final int pageNumber) {
        // Same paging pattern and ListDataView callbacks as getMyShowKidList, so a screen cannot
        // tell these lists apart by callback alone.
        userAPI.getMyQuestionList(pageNumber + "", "10").subscribe(new Subscriber<BaseListResultBean<ShowBean>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                listDataView.onErrorEvent(e.getMessage());
            }

            @Override
            public void onNext(BaseListResultBean<ShowBean> showBeanBaseListResultBean) {
                if (pageNumber == 1) {
                    listDataView.onRefreshShowBean(showBeanBaseListResultBean.getList());
                } else {
                    listDataView.onLoadShowBean(showBeanBaseListResultBean.getList());
                }

            }
        });
    }


    public void getMyCommentList(final int pageNumber) {
        // Same paging pattern and ListDataView callbacks as the other ShowBean lists.
        userAPI.getMyCommentList(pageNumber + "", "10").subscribe(new Subscriber<BaseListResultBean<ShowBean>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                listDataView.onErrorEvent(e.getMessage());
            }

            @Override
            public void onNext(BaseListResultBean<ShowBean> showBeanBaseListResultBean) {
                if (pageNumber == 1) {
                    listDataView.onRefreshShowBean(showBeanBaseListResultBean.getList());
                } else {
                    listDataView.onLoadShowBean(showBeanBaseListResultBean.getList());
                }

            }
        });
    }

    public void getMyAttention(final int pageNumber) {
        // Same paging pattern; the reply's ShowBean list goes to ListDataView.
        userAPI.getMyAttentionList(pageNumber + "", "10").subscribe(new Subscriber<BaseListResultBean<ShowBean>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                listDataView.onErrorEvent(e.getMessage());
            }

            @Override
            public void onNext(BaseListResultBean<ShowBean> showBeanBaseListResultBean) {
                if (pageNumber == 1) {
                    listDataView.onRefreshShowBean(showBeanBaseListResultBean.getList());
                } else {
                    listDataView.onLoadShowBean(showBeanBaseListResultBean.getList());
                }

            }
        });
    }

    public void getAttentionMe(final int pageNumber) {
        // Same paging pattern and ListDataView callbacks as getMyAttention.
        userAPI.getAttentionMeList(pageNumber + "", "10").subscribe(new Subscriber<BaseListResultBean<ShowBean>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                listDataView.onErrorEvent(e.getMessage());
            }

            @Override
            public void onNext(BaseListResultBean<ShowBean> showBeanBaseListResultBean) {
                if (pageNumber == 1) {
                    listDataView.onRefreshShowBean(showBeanBaseListResultBean.getList());
                } else {
                    listDataView.onLoadShowBean(showBeanBaseListResultBean.getList());
                }

            }
        });
    }

    public void getAttentionGroup(final int pageNumber) {
        // Feeds the same UserListView callbacks as getUserList but neither reads nor changes
        // searchKeyword, so its replies are never filtered.
        userAPI.getCircleAttentionList(pageNumber + "", "10").subscribe(new Subscriber<BaseListResultBean<CircleBean>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                userListView.onErrorEvent(e.getMessage());
            }

            @Override
            public void onNext(BaseListResultBean<CircleBean> showBeanBaseListResultBean) {
                if (pageNumber == 1) {
                    userListView.onRefreshUser(showBeanBaseListResultBean.getList());
                } else {
                    userListView.onLoad(showBeanBaseListResultBean.getList());
                }

            }
        });
    }

    public void getCollectList(final int pageNumber) {
        // Same paging pattern and ListDataView callbacks as the other ShowBean lists.
        userAPI.getCollectList(pageNumber + "", "10").subscribe(new Subscriber<BaseListResultBean<ShowBean>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                listDataView.onErrorEvent(e.getMessage());
            }

            @Override
            public void onNext(BaseListResultBean<ShowBean> showBeanBaseListResultBean) {
                if (pageNumber == 1) {
                    listDataView.onRefreshShowBean(showBeanBaseListResultBean.getList());
                } else {
                    listDataView.onLoadShowBean(showBeanBaseListResultBean.getList());
                }

            }
        });
    }

    public void updata(String name, String img, String introduce, String bgImg, String gender, String provinceId, String cityId, String districtId, String province, String city, String district) {
        // All eleven values go to the API in the order received; the view gets the server's string
        // as is.
        userAPI.updata(name, img, introduce, bgImg, gender, provinceId, cityId, districtId, province, city, district).subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                updataView.onErrorEvent(e.getMessage());
            }

            @Override
            public void onNext(String s) {
                updataView.onUpdata(s);
            }
        });
    }

    public void getMiCoinList(String type, final int page) {
        // type passes through unchanged; page 1 calls onRefresh and any other page onLoad on
        // MiCoinListView.
        userAPI.getMiCoinExChange(type, page + "", "10").subscribe(new Subscriber<BaseListResultBean<RichBean>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                miCoinListView.onErrorEvent(e.getMessage());
            }

            @Override
            public void onNext(BaseListResultBean<RichBean> richBeanBaseListResultBean) {
                if (page == 1) {
                    miCoinListView.onRefresh(richBeanBaseListResultBean.getList());
                } else {
                    miCoinListView.onLoad(richBeanBaseListResultBean.getList());
                }

            }
        });

    }

    /**
     * Errors go to the list view's onErrorEvent. The page size is fixed at 10, and page 1 replaces
     * the list.
     */
    public void getUserDynamicList(String userId,final int pageNumber) {
        userAPI.getUserDynamicList(userId, pageNumber + "", "10").subscribe(new Subscriber<BaseListResultBean<ShowBean>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                listDataView.onErrorEvent(e.getMessage());
            }

            @Override
            public void onNext(BaseListResultBean<ShowBean> showBeanBaseListResultBean) {
                // Page 1 passes the list to onRefreshShowBean; any other page passes it to
                // onLoadShowBean.
                if (pageNumber == 1) {
                    listDataView.onRefreshShowBean(showBeanBaseListResultBean.getList());
                } else {
                    listDataView.onLoadShowBean(showBeanBaseListResultBean.getList());
                }

            }
        });
    }

    public void getNotifyList(final int pageNumber) {
        // Uses the same MsgView callbacks as getMsgList, so a screen showing both must track which
        // request is pending.
        userAPI.getNotifyList(pageNumber +"", "10").subscribe(new Subscriber<BaseListResultBean<MsgBean>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                mMsgView.onErrorEvent(e.getMessage());
            }

            @Override
            public void onNext(BaseListResultBean<MsgBean> msgBeanBaseListResultBean) {
                if (pageNumber == 1) {
                    mMsgView.onRefreshMsg(msgBeanBaseListResultBean.getList());
                } else {
                    mMsgView.onLoadMsg(msgBeanBaseListResultBean.getList());
                }

            }
        });
    }


    public void getMsgList(String targetUserId, String notifyId, final int pageNumber) {
        // targetUserId and notifyId go to the API as given; paging works as in getNotifyList.
        userAPI.getMessageList(targetUserId,notifyId, pageNumber+"", "10").subscribe(new Subscriber<BaseListResultBean<MsgBean>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                mMsgView.onErrorEvent(e.getMessage());
            }

            @Override
            public void onNext(BaseListResultBean<MsgBean> msgBeanBaseListResultBean) {
                if (pageNumber == 1) {
                    mMsgView.onRefreshMsg(msgBeanBaseListResultBean.getList());
                } else {
                    mMsgView.onLoadMsg(msgBeanBaseListResultBean.getList());
                }

            }
        });
    }


    /**
     * An instance field initializer, so it is assigned before the constructor body runs and is
     * ready when login's onNext uses it. It only logs and never retries or tells any view.
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
            // Code 0 and code 6002 log at info level; any other code logs at error level together
            // with its number.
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
     * Callbacks for sendCode, register, getFindPwd and getUpdataPwd; errors from sendCode use
     * onErrorEvent while the others use onFailed.
     */
    public interface CreateView extends BaseIView {
        void onSuccess();

        void onFailed(String failed);

        void onGetCodeSuccess(String code);
    }

    /**
     * Receives loginSuccess only for a non-null user and onError for request failures.
     */
    public interface LoginView extends BaseIView {
        void loginSuccess();

        void onError(String msg);
    }

    /**
     * onUserInfo may get null from getUserInfo's reply or from a getOhterUserInfo failure.
     */
    public interface UserInfoView extends BaseIView {
        void onUserInfo(UserBean userBean);
    }

    /**
     * Fed by getUserList and getAttentionGroup; onRefreshUser replaces the list and onLoad appends
     * a page.
     */
    public interface UserListView extends BaseIView {
        void onRefreshUser(ArrayList<CircleBean> circleBeen);

        void onLoad(ArrayList<CircleBean> circleBeen);
    }

    /**
     * Shared by seven ShowBean list methods; onRefreshShowBean is for page 1 and onLoadShowBean
     * for later pages.
     */
    public interface ListDataView extends BaseIView {
        void onRefreshShowBean(ArrayList<ShowBean> showBeen);

        void onLoadShowBean(ArrayList<ShowBean> showBeen);
    }

    /**
     * onUpdata receives the raw string from the profile update reply.
     */
    public interface UpdataView extends BaseIView {
        void onUpdata(String success);
    }

    /**
     * Fed only by getMiCoinList, with onRefresh for page 1 and onLoad for later pages.
     */
    public interface MiCoinListView extends BaseIView {

        void onRefresh(ArrayList<RichBean> richBeen);

        void onLoad(ArrayList<RichBean> richBeen);
    }

    /**
     * Fed by getNotifyList and getMsgList, whose replies use the same two methods.
     */
    public interface MsgView extends BaseIView {

        void onRefreshMsg(ArrayList<MsgBean> msgBeen);

        void onLoadMsg(ArrayList<MsgBean> msgBeen);
    }
}
