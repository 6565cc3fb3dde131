/*
 * Shows one user's profile header above that user's posts in a single pull-to-refresh list, and
 * keeps the stored follow state in step with changes made elsewhere. The user id comes from the
 * "userID" extra. initData requests the profile, which arrives in onUserInfo, and a page of posts,
 * which arrives in onRefreshShowBean or onLoadShowBean. mUserBean is shared state: onUserInfo sets
 * it, OperaHepler results and AttentionEvent posts change its follow flag, and onResume redraws
 * the header from it. The header view is added to the list before any data arrives, so item
 * positions are offset by it.
 */
package com.renvilia.darling.parent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renvilia.darling.parent.R;
import com.renvilia.darling.parent.adapter.MineDynamicAdapter;
import com.renvilia.darling.parent.base.BaseActivity;
import com.renvilia.darling.parent.base.WaShaiApplication;
import com.renvilia.darling.parent.bean.CircleBean;
import com.renvilia.darling.parent.bean.ShowBean;
import com.renvilia.darling.parent.bean.UserBean;
import com.renvilia.darling.parent.event.AttentionEvent;
import com.renvilia.darling.parent.helper.OperaHepler;
import com.renvilia.darling.parent.presenter.UserInfoPresenter;

import java.util.ArrayList;

import z.ld.utils.photo.FrescoImageLoad;
import com.renvilia.darling.ui.widget.PageStatusLayout;
import per.su.gear.widget.XListView;
import de.greenrobot.event.Subscribe;

public class MineDynamicActivity extends BaseActivity implements UserInfoPresenter.ListDataView, UserInfoPresenter.UserInfoView {
    private XListView mViewListview;
    private UserInfoPresenter presenter;
    private MineDynamicAdapter adapter;
    private String userID;
    private RelativeLayout mLayoutHead;
    private SimpleDraweeView mBackgroundIv;
    private SimpleDraweeView mAvatarIv;
    private TextView mUserNameTv;
    private TextView mUserDescribeTv;
    private TextView mTvCare;
    private UserBean mUserBean;
    /**
     * Page requested by getData; reset to 1 on refresh and raised on load-more.
     */
    private int pageNumber=1;
    /**
     * Created on the first bindView only, so the repeated binds from onResume don't add more bar
     * items.
     */
    private ImageView rightView;
    private PageStatusLayout mLlPager;

    public static void launch(Context context,String userId) {
        Intent intent = new Intent(context, MineDynamicActivity.class);
        intent.putExtra("userID",userId);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_mine_dynamic;
    }

    @Override
    protected void onInitialize(Bundle savedInstanceState) {
        // initViews creates the presenter and adapter that initData uses, so the order matters.
        initViews();
        initData();
        initOnClickListener();
    }

    public void initViews() {
        mViewListview = (XListView) findViewById(R.id.view_listview);
        mViewListview.setPullLoadEnable(false);
        mLlPager = (PageStatusLayout) findViewById(R.id.ll_pager);

        presenter = new UserInfoPresenter(getActivity(), this);
        adapter=new MineDynamicAdapter(getActivity());
        mViewListview.setAdapter(adapter);
        addHeadView();
    }

    private void initData(){
        // Read once here; refresh and load-more reuse the same id for every page.
        userID = getIntent().getStringExtra("userID");
        presenter.getOhterUserInfo(userID);
        getData();
    }

    private void initOnClickListener() {
        mViewListview.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                pageNumber=1;
                getData();
            }

            @Override
            public void onLoadMore() {
                pageNumber++;
                getData();
            }
        });

        mViewListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position 1 is the profile header view; items start after it
                if (position == 1){
                    // A tap on the header before onUserInfo has delivered a user does nothing.
                    if (mUserBean != null) MineDynamicPersonActivity.launch(getActivity(),mUserBean);
                }else {
                    CircleBean bean = new CircleBean();
                    // Subtracting 2 skips the list's own header and the profile header, so a tap
                    // at position 2 opens adapter item 0.
                    ShowBean mbean = adapter.getItem(position - 2);
                    // Uses the same showType mapping as the collect list. Type 2 also passes the
                    // author's name, and type 3 first copies the item's id into showkidId.
                    switch (mbean.getShowType()) {
                        case 1:
                            bean.setGroupId(mbean.getGroupId());
                            bean.setGroupName(mbean.getGroupName());
                            bean.setTopicId("" + mbean.getId());
                            CircleQuestionActivity.launch(getActivity(), bean);
                            break;
                        case 2:
                            bean.setGroupId(mbean.getGroupId());
                            bean.setGroupName(mbean.getGroupName());
                            bean.setTopicId("" + mbean.getTopicId());
                            bean.setCommentId("" + mbean.getId());
                            bean.setUserName(mbean.getUserName());
                            CircleReplyActivity.launch(getActivity(), bean);
                            break;
                        case 3:
                            mbean.setShowkidId(""+mbean.getId());
                            ShowKidDetailsActivity.launch(getActivity(), mbean);
                            break;
                    }
                }
            }
        });

        // Any success other than care_add counts as an unfollow. This relies on onUserInfo having
        // already set mUserBean, and it updates only the stored flag.
        OperaHepler.getInstance(getActivity()).setOperaResultListener(new OperaHepler.OperaResult() {
            @Override
            public void onSuccess(Object object, OperaHepler.OperaType type) {
                if (type ==OperaHepler.OperaType.care_add){
                    mUserBean.setHasAttention(1);
                }else {
                    mUserBean.setHasAttention(0);
                }
            }

            @Override
            public void onFailure(Object object, OperaHepler.OperaType type) {

            }
        });
    }

    private void getData() {
        presenter.getUserDynamicList(userID,pageNumber);
    }

    public void addHeadView() {
        // Inflated with no parent and then added as a list header, so the header scrolls with the
        // posts.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_dynamic_head, null);
        mBackgroundIv= (SimpleDraweeView) view.findViewById(R.id.background_iv);
        mAvatarIv = (SimpleDraweeView) view.findViewById(R.id.avatar_iv);
        mUserNameTv= (TextView) view.findViewById(R.id.user_name_tv);
        mUserDescribeTv=(TextView) view.findViewById(R.id.user_describe_tv);
        mTvCare = (TextView) view.findViewById(R.id.tv_care);
        mLayoutHead= (RelativeLayout) view.findViewById(R.id.layout_head);
        mViewListview.addHeaderView(view);
    }

    private void bindView(UserBean bean){
        if (rightView==null) {
            rightView=getHeadBarView().addRightItem(R.mipmap.ic_nav_mine_n, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MineDynamicPersonActivity.launch(getActivity(),mUserBean);
                }
            });
        }

        if (!TextUtils.isEmpty(bean.getBackground())){
            FrescoImageLoad.getInstance(getActivity()).load(bean.getBackground(),mBackgroundIv);
        }
        if (!TextUtils.isEmpty(bean.getAvatar())){
            FrescoImageLoad.getInstance(getActivity()).load(bean.getAvatar(),mAvatarIv);
        }
        mUserNameTv.setText(bean.getUserName());
        mUserDescribeTv.setText(bean.getIntroduce());

        // Compares against the logged-in user's id kept in app preferences, so the follow button
        // is hidden on the viewer's own profile.
        if (bean.getUserId().equals(WaShaiApplication.getInstance().getAppPrefrences().getUserBean().getUserId())){
            mTvCare.setVisibility(View.GONE);
        }else {
            mTvCare.setVisibility(View.VISIBLE);
            // A value of 1 means followed; any other value is passed to OperaHepler as not
            // followed.
            if (bean.getHasAttention()==1){
                OperaHepler.getInstance(getActivity()).hasUserCare(mTvCare,true,bean.getUserId());
            }else {
                OperaHepler.getInstance(getActivity()).hasUserCare(mTvCare,false,bean.getUserId());
            }

        }
    }

    @Override
    public void onRefreshShowBean(ArrayList<ShowBean> list) {
        if (list.size() > 0) {
            adapter.setList(list);
            // Same rule as the collect list: only a first page of 10 or more items turns load-more
            // on.
            if (list.size() > 9) {
                mViewListview.setPullLoadEnable(true);
            }
        }else {
            // An empty first page doesn't call showEmpty. NoData puts one placeholder ShowBean
            // with hasData false into the adapter, and showContent runs on both branches, so the
            // list and its header stay on screen.
            NoData();
        }
        showContent();
        mViewListview.stopViews();
    }

    private void NoData() {
        ArrayList<ShowBean> list = new ArrayList<>();
        ShowBean bean = new ShowBean();
        bean.setHasData(false);
        list.add(bean);
        adapter.setList(list);
        mViewListview.setAdapter(adapter);
    }

    @Override
    public void onLoadShowBean(ArrayList<ShowBean> list) {
        if (list.size() > 0) {
            adapter.getList().addAll(list);
            adapter.notifyDataSetChanged();
        }
        mViewListview.stopViews();
    }

    @Override
    public void onErrorEvent(String string) {
        // An error keeps whatever the list already holds and only shows the content and stops the
        // list's refresh state.
        showContent();
        mViewListview.stopViews();
    }

    @Override
    public void onUserInfo(UserBean userBean) {
        if (userBean != null) {
            this.mUserBean = userBean;
            // The title is the user's name with the "的主页" suffix.
            setBarTitle(userBean.getUserName() + "的主页");
            bindView(mUserBean);
        }
    }

    @Override
    public void onErrorEvent(int type, String string) {

    }

    /**
     * Receives the AttentionEvent that MineDynamicPersonActivity posts after a follow change. It
     * expects mUserBean to be set already, and the header picks up the new flag on the next
     * onResume.
     */
    @Subscribe
    public void onEventMainThread(AttentionEvent event){
        if (event.getHasAttention()==1){
            mUserBean.setHasAttention(1);
        }else {
            mUserBean.setHasAttention(0);
        }
    }

    @Override
    protected void onResume() {
        // The flag may have changed while another screen was on top, so the header is rebound.
        // mUserBean stays null until the first onUserInfo.
        if (mUserBean!=null){
            bindView(mUserBean);
        }
        super.onResume();
    }
}
