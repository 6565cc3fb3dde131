/*
 * Shows the signed-in user's own topics in a paged XListView, above a row of read, like and
 * comment counts. On each resume it reads the user id, reloads page 1 and requests the statistics.
 * Pull-to-refresh and load-more call the same presenter method with the page reset or incremented.
 * The presenter answers through the view callbacks: showContentList replaces the adapter's list,
 * loadMoreContentList appends to it, showEmpty switches between the publish prompt and the list,
 * and showStatistic fills the counts.
 */
package com.renvilia.darling.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvilia.darling.ui.R;
import com.renvilia.darling.ui.adapter.TopicMeAdapter;
import com.renvilia.darling.ui.base.BaseActivity;
import com.renvilia.darling.ui.base.DarlingApplication;
import com.renvilia.darling.ui.entity.TopicBean;
import com.renvilia.darling.ui.entity.TopicCategoryBean;
import com.renvilia.darling.ui.entity.TopicMeStatisticsBean;
import com.renvilia.darling.ui.presenter.TopicPrerenter;
import com.renvilia.darling.ui.widget.RedDotImageView;

import java.util.ArrayList;

import per.su.gear.widget.XListView;

public class TopicMeActivity extends BaseActivity implements View.OnClickListener, TopicPrerenter.TopicInfoView, TopicPrerenter.TopicMeView {
    private TopicMeAdapter adapter;
    private TopicPrerenter prerenter;
    /**
     * Read fresh in onResume, so refresh and load-more always use the current user's id.
     */
    private String userId;

    private RedDotImageView mIvRead;
    private TextView mTvRead;
    private LinearLayout mLayoutRead;
    private RedDotImageView mIvZan;
    private TextView mTvZan;
    private LinearLayout mLayoutZan;
    private RedDotImageView mIvMsg;
    private TextView mTvMsg;
    private LinearLayout mLayoutMsg;
    private XListView mXListView;
    private TextView mTvPublishTopic;
    private TextView mTvReadRedTopic;
    private LinearLayout mLayoutPublishTopic;
    private LinearLayout mLayoutMeTopic;
    private TextView mAddTopic;
    /**
     * The 1-based page last requested; load-more increments it before asking.
     */
    private int page = 1;

    public static void launch(Context context) {
        Intent intent = new Intent(context, TopicMeActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_topic_me;
    }

    @Override
    protected void onInitialize(Bundle savedInstanceState) {
        setBarTitle("我的话题");
        initViews();
        initClickListener();
    }

    public void initViews() {
        mIvRead = (RedDotImageView) findViewById(R.id.iv_read);
        mTvRead = (TextView) findViewById(R.id.tv_read);
        mLayoutRead = (LinearLayout) findViewById(R.id.layout_read);
        mIvZan = (RedDotImageView) findViewById(R.id.iv_zan);
        mTvZan = (TextView) findViewById(R.id.tv_zan);
        mLayoutZan = (LinearLayout) findViewById(R.id.layout_zan);
        mIvMsg = (RedDotImageView) findViewById(R.id.iv_msg);
        mTvMsg = (TextView) findViewById(R.id.tv_msg);
        mLayoutMsg = (LinearLayout) findViewById(R.id.layout_msg);
        mXListView = (XListView) findViewById(R.id.xListView);


        mTvPublishTopic = (TextView) findViewById(R.id.tv_publish_topic);
        mTvReadRedTopic = (TextView) findViewById(R.id.tv_read_red_topic);
        mLayoutPublishTopic = (LinearLayout) findViewById(R.id.layout_publish_topic);
        mLayoutMeTopic = (LinearLayout) findViewById(R.id.layout_me_topic);

        adapter = new TopicMeAdapter(getActivity());
        // This activity is passed twice because it implements both the topic-info view and the
        // topic-me view.
        prerenter = new TopicPrerenter(getActivity(), this, this);

        // Must run after the layout is inflated, since it adds an item to the head bar.
        addRightView();
    }


    public void initClickListener() {
        mLayoutZan.setOnClickListener(this);
        mLayoutMsg.setOnClickListener(this);
        mLayoutRead.setOnClickListener(this);
        mTvReadRedTopic.setOnClickListener(this);

        mTvPublishTopic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PublishActivity.launch(getActivity(), null);
            }
        });

        mXListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                page = 1;
                // The user id fills two parameters of the request and the first two arguments are
                // null, the same call that onResume makes.
                prerenter.getMyTopicListRefresh(null, null,
                        userId, userId, page);
            }

            @Override
            public void onLoadMore() {
                // Increments before the request; for example, after page 1 the next load-more asks
                // for page 2.
                page++;
                prerenter.getMyTopicListRefresh(null, null,
                        userId, userId, page);
            }
        });

        mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list reports positions one ahead of the adapter, so 1 is subtracted; tapping
                // position 1 opens adapter item 0.
                TopicDetalisActivity.launch(getActivity(), adapter.getItem(position - 1).getId());
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The read, like and message panels open TopicMeLookActivity with 1, 2 and 3 respectively.
        // Only the message panel clears its red dot on tap.
        if (v.getId() == R.id.layout_read) {
            TopicMeLookActivity.launch(getActivity(), 1);
        } else if (v.getId() == R.id.layout_zan) {
            TopicMeLookActivity.launch(getActivity(), 2);
        } else if (v.getId() == R.id.layout_msg) {
            TopicMeLookActivity.launch(getActivity(), 3);
            mIvMsg.showRedDot(false);
        } else if (v.getId() == R.id.tv_read_red_topic) {
            TopicHotActivity.launch(getActivity());
        }
    }

    /**
     * Required by TopicInfoView; categories are not shown on this screen.
     */
    @Override
    public void showCategory(ArrayList<TopicCategoryBean> topicCategoryBeans) {

    }

    @Override
    public void showContentList(ArrayList<TopicBean> topicBeans) {
        // Swaps in the new list and reattaches the adapter, which repaints the list from its first
        // row.
        adapter.setList(topicBeans);
        mXListView.setAdapter(adapter);
    }


    @Override
    public void loadMoreContentList(ArrayList<TopicBean> topicBeans) {
        // Appends to the adapter's existing list, so showContentList must have run first to give
        // the adapter a list.
        adapter.getList().addAll(topicBeans);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showEmpty(boolean isShow) {
        if (isShow) {
            mLayoutPublishTopic.setVisibility(View.VISIBLE);
            mLayoutMeTopic.setVisibility(View.GONE);
        } else {
            mLayoutPublishTopic.setVisibility(View.GONE);
            mLayoutMeTopic.setVisibility(View.VISIBLE);
        }
        // Runs in both branches, so the list's refresh and load-more indicators stop whether or
        // not content was found.
        mXListView.stopViews();
    }

    @Override
    public void showStatistic(TopicMeStatisticsBean bean) {
        // The counts are turned into strings by appending an empty string.
        mTvZan.setText(bean.getLikeCount() + "");
        mTvRead.setText(bean.getReadCount() + "");
        mTvMsg.setText(bean.getCommentCounts() + "");
        //是否有新的话题消息
        if (bean.getRemindCount() > 0) {
            //显示新消息
            mIvMsg.showRedDot(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        userId = DarlingApplication.getInstance().getDataProvider().getUserId();
        // Always reloads page 1 and resets the page field. After returning, load-more
        // continues from page 2.
        page = 1;
        prerenter.getMyTopicListRefresh(null, null,
                userId, userId, page);
        // Statistics are refetched on each resume along with page 1.
        prerenter.getStatistic(0);
    }

    private void addRightView() {
        mAddTopic = new TextView(getActivity());
        mAddTopic.setText("发布");
        mAddTopic.setGravity(Gravity.CENTER);
        mAddTopic.setTextAppearance(getActivity(), R.style.app_text_body_z);
        mAddTopic.setTextColor(getActivity().getResources().getColor(R.color.app_text_color_b));
        // Gives the text item horizontal padding of 30 pixels on each side.
        mAddTopic.setPadding(30, 0, 30, 0);
        mAddTopic.setBackgroundResource(R.drawable.shape_square_app_white_gray);
        mAddTopic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PublishActivity.launch(getActivity(), null);
            }
        });
        // The item is added to the head bar before its margins are set, because it has no layout
        // params until it has a parent; the cast that follows holds only if the head bar gives it
        // LinearLayout params.
        getHeadBarView().addRightItem(mAddTopic);
        ((LinearLayout.LayoutParams) mAddTopic.getLayoutParams()).setMargins(10, 10, 10, 10);
    }
}
