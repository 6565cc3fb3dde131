/*
 * Fetches show-kid lists, details, comments, likes, searches and new entries through a
 * ShowKidDataApi obtained from DataApiFactory, and passes each result or error to a view callback.
 * Each public request method makes one API call and subscribes with an RxJava Subscriber; onNext
 * or onError calls one of the stored view fields, and onCompleted does nothing. For the paged list
 * calls, page 1 results go to the view's onRefresh and later pages go to onLoad. Calls share two
 * pieces of state. The page counter mPageNumber is set by onRefresh and onLoad and stepped back on
 * failure. searchKeyword lets the two search methods ignore replies for a keyword that has since
 * changed.
 */
package com.renvilia.darling.parent.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.renvilia.darling.parent.api.DataApiFactory;
import com.renvilia.darling.parent.api.ShowKid.ShowKidDataApi;
import com.renvilia.darling.parent.base.BaseIView;
import com.renvilia.darling.parent.bean.BaseListResultBean;
import com.renvilia.darling.parent.bean.ShowBean;

import java.util.ArrayList;

import rx.Subscriber;

public class ShowKidPrerenter extends AbsPrerenter {
    public Context mContext;
    /**
     * Built once in each constructor from the factory's createChannelAPI, and the same instance
     * serves every request. getApi also exposes it.
     */
    public ShowKidDataApi api;

    public ListDataView listDataView;
    public ChannelDetailView channelDetailView;

    /**
     * Set to 1 only in getChannelDetatis's error path, and passed with the message so that
     * ChannelDetailView can tell which request failed.
     */
    private int ApiType;
    private CreateView createView;
    /**
     * Holds the latest keyword passed to either searchSquare or searchShowKid. Both methods share
     * this field, so a search from one method also makes pending replies from the other stale when
     * the keywords differ.
     */
    private String searchKeyword;

    /**
     * Sets no view fields, so listDataView, channelDetailView and createView all stay null. Any
     * callback that reaches a view needs an instance built with the two-argument constructor.
     */
    public ShowKidPrerenter(Context mContext) {
        this.mContext = mContext;
        this.api = DataApiFactory.getInstance().createChannelAPI(this.mContext);
    }

    /**
     * The three instanceof checks are independent. A view that implements several of the
     * interfaces fills every matching field, and a view that implements none leaves all three
     * null.
     */
    public ShowKidPrerenter(Context mContext, BaseIView baseIView) {
        this.mContext = mContext;

        if (baseIView instanceof ListDataView) {
            this.listDataView = (ListDataView) baseIView;
        }

        if (baseIView instanceof ChannelDetailView) {
            this.channelDetailView = (ChannelDetailView) baseIView;
        }

        if (baseIView instanceof CreateView) {
            this.createView = (CreateView) baseIView;
        }

        this.api = DataApiFactory.getInstance().createChannelAPI(this.mContext);
    }

    /**
     * Stores the requested page in mPageNumber before the call. The callbacks read that shared
     * field when the reply arrives, not the argument.
     */
    public void getShowKidTypelList(String type, int pageNumber, String city) {
        mPageNumber = pageNumber;
        api.getShowKidTypelList(type, mPageNumber, city).subscribe(new Subscriber<BaseListResultBean<ShowBean>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Rolls the counter back so the next onLoad asks for the failed page again. For
                // example, if page 3 fails, mPageNumber drops to 2, and onLoad raises it back to
                // 3. A failed first page stays at 1.
                if (mPageNumber > 1) mPageNumber--;
                listDataView.onErrorEvent(e.getMessage());
            }

            @Override
            public void onNext(BaseListResultBean<ShowBean> channelBeanBaseListResultBean) {
                // Page 1 replaces the view's list through onRefresh, and any later page is handed
                // to onLoad.
                if (mPageNumber == 1) {
                    listDataView.onRefresh(channelBeanBaseListResultBean.getList());
                } else {
                    listDataView.onLoad(channelBeanBaseListResultBean.getList());
                }
            }
        });
    }
    /**
     * Always delivers through onRefresh because the result is not paged. Errors are swallowed, so
     * the view gets no callback at all on failure.
     */
    public void getChannelIndex() {
        api.getShowKidIndex().subscribe(new Subscriber<ArrayList<ShowBean>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(ArrayList<ShowBean> channelBeen) {
                listDataView.onRefresh(channelBeen);
            }
        });
    }


    /**
     * Delivers the single fetched item to channelDetailView.onDetails.
     */
    public void getChannelDetatis(String id) {
        api.getShowKidDetails(id).subscribe(new Subscriber<ShowBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ApiType = 1;
                channelDetailView.onErrorEvent(ApiType, e.getMessage());
            }

            @Override
            public void onNext(ShowBean channelBean) {
                channelDetailView.onDetails(channelBean);
            }
        });
    }

    /**
     * Uses the final pageNumber captured by the subscriber and leaves mPageNumber untouched, so it
     * does not disturb the counter used by onRefresh and onLoad.
     */
    public void getShowKidRecommend(String path,final int pageNumber,int pageSize) {
        api.getShowKidRecommendList(path, pageNumber, pageSize).subscribe(new Subscriber<BaseListResultBean<ShowBean>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                listDataView.onErrorEvent(e.getMessage());
            }

            @Override
            public void onNext(BaseListResultBean<ShowBean> recommendBeanBaseListResultBean) {
                if (pageNumber == 1) {
                    listDataView.onRefresh(recommendBeanBaseListResultBean.getList());
                } else {
                    listDataView.onLoad(recommendBeanBaseListResultBean.getList());
                }
            }
        });
    }

    public void getCommentList(String channelId, final int pageNumber) {
        // The page number and the fixed page size of 10 are sent as strings.
        api.getCommentList(channelId, "" + pageNumber, "10").subscribe(new Subscriber<BaseListResultBean<ShowBean>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // On failure the view receives an empty list through onRefresh instead of an
                // error, so the comment list is cleared rather than left with stale rows.
                listDataView.onRefresh(new ArrayList<ShowBean>());
            }

            @Override
            public void onNext(BaseListResultBean<ShowBean> commentBeanBaseListResultBean) {
                if (pageNumber == 1) {
                    listDataView.onRefresh(commentBeanBaseListResultBean.getList());
                } else {
                    listDataView.onLoad(commentBeanBaseListResultBean.getList());
                }
            }
        });
    }

    /**
     * Reports errors with the message-only onErrorEvent on channelDetailView, unlike
     * getChannelDetatis, which also passes ApiType.
     */
    public void saveComment(String channelId, String content) {
        api.saveComment(channelId, content).subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                channelDetailView.onErrorEvent(e.getMessage());
            }

            @Override
            public void onNext(String bean) {
                channelDetailView.onSaveComment(bean);
            }
        });


    }

    /**
     * Both outcomes go through onLike. The flag tells them apart, and on failure the string is the
     * exception message, not a server reply.
     */
    public void channelLike(final String channelId, String type) {
        api.channelLike(channelId, type).subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                channelDetailView.onLike(e.getMessage(),false);
            }

            @Override
            public void onNext(String s) {
                channelDetailView.onLike(s,true);
            }
        });
    }

    /**
     * Follows the same page-1-refresh, later-page-load split as the other list calls, keyed on the
     * captured PageNumber argument.
     */
    public void getHostList(final int PageNumber,int pageSize) {
        api.getHostList(PageNumber, pageSize).subscribe(new Subscriber<BaseListResultBean<ShowBean>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                listDataView.onErrorEvent(e.getMessage());
            }

            @Override
            public void onNext(BaseListResultBean<ShowBean> channelBeanBaseListResultBean) {
                if (PageNumber == 1) {
                    listDataView.onRefresh(channelBeanBaseListResultBean.getList());
                } else {
                    listDataView.onLoad(channelBeanBaseListResultBean.getList());
                }
            }
        });
    }

    /**
     * Fetches the given user's attention list. Paging and error handling match getHostList.
     */
    public void getAttentionList(String userId, final int pageNumber, int pageSize) {
        api.getAttentionList(userId, pageNumber, pageSize).subscribe(new Subscriber<BaseListResultBean<ShowBean>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                listDataView.onErrorEvent(e.getMessage());
            }

            @Override
            public void onNext(BaseListResultBean<ShowBean> attentionBeanBaseListResultBean) {
                if (pageNumber == 1) {
                    listDataView.onRefresh(attentionBeanBaseListResultBean.getList());
                } else {
                    listDataView.onLoad(attentionBeanBaseListResultBean.getList());
                }
            }
        });
    }

    /**
     * The string returned on success is discarded, and onCreateSuccess is always called with null.
     */
    public void createShowKid(String title, String image, String path, String description, String type) {
        api.createShowKid(title, image, path, description, type).subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                createView.onErrorEvent(e.getMessage());
            }

            @Override
            public void onNext(String s) {
                createView.onCreateSuccess(null);
            }
        });
    }

    //搜索广场
    public void searchSquare(final String typeId,final int pageNumber) {
        // Recorded before the request starts, so a search issued later overwrites it before this
        // reply can arrive. For example, after searches for "a" and then "ab", the reply for "a"
        // finds searchKeyword equal to "ab" and returns early.
        searchKeyword = typeId;
        api.searchSquare(typeId, "" + pageNumber, "10").subscribe(new Subscriber<BaseListResultBean<ShowBean>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
               // The error path is not filtered by keyword, so a failure from an outdated search
               // still reaches the view, and it passes null rather than an empty list.
               listDataView.onRefresh(null);
            }

            @Override
            public void onNext(BaseListResultBean<ShowBean> commentBeanBaseListResultBean) {
                // A reply for a keyword typed before the latest one is dropped.
                if (!TextUtils.equals(typeId, searchKeyword)) return;
                if (pageNumber == 1) {
                    listDataView.onRefresh(commentBeanBaseListResultBean.getList());
                } else {
                    listDataView.onLoad(commentBeanBaseListResultBean.getList());
                }
            }
        });
    }

    public void searchShowKid(final String name,final int pageNumber) {
        // Shares searchKeyword with searchSquare and uses the same page size of 10 sent as a
        // string.
        searchKeyword = name;
        api.searchShowKid(name, "" + pageNumber, "10").subscribe(new Subscriber<BaseListResultBean<ShowBean>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // As in searchSquare, a failure reaches the view as onRefresh(null) whatever the
                // current keyword is.
                listDataView.onRefresh(null);
            }

            @Override
            public void onNext(BaseListResultBean<ShowBean> commentBeanBaseListResultBean) {
                // A reply for a keyword typed before the latest one is dropped.
                if (!TextUtils.equals(name, searchKeyword)) return;
                if (pageNumber == 1) {
                    listDataView.onRefresh(commentBeanBaseListResultBean.getList());
                } else {
                    listDataView.onLoad(commentBeanBaseListResultBean.getList());
                }
            }
        });
    }


    /**
     * Resets the counter to 1, so the reply is delivered through listDataView.onRefresh and later
     * onLoad calls continue from page 2.
     */
    public void onRefresh(String tid) {
        mPageNumber = 1;
        getShowKidTypelList(tid, mPageNumber, null);

    }

    /**
     * Same as the one-argument form but passes a city filter through to getShowKidTypelList.
     */
    public void onRefresh(String tid,String city) {
        mPageNumber = 1;
        getShowKidTypelList(tid, mPageNumber, city);
    }

    /**
     * Advances the shared counter before requesting. After a refresh it asks for page 2, then page
     * 3, and so on. A failed page rolls the counter back, so the next call repeats that page.
     */
    public void onLoad(String tid) {
        mPageNumber++;
        getShowKidTypelList(tid, mPageNumber, null);
    }

    /**
     * The city variant of onLoad. Its paging follows the same counter rules.
     */
    public void onLoad(String tid,String city) {
        mPageNumber++;
        getShowKidTypelList(tid, mPageNumber, city);
    }


    public ShowKidDataApi getApi() {
        return api;
    }

    /**
     * The list callbacks that the paged requests use. onRefresh gets first-page, index and
     * search-reset results, and onLoad gets every later page.
     */
    public interface ListDataView extends BaseIView {
        void onRefresh(ArrayList<ShowBean> data);

        void onLoad(ArrayList<ShowBean> data);

    }


    /**
     * The callbacks for createShowKid. Success always arrives with a null ShowBean.
     */
    public interface CreateView extends BaseIView {
        void onCreateSuccess(ShowBean showBean);

        void onFailure(String msg);
    }

    /**
     * The detail-screen callbacks. onLike carries either the server reply or the error message,
     * selected by isSuccess.
     */
    public interface ChannelDetailView extends BaseIView {
        void onDetails(ShowBean channelBean);

        void onLike(String errormsg, boolean isSuccess);

        void onCommentList(ArrayList<ShowBean> commentBeanArrayList);

        void onRecommendList(ArrayList<ShowBean> recommendBeanArrayList);

        void onSaveComment(String comment);

    }
}
