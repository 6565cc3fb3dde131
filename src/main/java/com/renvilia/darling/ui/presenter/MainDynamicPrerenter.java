/*
 * Feeds the main dynamic screen: a paged list of entries for the user's student and classroom,
 * plus praise, unpraise, comment and delete actions. initialize reads the stored user from
 * ClientPrefrences and the ids from the application's data provider. It must run before queryList
 * and deleteDynamic, which use the API it creates, while praise, unPraise and conment build their
 * own API instance on each call. Paging uses mPageNumber and mPageSize inherited from
 * AbsPrerenter. refreshList sets page 1, loadMore adds one, and queryList's callbacks pick between
 * a first-page update and an appended page. The action callbacks fill in missing user names with
 * mUserName before the result reaches the view.
 */
package com.renvilia.darling.ui.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.renvilia.darling.ui.R;
import com.renvilia.darling.ui.api.DataApiFactory;
import com.renvilia.darling.ui.api.datasource.dynamic.IDynamicDataApi;
import com.renvilia.darling.ui.base.DarlingApplication;
import com.renvilia.darling.ui.entity.CommentBean;
import com.renvilia.darling.ui.entity.CommentResult;
import com.renvilia.darling.ui.entity.DynamicBean;
import com.renvilia.darling.ui.entity.PraiseBean;
import com.renvilia.darling.ui.entity.UserBean;
import com.renvilia.darling.ui.preferences.ClientPrefrences;
import com.renvilia.darling.ui.presenter.face.AbsPrerenter;
import com.renvilia.darling.ui.result.BaseListResultBean;

import java.util.ArrayList;

import per.su.gear.fcae.IGearView;

import rx.Subscriber;

public class MainDynamicPrerenter extends AbsPrerenter {

    private IDynamicDataApi dynamicDataApi;
    private MainDynamicView mMainDynamicView;
    private String mUserId;
    private UserBean userBean;
    private String mUserName;
    private String mStudentId;
    private String mClassroomID;
    private Context mContext;

    public MainDynamicPrerenter(Context context,
                                MainDynamicView listView) {
        this.mContext = context;
        this.mMainDynamicView = listView;
    }

    public void initialize() {
        dynamicDataApi = DataApiFactory.getInstance().createDynamicDataAPI(mContext);
        userBean = ClientPrefrences.getUserBean(mContext);
        // Without a stored user the view gets onError and the user, student and classroom ids stay
        // null.
        if (userBean != null) {
            mUserId = userBean.getUserId();

            mUserName = DarlingApplication.getInstance().getDataProvider().getUser().getName();
            // A null name becomes an empty string, so the name fallbacks in the praise and comment
            // callbacks never set null.
            if (mUserName == null) mUserName = "";
            mStudentId = DarlingApplication.getInstance().getDataProvider().getCurrentStudentId();
            mClassroomID = DarlingApplication.getInstance().getDataProvider().getClassRoomId();
        } else {
            this.mMainDynamicView.onError(mContext.getString(R.string.exception_app_data));
        }
    }

    //调用接口
    public void queryList() {
        dynamicDataApi.queryList(mUserId, mStudentId, mClassroomID, mPageNumber + "", mPageSize + "").subscribe(new Subscriber<BaseListResultBean<DynamicBean>>() {
            @Override
            public void onCompleted() {
                mMainDynamicView.onCompleted();
            }

            @Override
            public void onError(Throwable throwable) {
                // A failure on page 1 is shown as a full error. On a later page the page number is
                // stepped back and only a tip is shown, e.g. a failed page 3 returns to 2.
                if (mPageNumber < 2) {
                    mMainDynamicView.onError(throwable.getMessage());
                } else {
                    mPageNumber--;
                    mMainDynamicView.showErrorTip(throwable.getMessage());
                }
            }

            @Override
            public void onNext(BaseListResultBean<DynamicBean> dynamicBeanBaseListResultBean) {
                // An empty first page calls onEmpty. On later pages only a null result or list is
                // skipped, so an empty list still reaches loadMore.
                if (mPageNumber < 2) {
                    if (dynamicBeanBaseListResultBean != null && dynamicBeanBaseListResultBean.getList() != null && dynamicBeanBaseListResultBean.getList().size() > 0) {
                        mMainDynamicView.showContent(dynamicBeanBaseListResultBean.getList());
                    } else {
                        mMainDynamicView.onEmpty();
                    }
                } else {
                    if (dynamicBeanBaseListResultBean != null && dynamicBeanBaseListResultBean.getList() != null) {
                        mMainDynamicView.loadMore(dynamicBeanBaseListResultBean.getList());
                    }

                }
            }
        });
    }

    public void refreshList() {
        mPageNumber = 1;
        queryList();
    }

    /**
     * The page number is raised before the request and rolled back on error, so a failed load
     * asks for the same page next time.
     */
    public void loadMore() {
        mPageNumber++;
        queryList();
    }


    public interface MainDynamicView extends IGearView {
        void showContent(ArrayList<DynamicBean> dynamicBeans);

        void loadMore(ArrayList<DynamicBean> dynamicBeans);

        void successPraise(PraiseBean praiseBean);

        void successUnPraise(PraiseBean praiseBean);

        void successConment(CommentBean comentBean);

        void successDelete(CommentBean comentBean);
    }


    public void praise(String id) {
        // The API is created here rather than taken from the field, so this call does not depend
        // on initialize having run.
        DataApiFactory.getInstance().createDynamicDataAPI(mContext).praise(id, mUserId, mStudentId).subscribe(new Subscriber<PraiseBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable throwable) {
                mMainDynamicView.showErrorTip(throwable.getMessage());
            }

            @Override
            public void onNext(PraiseBean praiseBean) {
                // The praise is sent under mUserId, so a missing or empty name in the reply is
                // filled with the current user's name.
                if (praiseBean.getUserName() == null || "".equals(praiseBean.getUserName())) {
                    praiseBean.setUserName(mUserName);
                }
                mMainDynamicView.successPraise(praiseBean);
            }
        });
    }

    public void unPraise(String id) {
        DataApiFactory.getInstance().createDynamicDataAPI(mContext).unPraise(id, mUserId).subscribe(new Subscriber<PraiseBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {
                mMainDynamicView.showErrorTip(throwable.getMessage());
            }

            @Override
            public void onNext(PraiseBean unPraiseBean) {
                if (unPraiseBean.getUserName() == null || "".equals(unPraiseBean.getUserName())) {
                    unPraiseBean.setUserName(mUserName);
                }
                // Unpraise gets the same name fallback as praise before the bean reaches the view.
                mMainDynamicView.successUnPraise(unPraiseBean);
            }
        });
    }

    public void conment(String commentText, String dynaimcId, final CommentBean parentCommentBean) {
        // A top-level comment sends a null parentId, while a reply sends the id of the comment it
        // answers.
        String parentId = null;
        if (parentCommentBean != null) {
            parentId = parentCommentBean.getId();
        }
        DataApiFactory.getInstance().createDynamicDataAPI(mContext).comment(commentText, dynaimcId, mUserId, mStudentId, parentId).subscribe(new Subscriber<CommentResult>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {
                mMainDynamicView.showErrorTip(throwable.getMessage());
            }

            @Override
            public void onNext(CommentResult commentResult) {
                if (parentCommentBean != null) {
                    CommentBean commentBean = commentResult.getComment();
                    // For a reply, the target name falls back to the parent comment's author and
                    // the author name falls back to the current user, each only when the server
                    // left it empty.
                    if (TextUtils.isEmpty(commentBean.getReplyToWho())) {
                        commentBean.setReplyToWho(parentCommentBean.getUserName());
                    }
                    if (TextUtils.isEmpty(commentBean.getUserName())) {
                        commentBean.setUserName(mUserName);
                    }

                    mMainDynamicView.successConment(commentBean);
                } else {
                    CommentBean commentBean = commentResult.getComment();
                    // For a top-level comment the author name is always set to mUserName, even
                    // when the server returned one.
                    commentBean.setUserName(mUserName);
                    mMainDynamicView.successConment(commentBean);
                }
            }
        });
    }

    /**
     * 删除动态
     */
    public void deleteDynamic(final CommentBean commentBean) {
        // The id comes from the bean passed in, and that same bean goes back through
        // successDelete, so the view gets the item it asked to remove.
        String dynamicId = commentBean.getId();
        dynamicDataApi.deleteDynaimc(mUserId, dynamicId).subscribe(new Subscriber<CommentResult>() {
            @Override
            public void onCompleted() {
                // A delete completion reaches the same onCompleted callback that list loading
                // uses.
                mMainDynamicView.onCompleted();
            }

            @Override
            public void onError(Throwable throwable) {
                mMainDynamicView.showErrorTip(throwable.getMessage());
            }

            @Override
            public void onNext(CommentResult s) {
                mMainDynamicView.successDelete(commentBean);
            }
        });
    }

}
