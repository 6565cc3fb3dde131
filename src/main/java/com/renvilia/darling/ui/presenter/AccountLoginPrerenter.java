/*
 * Signs a user in and preloads the profile data the app needs afterwards. login sends the
 * credentials, stores the returned UserBean, then branches on DarlingApplication.isParentClient:
 * parents fetch a ParentBean and then the student-to-school relations, while teachers fetch a
 * TeacherBean. Each branch saves its result in ClientPrefrences, reports loginSuccess to the
 * LoginView and starts an IM login through EMChatManager whose outcome is only logged. A failed
 * profile fetch clears the stored token and reports the error. The StudentView constructor serves
 * screens that only need getSchoolStudentData to reload the relations.
 */
package com.renvilia.darling.ui.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.renvilia.darling.ui.R;
import com.renvilia.darling.ui.api.DataApiFactory;
import com.renvilia.darling.ui.api.datasource.account.IAccountDataApi;
import com.renvilia.darling.ui.api.datasource.info.IInfoDataApi;
import com.renvilia.darling.ui.base.DarlingApplication;
import com.renvilia.darling.ui.entity.ParentBean;
import com.renvilia.darling.ui.entity.StudentSchoolBean;
import com.renvilia.darling.ui.entity.TeacherBean;
import com.renvilia.darling.ui.entity.UserBean;
import com.renvilia.darling.ui.preferences.ClientPrefrences;
import com.renvilia.darling.ui.utils.LogUtils;

import java.util.ArrayList;

import rx.Subscriber;
import rx.Subscription;

public class AccountLoginPrerenter {

    /**
     * Subscription of the login request, kept so onCompleted can unsubscribe from it.
     */
    private Subscription mSubscriber;

    private IAccountDataApi accountDataApi;
    private IInfoDataApi iInfoDataApi;
    private Context mContext;

    /**
     * Only one of loginView and studentView is set, depending on which constructor ran; the other
     * stays null, which is why getSchoolStudentData checks both.
     */
    private LoginView loginView;
    private StudentView studentView;

    /**
     * Set by login's onNext; the profile callbacks read its user id and IM account and password
     * from it, so they rely on login having delivered a bean first.
     */
    private UserBean userBean;

    /**
     * Bound to the main looper, so work posted from EMChatManager callbacks runs on the main
     * thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public AccountLoginPrerenter(Context context, LoginView loginView) {
        this.loginView = loginView;
        this.mContext = context;
        this.accountDataApi = DataApiFactory.getInstance().createAccountDataAPI(context);
        this.iInfoDataApi = DataApiFactory.getInstance().createInfoDataAPI(context);
    }

    public AccountLoginPrerenter(Context context, StudentView studentView) {
        this.mContext = context;
        this.studentView = studentView;
        this.accountDataApi = DataApiFactory.getInstance().createAccountDataAPI(context);
        this.iInfoDataApi = DataApiFactory.getInstance().createInfoDataAPI(context);
    }

    /**
     * Needs the LoginView constructor, since every callback here and in the follow-up requests
     * calls loginView. Success is not reported by this request but by the later profile fetch;
     * onCompleted fires as soon as the login stream itself ends.
     */
    public void login(String mobile, String password) {
        mSubscriber = this.accountDataApi.login(mobile, password)
                .subscribe(new Subscriber<UserBean>() {
                    @Override
                    public void onCompleted() {
                        loginView.onCompleted();
                        mSubscriber.unsubscribe();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        loginView.onError(e.getMessage());
                    }

                    @Override
                    public void onNext(UserBean bean) {
                        // Kept for the follow-up requests, which need the user id and the IM
                        // credentials.
                        userBean = bean;
                        // 存储 userBean
                        ClientPrefrences.storeUserBean(mContext, bean);
                        // 获取基本数据
                        if (DarlingApplication.isParentClient) {
                            getParentData(bean.getUserId());
                        } else {
                            getTeacherData(bean.getUserId());
                        }
                    }
                });
    }

    /**
     * On success stores the ParentBean and chains into getSchoolStudentData; loginSuccess comes
     * only after that second request, so a parent login needs both calls to succeed.
     */
    private void getParentData(final String userId) {
        this.iInfoDataApi.getParentBeanInfoById(userId).subscribe(new Subscriber<ParentBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                //清楚token信息
                DarlingApplication.getInstance().getAppPrefrences().setToken(null);
                loginView.onError(e.getMessage());
            }

            @Override
            public void onNext(ParentBean parentBean) {
                parentBean.getStudentList();
                ClientPrefrences.storeParenter(mContext, parentBean); //存储Parent

                //请求学生绑定到班级的关系
                getSchoolStudentData(userBean.getUserId());


            }
        });
    }

    /**
     * Public so a StudentView screen can reload the relations on its own. A non-null list is
     * stored and the current student index is reset to 0; a null list skips storage but still
     * notifies the views. Only the login path fires loginSuccess and the IM login.
     */
    public void getSchoolStudentData(String userId) {
        DataApiFactory.getInstance().createOrganizationDataAPI(mContext).queryOrganizationrelation(userId).subscribe(new Subscriber<ArrayList<StudentSchoolBean>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (loginView != null) {
                    loginView.onError(e.getMessage());
                }
            }

            @Override
            public void onNext(ArrayList<StudentSchoolBean> studentBeans) {
                if (studentBeans != null) {
                    ClientPrefrences.storeStudentSchoolList(mContext, studentBeans);
                    // 默认存储学生 ，当前学生的索引index
                    ClientPrefrences.storeCurrentStudentIndex(mContext, 0);
                }
                //获取School的下学生（小朋友）关系
                if (studentView != null) {
                    studentView.getStudentData();
                }
                if (loginView != null) {
                    loginView.loginSuccess();
                    // Started after loginSuccess and not awaited, so an IM failure does not undo
                    // the app login.
                    loginByHX(userBean.getIMAccount(), userBean.getIMPassword());
                }
            }
        });
    }

    /**
     * Unlike the parent path there is no second request: a non-null TeacherBean finishes the
     * login, while a null one counts as failure, reports the data-init tip and clears the token.
     */
    private void getTeacherData(final String userId) {
        this.iInfoDataApi.getTeacherInfoById(userId).subscribe(new Subscriber<TeacherBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                //清楚token信息
                DarlingApplication.getInstance().getAppPrefrences().setToken(null);
                loginView.onError(e.getMessage());
            }

            @Override
            public void onNext(TeacherBean teacherBean) {
                if (teacherBean != null) {
                    ClientPrefrences.storeTeacher(mContext, teacherBean);
                    //登陆IM
                    loginByHX(userBean.getIMAccount(), userBean.getIMPassword());
                    loginView.loginSuccess();
                } else {
                    loginView.onError(mContext.getString(R.string.tip_data_init_exception));
                    //清楚token信息
                    DarlingApplication.getInstance().getAppPrefrences().setToken(null);
                }
            }
        });
    }

    /**
     * Runs EMChatManager's asynchronous login with the IM account and password taken from the
     * UserBean. Success is logged on the main thread through mHandler and failure logs the code
     * and message; nothing is reported to either view.
     */
    private void loginByHX(String login, String passwd) {
        //登陆聊天
        EMChatManager.getInstance().login(login, passwd,
                new EMCallBack() {//回调
                    @Override
                    public void onSuccess() {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                LogUtils.e("AccountLoginPrerenter.loginByHX()", "success");
                            }
                        });
                    }

                    @Override
                    public void onProgress(int progress, String status) {

                    }

                    @Override
                    public void onError(int code, String message) {
                        LogUtils.e("AccountLoginPrerenter.loginByHX()", code + message);
                        mHandler.post(new Runnable() {
                            public void run() {
                            }
                        });
                    }
                });
    }

    /**
     * Contract for the login screen: onCompleted when the login request ends, onError with the
     * message of any failing step, loginSuccess once the profile data is stored.
     */
    public interface LoginView {
        void onCompleted();

        void onError(String error);

        void loginSuccess();
    }

    /**
     * Callback for screens that only need to know that the student-school relations were reloaded.
     */
    public interface StudentView {
        void getStudentData();
    }
}
