/*
 * Connects circle screens to CircleApi. Each public method subscribes to one request and forwards
 * the result to one view callback interface. The two-argument constructor sorts a single view into
 * the five view fields by the interfaces it implements, so a method works only when that view
 * implements the interface the method reports to. The one-argument constructor leaves every view
 * null. List results go to refresh or load-more according to the page number, and the two
 * keyword-based lists share searchKeyword so that stale replies can be dropped.
 */
package com.renvilia.darling.parent.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.renvilia.darling.parent.api.DataApiFactory;
import com.renvilia.darling.parent.api.circle.CircleApi;
import com.renvilia.darling.parent.base.BaseIView;
import com.renvilia.darling.parent.bean.BaseListResultBean;
import com.renvilia.darling.parent.bean.CircleBean;

import java.util.ArrayList;

import rx.Subscriber;

public class CirclePresenter {

    /**
     * Used only to obtain the API from DataApiFactory.
     */
    private Context mContext;
    private CircleApi api;
    /**
     * Each view field stays null unless the two-argument constructor received a view implementing
     * its interface. A callback on a null field throws NullPointerException, so the view passed in
     * must cover every method the caller uses.
     */
    private ListDataView listDataView;
    private CreateView createView;
    private DetalisView detalisView;
    private EditView editView;
    private SendView sendView;
    /**
     * Holds the latest value sent by searchTopicList or getGroupList. Because both methods share
     * this one field, a pending reply from either is discarded once a different value has been
     * recorded.
     */
    private String searchKeyword;

    /**
     * onRefresh receives a first page or a whole list; onLoadMore receives later pages and also
     * the recommend results.
     */
    public interface ListDataView extends BaseIView {

        void onRefresh(ArrayList<CircleBean> list);

        void onLoadMore(ArrayList<CircleBean> list);
    }

    public interface CreateView extends BaseIView {
        void onCreateSuccess(CircleBean msg);
    }

    public interface DetalisView extends BaseIView {
        void onDetalis(CircleBean bean);
    }

    public interface EditView extends BaseIView {
        void onEditSuccess(CircleBean msg);
    }

    public interface SendView extends BaseIView {
        void onSendSuccess(CircleBean msg);
    }

    /**
     * With no views set, every method here has nowhere to deliver, so this form suits callers that
     * only use getCircleApi.
     */
    public CirclePresenter(Context context) {
        mContext = context;
        api = DataApiFactory.getInstance().createCircleAPI(mContext);
    }

    /**
     * The checks are independent rather than else-if, so one view implementing several interfaces
     * fills several fields; a view implementing none leaves all of them null.
     */
    public CirclePresenter(Context context, BaseIView iv) {
        mContext = context;
        if (iv instanceof CreateView)
            createView = (CreateView) iv;
        if (iv instanceof ListDataView)
            listDataView = (ListDataView) iv;
        if (iv instanceof DetalisView)
            detalisView = (DetalisView) iv;
        if (iv instanceof EditView)
            editView = (EditView) iv;
        if (iv instanceof SendView)
            sendView = (SendView) iv;
        api = DataApiFactory.getInstance().createCircleAPI(mContext);
    }

    /**
     * Exposes the API so callers can subscribe to requests that this presenter does not wrap.
     */
    public CircleApi getCircleApi() {
        return this.api;
    }

    /**
     * The reply is a plain String, so success passes null to onCreateSuccess; CreateView gets no
     * bean from this call.
     */
    public void create(String groupName, String file, String description) {
        this.api.createCircle(groupName, file, description).subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                createView.onErrorEvent(e.getMessage());
            }

            @Override
            public void onNext(String msg) {
                createView.onCreateSuccess(null);
            }
        });
    }

    /**
     * The whole list arrives at once and always goes to onRefresh.
     */
    public void getMineCircleList() {
        this.api.getMineCircle().subscribe(new Subscriber<ArrayList<CircleBean>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                listDataView.onErrorEvent(e.getMessage());
            }

            @Override
            public void onNext(ArrayList<CircleBean> circleBeen) {
                listDataView.onRefresh(circleBeen);
            }
        });
    }

    /**
     * Unlike getMineCircleList, the results are delivered through onLoadMore.
     */
    public void getRecommend() {
        this.api.getRecommendCircle().subscribe(new Subscriber<ArrayList<CircleBean>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                listDataView.onErrorEvent(e.getMessage());
            }

            @Override
            public void onNext(ArrayList<CircleBean> circleBeen) {
                listDataView.onLoadMore(circleBeen);
            }
        });
    }

    /**
     * onError is empty, so the view receives nothing when this request fails.
     */
    public void getCircleDetails(String groupId) {
        this.api.getCircleDetail(groupId).subscribe(new Subscriber<CircleBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(CircleBean circleBeans) {
                detalisView.onDetalis(circleBeans);
            }
        });
    }

    public void getGroupTopicList(String groupId, String number, String size) {
        this.api.getGroupTopicList(groupId, number, size).subscribe(new Subscriber<BaseListResultBean<CircleBean>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                listDataView.onErrorEvent(e.getMessage());
            }

            @Override
            public void onNext(BaseListResultBean<CircleBean> circleBeans) {
                // The page number is compared as text: only exactly "1" refreshes, and anything
                // else, such as "01", appends. For example, calls with "1" and then "2" produce
                // onRefresh and then onLoadMore.
                if (number.equals("1")) {
                    listDataView.onRefresh(circleBeans.getList());
                } else {
                    listDataView.onLoadMore(circleBeans.getList());
                }
            }
        });
    }

    /**
     * 创建话题
     *
     * @param groupId
     * @param title
     * @param headLine
     * @param image
     * @param content
     */
    public void createTopic(String groupId, String title, String headLine, String image, String content) {
        this.api.createTopic(groupId, title, headLine, image, content).subscribe(new Subscriber<CircleBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                createView.onErrorEvent(e.getMessage());
            }

            @Override
            public void onNext(CircleBean circleBeans) {
                // Unlike create, the created topic's bean is passed on to the view.
                createView.onCreateSuccess(circleBeans);
            }
        });
    }

    /**
     * Shares DetalisView with getCircleDetails and getCommentDetails, so the view cannot tell
     * which request a bean answers; failures here are not reported.
     */
    public void getTopicDetails(String topicId) {
        this.api.getTopicDetail(topicId).subscribe(new Subscriber<CircleBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(CircleBean circleBeans) {
                detalisView.onDetalis(circleBeans);
            }
        });
    }

    public void getTopicCommentList(String topicId, String pageNumber, String pageSize) {
        this.api.getTopicCommentList(topicId, pageNumber, pageSize).subscribe(new Subscriber<BaseListResultBean<CircleBean>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                listDataView.onErrorEvent(e.getMessage());
            }

            @Override
            public void onNext(BaseListResultBean<CircleBean> circleBeans) {
                // Same text rule as getGroupTopicList: only exactly "1" goes to onRefresh.
                if (pageNumber.equals("1")) {
                    listDataView.onRefresh(circleBeans.getList());
                } else {
                    listDataView.onLoadMore(circleBeans.getList());
                }
            }
        });
    }

    /**
     * Arguments reach the API in the order groupId, topicId, headLine, content, images;
     * createTopic's order differs, with image before content.
     */
    public void createComment(String groupId, String topicId, String headLine, String content, String images) {
        this.api.createComment(groupId, topicId, headLine, content, images).subscribe(new Subscriber<CircleBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                createView.onErrorEvent(e.getMessage());
            }

            @Override
            public void onNext(CircleBean circleBeans) {
                createView.onCreateSuccess(circleBeans);
            }
        });
    }

    /**
     * Sends the circle's id, name, file, description and image through editCircle. Success reaches
     * EditView with null rather than the updated circle.
     */
    public void editComment(String groupId, String groupName, String file, String description, String image) {
        this.api.editCircle(groupId, groupName, file, description, image).subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                editView.onErrorEvent(e.getMessage());
            }

            @Override
            public void onNext(String msg) {
                editView.onEditSuccess(null);
            }
        });
    }

    /**
     * The invitation list is delivered whole through onRefresh; failures are not reported.
     */
    public void getinviteList(String groupId) {
        this.api.inviteList(groupId).subscribe(new Subscriber<ArrayList<CircleBean>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(ArrayList<CircleBean> circleBeen) {
                listDataView.onRefresh(circleBeen);
            }
        });
    }

    /**
     * Needs SendView. Failures are silent, so the view only ever hears of success, and then with
     * null.
     */
    public void sendInvite(String userId, String groupId) {
        this.api.sendInvite(userId, groupId).subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(String str) {
                sendView.onSendSuccess(null);
            }
        });
    }

    /**
     * The list is delivered whole through onRefresh, and errors go to onErrorEvent.
     */
    public void getUserAttentionList(String groupId) {
        this.api.getAttentionList(groupId).subscribe(new Subscriber<ArrayList<CircleBean>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                listDataView.onErrorEvent(e.getMessage());
            }

            @Override
            public void onNext(ArrayList<CircleBean> circleBeen) {
                listDataView.onRefresh(circleBeen);
            }
        });
    }

    /**
     * Reports success through CreateView.onCreateSuccess(null), so the view must implement
     * CreateView even though nothing is created; failures are silent.
     */
    public void saveCollectTopic(String topicId) {
        this.api.saveCollectTopic(topicId).subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(String str) {
                createView.onCreateSuccess(null);
            }
        });
    }

    /**
     * The page size is fixed at 10.
     */
    public void searchTopicList(final String keyword, int pageNumber) {
        // The keyword is recorded before the request, so the reply check compares against the most
        // recent call. For example, searching "ca" and then "cat" sets the field to "cat"; if the
        // "ca" reply arrives later, "ca" differs from "cat" and is ignored. Errors skip this check
        // and always reach the view.
        searchKeyword = keyword;
        this.api.searchTopicList(keyword, pageNumber, 10).subscribe(new Subscriber<BaseListResultBean<CircleBean>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                listDataView.onErrorEvent(e.getMessage());
            }

            @Override
            public void onNext(BaseListResultBean<CircleBean> resultBean) {
                // A reply for a keyword typed before the latest one is dropped.
                if (!TextUtils.equals(keyword, searchKeyword)) return;
                // pageNumber is an int here, so 1 refreshes and any other value, including 0,
                // appends.
                if (pageNumber == 1) {
                    listDataView.onRefresh(resultBean.getList());
                } else {
                    listDataView.onLoadMore(resultBean.getList());
                }
            }
        });
    }

    /**
     * Same paging as searchTopicList; failures reach the view through onErrorEvent.
     */
    public void getGroupList(final String mGroupCategories, int mPageNumber) {
        // TextUtils.equals treats two nulls as equal, so a null category still passes the check
        // below when it is the latest recorded value.
        searchKeyword = mGroupCategories;
        api.getGroupList(mGroupCategories, mPageNumber, 10).subscribe(new Subscriber<BaseListResultBean<CircleBean>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                listDataView.onErrorEvent(e.getMessage());
            }

            @Override
            public void onNext(BaseListResultBean<CircleBean> datas) {
                // A reply for a keyword typed before the latest one is dropped.
                if (!TextUtils.equals(mGroupCategories, searchKeyword)) return;
                if (mPageNumber == 1) {
                    listDataView.onRefresh(datas.getList());
                } else {
                    listDataView.onLoadMore(datas.getList());
                }
            }
        });
    }

    /**
     * Shares DetalisView with circle and topic details; errors reach the view through onErrorEvent.
     */
    public void getCommentDetails(String topicId ,String commentId){
        this.api.getCommentDetail(topicId,commentId).subscribe(new Subscriber<CircleBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                detalisView.onErrorEvent(e.getMessage());
            }

            @Override
            public void onNext(CircleBean circleBean) {
                detalisView.onDetalis(circleBean);
            }
        });
    }

    /**
     * Sends the user id, comment id and coin count to appreciate. Success reaches SendView with
     * null and failure goes to onErrorEvent, whereas sendInvite ignores failures.
     */
    public void admire(String userId ,String commentId ,int coin){
        this.api.appreciate(userId,commentId, coin).subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                sendView.onErrorEvent(e.getMessage());
            }

            @Override
            public void onNext(String s) {
                sendView.onSendSuccess(null);
            }
        });
    }

}
