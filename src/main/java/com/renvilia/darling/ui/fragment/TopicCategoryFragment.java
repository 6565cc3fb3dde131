/*
 * Shows one topic category as a pull-to-refresh, paged list of topics using a TopicPrerenter. The
 * first page is requested in initViews; refresh resets to page 1 and load-more asks for the next
 * page, with the presenter answering through showContentList, loadMoreContentList or showEmpty.
 * Opening a topic stores its adapter index in the list view's tag, and a later LikeEvent uses that
 * tag to update the stored topic's like count in place.
 */
package com.renvilia.darling.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.renvilia.darling.ui.R;
import com.renvilia.darling.ui.activity.TopicDetalisActivity;
import com.renvilia.darling.ui.adapter.TopicListAdapter;
import com.renvilia.darling.ui.base.BaseFragment;
import com.renvilia.darling.ui.base.DarlingApplication;
import com.renvilia.darling.ui.entity.TopicBean;
import com.renvilia.darling.ui.entity.TopicCategoryBean;
import com.renvilia.darling.ui.event.LikeEvent;
import com.renvilia.darling.ui.presenter.TopicPrerenter;
import com.renvilia.darling.ui.widget.PageStatusLayout;

import de.greenrobot.event.Subscribe;

import java.util.ArrayList;

import per.su.gear.widget.XListView;

public class TopicCategoryFragment extends BaseFragment implements TopicPrerenter.TopicInfoView {
    private XListView mXListView;
    private TopicListAdapter topicListAdapter;
    private TopicPrerenter prerenter;


    private PageStatusLayout mLayoutPage;//页面布局
    private TextView mTvEmpty;
    private TopicCategoryBean mCategoryBean;
    /**
     * 1-based page for the next request. Refresh sets it to 1; load-more increments it before
     * asking, so from page 1 the next request is page 2.
     */
    private int page=1;
    public static TopicCategoryFragment getIntanse(TopicCategoryBean bean) {
        TopicCategoryFragment fragment = new TopicCategoryFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean",bean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_topiccategory;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // Requires the bean from getIntanse; initViews reads its id and name.
        mCategoryBean= (TopicCategoryBean) getArguments().get("bean");
        initViews();
    }

    public void initViews() {
        mXListView = (XListView) getView().findViewById(R.id.xListView);
        mTvEmpty = (TextView) getView().findViewById(R.id.tv_empty_);
        mLayoutPage = (PageStatusLayout) getView().findViewById(R.id.layout_pageStatus);
        topicListAdapter = new TopicListAdapter(getActivity());
        prerenter = new TopicPrerenter(getActivity(), this);
        // Same request as onRefresh, with page 1 written directly instead of through the field.
        prerenter.getTopicListRefresh(mCategoryBean.getId()+"", null, null, null, DarlingApplication.getInstance().getAdId(), 1);
        mXListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                page=1;
                prerenter.getTopicListRefresh(mCategoryBean.getId()+"", null, null, null, DarlingApplication.getInstance().getAdId(), page);
            }

            @Override
            public void onLoadMore() {
                page++;
                prerenter.getTopicListRefresh(mCategoryBean.getId()+"", null, null, null, DarlingApplication.getInstance().getAdId(), page);
            }
        });
        mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The code treats list position 0 as a non-data row, so the adapter index is
                // position - 1; e.g. tapping position 3 opens adapter item 2.
                TopicDetalisActivity.launch(getActivity(), topicListAdapter.getItem(position - 1).getId(), mCategoryBean.getName(),topicListAdapter.getItem(position - 1).getIsExist());
                // Stored so onEventMainThread knows which item's like count to update when the
                // detail screen reports a like.
                mXListView.setTag(position - 1);
            }
        });

    topicListAdapter.setOnClickAdListener(new TopicListAdapter.clickAd() {
        @Override
        public void onClicKAdListener(String id) {
            prerenter.click(id);
        }
    });

    }

    @Override
    public void showCategory(ArrayList<TopicCategoryBean> categoryBeans) {

    }

    @Override
    public void showContentList(ArrayList<TopicBean> topicBeans) {
        topicListAdapter.setList(topicBeans);
        // The adapter is set on each full load.
        mXListView.setAdapter(topicListAdapter);
        mXListView.stopViews();
    }

    @Override
    public void loadMoreContentList(ArrayList<TopicBean> topicBeans) {
        // Appends directly to the adapter's list and then notifies it, so the rows already shown
        // stay in place.
        topicListAdapter.getList().addAll(topicBeans);
        topicListAdapter.notifyDataSetChanged();
        mXListView.stopViews();
    }

    @Subscribe
    public void onEventMainThread(LikeEvent object) {

        // Nothing is updated until a topic has been opened and its index stored in the tag.
        if (mXListView.getTag() != null){
            int postion = (int) mXListView.getTag();
            int zanCount = object.getLikeCount();
            topicListAdapter.getItem(postion).setLikeCount(zanCount);
            topicListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showEmpty(boolean isShow) {
        // True shows the failed state with the empty-category message; false shows the list
        // content.
        if(isShow){
            mLayoutPage.showFailed("暂无本话题",null);
        }else{
            mLayoutPage.showContent();
        }

    }

}
