/*
 * Shows a topic feed: a grid of topic categories sits as a header above a pull-to-refresh,
 * load-more list of topics. initViews asks the presenter for categories, and showCategory then
 * fills the grid, attaches the header and requests page 1 of the list. The first page comes back
 * through showContentList and later pages through loadMoreContentList. The shared page counter is
 * passed with each request, along with the ad helper's data for that page, and each returned list
 * is handed back to the helper under that page. Tapping a topic raises its read count, keeps its
 * position in the list's tag and opens a detail screen, and a later LikeEvent writes the new like
 * count into that row.
 */
package com.renvilia.darling.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.renvilia.darling.ui.R;
import com.renvilia.darling.ui.activity.ProductionDetalisActivity;
import com.renvilia.darling.ui.activity.TopicActivity;
import com.renvilia.darling.ui.activity.TopicDetalisActivity;
import com.renvilia.darling.ui.activity.TopicMeActivity;
import com.renvilia.darling.ui.activity.TopicSerachActivity;
import com.renvilia.darling.ui.adapter.TopicCategoryAdapter;
import com.renvilia.darling.ui.adapter.TopicListAdapter;
import com.renvilia.darling.ui.base.BaseFragment;
import com.renvilia.darling.ui.base.DarlingApplication;
import com.renvilia.darling.ui.entity.ProductBean;
import com.renvilia.darling.ui.entity.TopicBean;
import com.renvilia.darling.ui.entity.TopicCategoryBean;
import com.renvilia.darling.ui.event.LikeEvent;
import com.renvilia.darling.ui.helper.AdHepler;
import com.renvilia.darling.ui.presenter.TopicPrerenter;
import com.renvilia.darling.ui.utils.LogUtils;

import de.greenrobot.event.Subscribe;

import java.util.ArrayList;

import per.su.gear.widget.HeadBarView;
import per.su.gear.widget.NoScrollGridView;
import per.su.gear.widget.XListView;

public class TopicFragment extends BaseFragment implements TopicPrerenter.TopicInfoView {

    private HeadBarView headBarView;
    private View mHead;
    private NoScrollGridView mNsGridview;
    private XListView mXListView;

    private TopicCategoryAdapter topicCategoryAdapter;
    private TopicListAdapter topicListAdapter;
    private ImageView mSearchView;

    /**
     * Passes a null title, so no "title" argument is stored and onPostCreate leaves the head bar
     * alone.
     */
    public static TopicFragment newInstance() {
        return newInstance(null);
    }

    public static TopicFragment newInstance(String title) {
        TopicFragment fragment = new TopicFragment();
        Bundle args = new Bundle();
        // Null or empty titles are left out of the bundle, so onPostCreate reads null and skips
        // the head bar setup.
        if (!TextUtils.isEmpty(title)) {
            args.putString("title", title);
        }
        fragment.setArguments(args);
        return fragment;
    }

    private TopicPrerenter prerenter;
    private int page = 1;
    private AdHepler adHepler;
    private ArrayList<TopicCategoryBean> mCategoryBeans;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_topic;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // initViews must run first because it binds the views the listeners below attach to and
        // creates the presenter and adapter they use.
        initViews();
        // Both factory methods set an arguments bundle, so this lookup has a bundle to read when
        // the fragment came from either of them.
        String title = getArguments().getString("title");
        if (!TextUtils.isEmpty(title)) {
            headBarView.setVisibility(View.VISIBLE);
            setBarTitle(headBarView, title);
            mSearchView = headBarView.addRightItem(R.mipmap.ic_search_gray, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TopicSerachActivity.launch(TopicFragment.this.getActivity());
                }
            });
        }
        xListViewClick();
        nsGridviewClick();
    }

    public void initViews() {
        headBarView = (HeadBarView) getView().findViewById(R.id.topic_head_bar);
        // The category header is inflated without a parent and is added to the list only when
        // showCategory runs.
        mHead = LayoutInflater.from(getActivity()).inflate(R.layout.item_topic_noscr, null);

        mNsGridview = (NoScrollGridView) mHead.findViewById(R.id.ns_gridview);

        mXListView = (XListView) getView().findViewById(R.id.xListView);
        topicCategoryAdapter = new TopicCategoryAdapter(getActivity());
        topicListAdapter = new TopicListAdapter(getActivity());
        prerenter = new TopicPrerenter(getActivity(), this);
        // Starts the loading chain: the category response reaches showCategory, which in turn
        // requests the first page of topics.
        prerenter.getTopicCategory();
        adHepler = new AdHepler();
    }

    private void xListViewClick() {
        mXListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 1 and sends the ad helper's data for that page with the
                // request.
                page = 1;
                prerenter.getTopicListRefresh(null, null, null, null, adHepler.getAdTopicData(page), page);
            }

            @Override
            public void onLoadMore() {
                // The counter is raised before the request, so the callbacks hand the ad helper
                // the page that was just asked for.
                page++;
                prerenter.getTopicListRefresh(null, null, null, null, adHepler.getAdTopicData(page), page);
            }
        });
        mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int location, long id) {
                LogUtils.e("tag", "" + location);
                LogUtils.e("tag", ((TopicBean) parent.getAdapter().getItem(location)).getTitle());
                // The parent's adapter counts header rows as well, so location indexes headers and
                // topics alike, and the instanceof check limits the rest of this handler to topic
                // items.
                Object o = parent.getAdapter().getItem(location);
                if (o instanceof TopicBean) {
                    TopicBean bean = (TopicBean) o;
                    int count = bean.getReadCount();
                    // The read count is raised only in the local bean and shows at once after
                    // notifyDataSetChanged.
                    bean.setReadCount(++count);
                    // The tapped row's adapter index (the list's two header rows left out) is kept
                    // as the list's tag so a later LikeEvent can update the same row.
                    mXListView.setTag(location - mXListView.getHeaderViewsCount());
                    topicListAdapter.notifyDataSetChanged();
                    // Topics with category type 1 open as a product, and all other topics open the
                    // topic detail screen.
                    if (bean.getCategoryType() == 1) {
                        startActivityToProduct(bean);
                    } else {
                        TopicDetalisActivity.launch(TopicFragment.this.getActivity(), bean.getId(), bean.getIsExist());
                    }
                }
            }
        });
        topicListAdapter.setOnClickAdListener(new TopicListAdapter.clickAd() {
            @Override
            public void onClicKAdListener(String id) {
                prerenter.click(id);
            }
        });
    }

    private void startActivityToProduct(TopicBean bean) {
        // Copies the topic's content, title, image and id into a new ProductBean, with the author
        // id used as its user id.
        ProductBean productBean = new ProductBean();
        productBean.setContent(bean.getContent());
        productBean.setTitle(bean.getTitle());
        productBean.setImage(bean.getImage());
        productBean.setUserId(bean.getAuthorId());
        productBean.setId(bean.getId());
        ProductionDetalisActivity.launch(getActivity(), productBean);
    }

    private void nsGridviewClick() {
        mNsGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the eighth cell is the extra entry appended in showCategory
                if (position == 7) {
                    TopicMeActivity.launch(getActivity());
                } else {
                    // Receives the full category list, not the trimmed grid list, so grid
                    // positions 0 to 6 match the first seven entries.
                    TopicActivity.launch(getActivity(), position, mCategoryBeans);
                }

            }
        });
    }

    @Override
    public void showCategory(ArrayList<TopicCategoryBean> topicBeans) {
        ArrayList<TopicCategoryBean> mList = new ArrayList<>();
        mCategoryBeans = topicBeans;
        DarlingApplication.getInstance().setmCategoryBeans(mCategoryBeans);
        // With more than seven categories, the grid shows the first seven plus one blank
        // TopicCategoryBean as an eighth cell. For example, 10 categories give 8 cells. With seven
        // or fewer, the list is shown unchanged, and the full list is still kept in mCategoryBeans
        // and in the application.
        if (topicBeans.size() > 7) {
            for (int i = 0; i < 7; i++) {
                mList.add(topicBeans.get(i));
            }
            TopicCategoryBean topicCategoryBean = new TopicCategoryBean();
            mList.add(topicCategoryBean);
            topicBeans = mList;
        }
        topicCategoryAdapter.setList(topicBeans);
        mNsGridview.setAdapter(topicCategoryAdapter);
        // Passing false for isSelectable keeps the category header from being clickable as a list
        // row.
        mXListView.addHeaderView(mHead, null, false);
        page = 1;
        prerenter.getTopicListRefresh(null, null, null, null, adHepler.getAdTopicData(page), page);
    }

    @Override
    public void showContentList(ArrayList<TopicBean> topicBeans) {
        // Records the returned topics with the ad helper under the current page before they are
        // displayed.
        adHepler.setAdTopicData(topicBeans, page);
        topicListAdapter.setList(topicBeans);
        // Setting the adapter again replaces whatever rows were shown before with this first page.
        mXListView.setAdapter(topicListAdapter);
        mXListView.stopViews();
    }

    @Override
    public void loadMoreContentList(ArrayList<TopicBean> topicBeans) {
        adHepler.setAdTopicData(topicBeans, page);
        // Appends in place to the list the adapter already holds, so earlier pages stay on screen.
        topicListAdapter.getList().addAll(topicBeans);
        topicListAdapter.notifyDataSetChanged();
        mXListView.stopViews();
    }

    @Override
    public void showEmpty(boolean isShow) {
        if (isShow) {
            // Shows a single placeholder item with data type 1 instead of topics. When isShow is
            // false the current rows stay as they are.
            ArrayList<TopicBean> datas = new ArrayList<>();
            TopicBean topic = new TopicBean();
            topic.setDataType(1);
            datas.add(topic);
            topicListAdapter.setList(datas);
            mXListView.setAdapter(topicListAdapter);
        }
        mXListView.stopViews();
    }

    @Subscribe
    public void onEventMainThread(LikeEvent object) {
        // The tag stays null until a topic is tapped, so like events that arrive before any tap
        // change nothing.
        if (mXListView.getTag() != null) {
            // The tag holds the adapter index of the tapped row.
            int postion = (int) mXListView.getTag();
            int zanCount = object.getLikeCount();
            // For example, with two header views a tap at location 3 stores 1, so the new like
            // count goes to the second topic in the adapter.
            topicListAdapter.getItem(postion).setLikeCount(zanCount);
            topicListAdapter.notifyDataSetChanged();
        }


    }
}
