/*
 * Shows a profile page for either a person or an organization, chosen by a user id passed in the
 * launching intent. At startup it inflates a header into a load-more list, creates two presenters
 * and asks one for the profile and the other for statistics. The profile arrives through
 * showContent, which fills the header according to the profile type, sets the friend and follow
 * buttons, and loads the first topics and up to four products. Friend and follow taps call
 * presenter actions, and the callbacks addFriend, addCare, deleteCare and deleteFriend update the
 * buttons and counts. Scrolling to the bottom fetches further topic pages into the same adapter.
 */
package com.renvilia.darling.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvilia.darling.ui.R;
import com.renvilia.darling.ui.adapter.ProductAdapter;
import com.renvilia.darling.ui.adapter.TopicListAdapter;
import com.renvilia.darling.ui.base.BaseActivity;
import com.renvilia.darling.ui.base.DarlingApplication;
import com.renvilia.darling.ui.db.EaseUserDataBaseHelper;
import com.renvilia.darling.ui.entity.ProductBean;
import com.renvilia.darling.ui.entity.TopicBean;
import com.renvilia.darling.ui.entity.TopicCategoryBean;
import com.renvilia.darling.ui.entity.TopicMeStatisticsBean;
import com.renvilia.darling.ui.entity.UserOrOrgBean;
import com.renvilia.darling.ui.net.api.BaseApi;
import com.renvilia.darling.ui.presenter.MainStudentPrerenter;
import com.renvilia.darling.ui.presenter.TopicPrerenter;
import com.renvilia.darling.ui.widget.RedDotImageView;

import java.util.ArrayList;

import per.su.gear.control.GearImageLoad;
import per.su.gear.widget.CircleImageView;
import per.su.gear.widget.NoScrollGridView;
import per.su.gear.widget.XListView;

/**
 * 用户/机构主页
 */
public class UserOrganizationActivity extends BaseActivity implements MainStudentPrerenter.OrganizationView, TopicPrerenter.TopicInfoView,TopicPrerenter.TopicMeView {

    private CircleImageView mIvAvatar;
    private TextView mTvAddress;
    private TextView mTvService;
    private TextView mTvTel;
    private TextView mTvMsg;
    private TextView mTvAttestation;
    private ImageView mIvAttestation;
    private TextView mTvCity;
    private TextView mTvSex;
    private TextView mTvJob;
    private TextView mTvFriends;
    private TextView mTvAttention;
    private TextView mTvIntroduction;
    private TextView mTvLookProduct;
    private XListView mXListView;
    private TextView mTvFriend;
    private TextView mTvPhoto;
    private ImageView mIvBg;
    private TextView mTvAddAttention;
    private TextView mTvAddFreind;
    private RedDotImageView mIvRead;
    private TextView mTvLabRead;
    private LinearLayout mLayoutRead;
    private RedDotImageView mIvZan;
    private TextView mTvLabZan;
    private LinearLayout mLayoutZan;
    private RedDotImageView mIvMsg;
    private TextView mTvLabMsg;
    private LinearLayout mLayoutMsg;
    private TextView mTvTroduction;
    /**
     * Profile id read from the intent in initViews and passed to every presenter call and child
     * screen launched from here.
     */
    private int userId;

    /**
     * The extra key "userId" must match the key read back in initViews, or the page loads the
     * wrong profile.
     */
    public static void launch(Context context, int userId) {
        Intent intent = new Intent(context, UserOrganizationActivity.class);
        intent.putExtra("userId", userId);
        context.startActivity(intent);
    }

    private View mHeadView;
    private MainStudentPrerenter prerenter;
    private ProductAdapter productAdapter;
    private LinearLayout mLayoutUser;
    private LinearLayout mLayoutOrganiztion;
    private LinearLayout mLayoutAction;
    private LinearLayout mLayoutOrganizationRoot;
    private LinearLayout mLayoutOrganizationList;
    private TopicListAdapter topicListAdapter;
    private TopicPrerenter topicPrerenter;
    /**
     * Topic page counter starting at 1; onLoadMore increments it before each request, so the first
     * load-more asks for page 2.
     */
    private int page=1;
    private NoScrollGridView mNoGridView;
    private NoScrollGridView noScrollGridView;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_user_organization;
    }

    /**
     * initViews must run before initOnClickListener, because the listeners are attached to views
     * that initViews looks up and assigns.
     */
    @Override
    protected void onInitialize(Bundle savedInstanceState) {
        initViews();
        initOnClickListener();
    }

    public void initViews() {

        // The header is inflated with no parent, so each header widget below is found through
        // mHeadView rather than the activity.
        mHeadView = LayoutInflater.from(getActivity()).inflate(R.layout.item_organization_activity, null);
        mIvBg = (ImageView) mHeadView.findViewById(R.id.iv_bg);
        mIvAvatar = (CircleImageView) mHeadView.findViewById(R.id.iv_avatar);
        mTvAddFreind = (TextView) mHeadView.findViewById(R.id.tv_add_freind);
        mTvAddAttention = (TextView) mHeadView.findViewById(R.id.tv_add_attention);
        mTvMsg = (TextView) mHeadView.findViewById(R.id.tv_msg);
        mTvAttestation = (TextView) mHeadView.findViewById(R.id.tv_attestation);
        mIvAttestation = (ImageView) mHeadView.findViewById(R.id.iv_attestation);

        mTvCity = (TextView) mHeadView.findViewById(R.id.tv_city);
        mTvSex = (TextView) mHeadView.findViewById(R.id.tv_sex);
        mTvJob = (TextView) mHeadView.findViewById(R.id.tv_job);//基本信息中的职业
        mTvFriends = (TextView) mHeadView.findViewById(R.id.tv_friends);
        mTvAttention = (TextView) mHeadView.findViewById(R.id.tv_attention);
        mTvIntroduction = (TextView) mHeadView.findViewById(R.id.tv_introduction);//详细信息
        mTvPhoto = (TextView) mHeadView.findViewById(R.id.tv_photo);//相册
        mTvFriend = (TextView) mHeadView.findViewById(R.id.tv_friend);

        mIvRead = (RedDotImageView) mHeadView.findViewById(R.id.iv_read);
        mTvLabRead = (TextView) mHeadView.findViewById(R.id.tv_lab_read);
        mLayoutRead = (LinearLayout) mHeadView.findViewById(R.id.layout_read);

        mIvZan = (RedDotImageView) mHeadView.findViewById(R.id.iv_zan);
        mTvLabZan = (TextView) mHeadView.findViewById(R.id.tv_lab_zan);
        mLayoutZan = (LinearLayout) mHeadView.findViewById(R.id.layout_zan);

        mIvMsg = (RedDotImageView) mHeadView.findViewById(R.id.iv_msg);
        mTvLabMsg = (TextView) mHeadView.findViewById(R.id.tv_lab_msg);
        mLayoutMsg = (LinearLayout) mHeadView.findViewById(R.id.layout_msg);

        mNoGridView = (NoScrollGridView) mHeadView.findViewById(R.id.noGridView);

        // The "more products" link; showContent makes it visible only when the profile has more
        // than four products.
        mTvMore = (TextView) mHeadView.findViewById(R.id.tv_look_product);
        mTvTroduction = (TextView) mHeadView.findViewById(R.id.tv_troduction);

        mLayoutAction = (LinearLayout) mHeadView.findViewById(R.id.layout_action_lab);

        // The list itself lives in the activity layout, unlike the other widgets, which live in
        // the header.
        mXListView = (XListView) findViewById(R.id.xListView);
        // Only load-more paging is used here; the refresh callback below does nothing.
        mXListView.setPullRefreshEnable(false);

        mLayoutUser = (LinearLayout) mHeadView.findViewById(R.id.layout_user);
        mTvAddress = (TextView) mHeadView.findViewById(R.id.tv_address);
        mTvService = (TextView) mHeadView.findViewById(R.id.tv_service);
        mTvTel = (TextView) mHeadView.findViewById(R.id.tv_tel);
        mLayoutOrganiztion = (LinearLayout) mHeadView.findViewById(R.id.layout_organiztion);

        mLayoutOrganizationRoot = (LinearLayout) mHeadView.findViewById(R.id.layout_organiztion_list_root);
        mLayoutOrganizationList = (LinearLayout) mHeadView.findViewById(R.id.layout_organiztion_list);

        // Adapters and presenters are created before the fetches below, because the presenter
        // callbacks fill these adapters.
        topicListAdapter = new TopicListAdapter(getActivity());
        productAdapter = new ProductAdapter(getActivity());
        prerenter = new MainStudentPrerenter(getActivity(), this);
        // The activity is passed twice, once as the topic-info view and once as the topic-me view.
        topicPrerenter = new TopicPrerenter(getActivity(),this,this);

        // The header is added as a non-selectable row, so it takes up a list position ahead of the
        // topics.
        mXListView.addHeaderView(mHeadView, null, false);

        // Requires the intent to carry extras, as launch provides; the id is read here before both
        // requests use it.
        userId = getIntent().getExtras().getInt("userId");
        // The profile result comes back through showContent, and the statistics come back through
        // showStatistic.
        prerenter.getOrganization(userId);
        topicPrerenter.getStatistic(userId);



    }

    private void initOnClickListener() {

        mXListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // Increment first, so the request uses the next page number; topics for the first
                // page come with the profile in showContent.
                page++;
                // Only the user filter is set, as a string, with page as the page number; results
                // are appended in loadMoreContentList.
                topicPrerenter.getTopicListRefresh(null,null,""+userId,null,null,page);
            }
        });
        //跳转到话题详情
        mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // List positions are shifted by two to reach adapter indexes, because the rows
                // ahead of the topics include the header added in initViews; for example, position
                // 2 opens the first topic.
                TopicDetalisActivity.launch(getActivity(), topicListAdapter.getItem(position - 2).getId(),topicListAdapter.getItem(position-2).getIsExist());
            }
        });

        mTvLabZan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        //简介
        mTvIntroduction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads mUserOrOrgBean, so it depends on showContent having already stored the
                // profile.
                UserOrganizationintroductionActivity.launch(getActivity(), mUserOrOrgBean.getDetailedIntroduction());
            }
        });
        //私信
        mTvMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored avatar path is prefixed with the API root to form the full address
                // cached for chat.
                String avatar = BaseApi.ROOT_URL+mUserOrOrgBean.getAvatar();
                // The peer's IM account, name, avatar and id are cached before the chat opens, so
                // the chat screen can show them.
                EaseUserDataBaseHelper.getInstance(getActivity()).cacheEaseUserBean(mUserOrOrgBean.getIMAccount(),mUserOrOrgBean.getName(),avatar,""+mUserOrOrgBean.getUserId());
                ChatActivity.launch(getActivity(),mUserOrOrgBean.getIMAccount(),mUserOrOrgBean.getName());
            }
        });

        //产品详情
        mNoGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid has no header, so its position maps directly to the product adapter,
                // which holds at most four items.
                ProductionDetalisActivity.launch(getActivity(),productAdapter.getItem(position));
            }
        });

        mTvPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserAlbumActivity.launch(getActivity(),userId+"");
            }
        });
    }


    @Override
    public void showContent(final UserOrOrgBean userOrOrgBean) {
        this.mUserOrOrgBean = userOrOrgBean;


        //自己操作自己不显示操作栏
        String myId = DarlingApplication.getInstance().getDataProvider().getUserId();
        if(TextUtils.isEmpty(myId)){
            mLayoutAction.setVisibility(View.GONE);
        }else {
            if(userOrOrgBean.getUserId() == Integer.valueOf(myId)){
                mLayoutAction.setVisibility(View.GONE);
            }else {
                mLayoutAction.setVisibility(View.VISIBLE);
            }
        }

        // The counts are turned into text by concatenating them with an empty string.
        mTvLabRead.setText("" + userOrOrgBean.getReadCount());
        mTvLabZan.setText("" + userOrOrgBean.getLikeCount());
        mTvLabMsg.setText("" + userOrOrgBean.getCommentCount());

        // An empty introduction shows the placeholder "暂无".
        if (TextUtils.isEmpty(userOrOrgBean.getIntroduction())) {
            mTvTroduction.setText("暂无");
        } else {
            mTvTroduction.setText(userOrOrgBean.getIntroduction());
        }

        // The name is the default title; types 2 and 3 replace it with the organization name
        // further down.
        setBarTitle(userOrOrgBean.getName());

        // Type 1 and any unrecognized type show the personal section, and types 2 and 3 show the
        // organization section. Within each, level 2 shows ic_l_v, level 3 shows ic_g_v and any
        // other level shows ic_s_v, while the label depends only on the type.
        if (userOrOrgBean.getType() == 1) {
            mLayoutOrganiztion.setVisibility(View.GONE);
            mLayoutUser.setVisibility(View.VISIBLE);

            // Gender 1 shows "女"; any other value shows "男".
            mTvSex.setText(userOrOrgBean.getGender() == 1 ? "女" : "男");

            mTvFriends.setText(userOrOrgBean.getFriendCount() + " 位");
            mTvFriend.setText("好友");
            // Personal profiles open the friend list with mode 0 under the label "好友";
            // organizations use mode 1 under "粉丝".
            mTvFriend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MineFriendQActivity.launch(getActivity(), 0, userId);
                }
            });
            switch (userOrOrgBean.getLevel()) {
                case 2:
                    mTvAttestation.setText("个人认证");
                    mIvAttestation.setImageResource(R.mipmap.ic_l_v);
                    break;
                case 3:
                    mTvAttestation.setText("个人认证");
                    mIvAttestation.setImageResource(R.mipmap.ic_g_v);
                    break;
                default:
                    mTvAttestation.setText("个人认证");
                    mIvAttestation.setImageResource(R.mipmap.ic_s_v);
                    break;

            }


            if (!TextUtils.isEmpty(userOrOrgBean.getJob())) {
                mTvJob.setText(userOrOrgBean.getJob());
            } else {
                mTvJob.setText("未设置");
            }

            //遍历机构列表，如果有数据，就显示机构列表
            if (userOrOrgBean.getOrganizationList() != null) {

                if (userOrOrgBean.getOrganizationList().size() > 0) {
                    mLayoutOrganizationRoot.setVisibility(View.VISIBLE);

                    for (int i = 0; i < userOrOrgBean.getOrganizationList().size(); i++) {
                        // addJobs inserts each row at index 0, so rows appear in reverse order;
                        // for example, [A, B, C] is shown as C, B, A.
                        addJobs(userOrOrgBean.getOrganizationList().get(i).getOrganizationName());
                    }

                } else {
                    mLayoutOrganizationRoot.setVisibility(View.GONE);
                }

            } else {
                mLayoutOrganizationRoot.setVisibility(View.GONE);
            }


        } else if (userOrOrgBean.getType() == 2) {

            mLayoutOrganiztion.setVisibility(View.VISIBLE);
            mLayoutUser.setVisibility(View.GONE);
            mTvAddress.setText(userOrOrgBean.getAddress());
            mTvService.setText(userOrOrgBean.getContent());
            mTvTel.setText(userOrOrgBean.getMobile());

            mTvFriend.setText("粉丝");
            mTvFriend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MineFriendQActivity.launch(getActivity(), 1, userId);
                }
            });

            //机构认证
            switch (userOrOrgBean.getLevel()) {
                case 2:
                    mTvAttestation.setText("机构认证");
                    mIvAttestation.setImageResource(R.mipmap.ic_l_v);
                    break;
                case 3:
                    mTvAttestation.setText("机构认证");
                    mIvAttestation.setImageResource(R.mipmap.ic_g_v);
                    break;
                default:
                    mTvAttestation.setText("机构认证");
                    mIvAttestation.setImageResource(R.mipmap.ic_s_v);
                    break;

            }

            setBarTitle(userOrOrgBean.getOrganization());

        } else if (userOrOrgBean.getType() == 3) {

            mLayoutOrganiztion.setVisibility(View.VISIBLE);
            mLayoutUser.setVisibility(View.GONE);
            mTvAddress.setText(userOrOrgBean.getAddress());
            mTvService.setText(userOrOrgBean.getContent());
            mTvTel.setText(userOrOrgBean.getMobile());

            mTvFriend.setText("粉丝");
            mTvFriend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MineFriendQActivity.launch(getActivity(), 1, userId);
                }
            });

            //普通机构
            switch (userOrOrgBean.getLevel()) {
                case 2:
                    mTvAttestation.setText("普通机构");
                    mIvAttestation.setImageResource(R.mipmap.ic_l_v);
                    break;
                case 3:
                    mTvAttestation.setText("普通机构");
                    mIvAttestation.setImageResource(R.mipmap.ic_g_v);
                    break;
                default:
                    mTvAttestation.setText("普通机构");
                    mIvAttestation.setImageResource(R.mipmap.ic_s_v);
                    break;

            }

            setBarTitle(userOrOrgBean.getOrganization());

        } else {

            mLayoutOrganiztion.setVisibility(View.GONE);
            mLayoutUser.setVisibility(View.VISIBLE);

            mTvSex.setText(userOrOrgBean.getGender() == 1 ? "女" : "男");

            mTvJob.setText(userOrOrgBean.getJob());

            mTvFriends.setText(userOrOrgBean.getFriendCount() + " 位");
            mTvFriend.setText("好友");
            mTvFriend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MineFriendQActivity.launch(getActivity(), 0, userId);
                }
            });

            if (!TextUtils.isEmpty(userOrOrgBean.getJob())) {
                mTvJob.setText(userOrOrgBean.getJob());
            } else {
                mTvJob.setText("未设置");
            }
        }

        //判断是否是好友
        if (userOrOrgBean.getIsFriend() == null) {
            isFriend(Friend.addFriend);

        } else {
            if(userOrOrgBean.getIsFriend().equals("0")){
                isFriend(Friend.reqFriend);
            }else if(userOrOrgBean.getIsFriend().equals("1")){
                isFriend(Friend.isFriend);
            }else{
                isFriend(Friend.addFriend);
            }
        }

        // The handler reads isFriend from the profile passed to this call, which the later
        // callbacks do not change. Value "1" asks to confirm deletion; anything else disables the
        // button and sends a friend request, and isFriend re-enables it when the presenter
        // answers.
        mTvAddFreind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (userOrOrgBean.getIsFriend() == null) {
                    mTvAddFreind.setEnabled(false);
                    prerenter.addFriend(userId);
                } else {
                    if(userOrOrgBean.getIsFriend().equals("1")){
                        cancelDialog(1);
                    }else{
                        mTvAddFreind.setEnabled(false);
                        prerenter.addFriend(userId);
                    }
                }
            }
        });


        //判断是否是关注
        if (userOrOrgBean.getIsCare() == 1) {
            isCare(true);
        } else {
            isCare(false);
        }


        // Builds the location as province " >" city ">" district, skipping empty parts; for
        // example, P, C and D give "P >C>D", and all parts empty give "未设置".
        StringBuffer sb = new StringBuffer();

        if (!TextUtils.isEmpty(userOrOrgBean.getProvince())) {
            sb.append(userOrOrgBean.getProvince()).append(" >");
        }
        if (!TextUtils.isEmpty(userOrOrgBean.getCity())) {
            sb.append(userOrOrgBean.getCity());
        }
        if (!TextUtils.isEmpty(userOrOrgBean.getDistrict())) {
            sb.append(">").append(userOrOrgBean.getDistrict());
        }

        if (TextUtils.isEmpty(sb.toString())) {
            mTvCity.setText("未设置");
        } else {
            mTvCity.setText(sb.toString());
        }



        // The follower count is written as "N 位"; addCare and deleteCare parse the leading number
        // back out of this exact format.
        mTvAttention.setText(userOrOrgBean.getCareCount() + " 位");

        if (!TextUtils.isEmpty(userOrOrgBean.getBackgroundImg())) {
            // A non-empty background address is loaded with the default image as placeholder; an
            // empty one shows the default directly. The avatar below follows the same pattern.
            GearImageLoad.getSingleton(getActivity()).load(userOrOrgBean.getBackgroundImg(), mIvBg, R.mipmap.image_defult_750_400);
        } else {
            mIvBg.setImageResource(R.mipmap.image_defult_750_400);
        }

        mIvAvatar.setUseDefaultStyle(false);
        if (!TextUtils.isEmpty(userOrOrgBean.getAvatar())) {
            GearImageLoad.getSingleton(getActivity()).load(userOrOrgBean.getAvatar(), mIvAvatar, R.mipmap.image_defult_avatar);
        } else {
            mIvAvatar.setImageResource(R.mipmap.image_defult_avatar);
        }

        // The profile's own topic list fills the first page, and the adapter is attached to the
        // list only at this point.
        topicListAdapter.setList(userOrOrgBean.getTopicList());
        mXListView.setAdapter(topicListAdapter);
        //大于四个只显示4个查看更多跳产品列表
        if (userOrOrgBean.getProductList().size() > 4) {
            ArrayList<ProductBean> list = new ArrayList<ProductBean>();
            for (int i = 0; i < 4; i++) {
                list.add(userOrOrgBean.getProductList().get(i));
            }
            userOrOrgBean.setProductList(list);
            mTvMore.setVisibility(View.VISIBLE);
            mTvMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ProductionActivity.launch(getActivity(),userOrOrgBean.getIsAuthorized(),""+userOrOrgBean.getUserId());
                }
            });
        }
        // The grid is made visible and bound only when there is at least one product.
        if(userOrOrgBean.getProductList().size() != 0){
            mNoGridView.setVisibility(View.VISIBLE);
            productAdapter.setList(userOrOrgBean.getProductList());
            mNoGridView.setAdapter(productAdapter);

        }
    }

    //设置加好友按钮状态
    private void isFriend(Friend isFriend) {
        // Each call first re-enables the button, which undoes the disable done on click; only the
        // request-sent state disables it again.
        mTvAddFreind.setEnabled(true);
        if (isFriend == Friend.isFriend) {
            Drawable topDrawable = getResources().getDrawable(R.mipmap.ic_org_friend);
            mTvAddFreind.setCompoundDrawablesWithIntrinsicBounds(null, topDrawable, null, null);
            mTvAddFreind.setText("已是好友");

        } else if (isFriend == Friend.addFriend) {
            Drawable topDrawable = getResources().getDrawable(R.mipmap.ic_add_friend);
            mTvAddFreind.setCompoundDrawablesWithIntrinsicBounds(null, topDrawable, null, null);
            mTvAddFreind.setText("加好友");
        } else if (isFriend == Friend.reqFriend) {
            Drawable topDrawable = getResources().getDrawable(R.mipmap.ic_org_friend);
            mTvAddFreind.setCompoundDrawablesWithIntrinsicBounds(null, topDrawable, null, null);
            mTvAddFreind.setText("请求已发送");
            mTvAddFreind.setEnabled(false);

        }
    }

    //好友请求已发送
    @Override
    public void addFriend() {
        // Presenter callback after a friend request succeeds; it switches the button to the
        // disabled "request sent" state.
        isFriend(Friend.reqFriend);
    }

    //关注按钮
    private void isCare(boolean isCare) {
        // The click listener is rebound on each call, so a tap always matches the current state:
        // when followed, it opens the unfollow confirmation; otherwise it disables the button and
        // sends a follow request.
        mTvAddAttention.setEnabled(true);
        if (isCare) {
            Drawable topDrawable = getResources().getDrawable(R.mipmap.ic_org_attention);
            mTvAddAttention.setCompoundDrawablesWithIntrinsicBounds(null, topDrawable, null, null);
            mTvAddAttention.setText("已关注");
            mTvAddAttention.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelDialog(0);
                }
            });
        } else {
            Drawable topDrawable = getResources().getDrawable(R.mipmap.ic_add_attention);
            mTvAddAttention.setCompoundDrawablesWithIntrinsicBounds(null, topDrawable, null, null);
            mTvAddAttention.setText("关注");
            mTvAddAttention.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mTvAddAttention.setEnabled(false);
                    prerenter.addCare(userId);
                }
            });
        }
    }

    //关注成功后刷新关注人数
    @Override
    public void addCare() {
        isCare(true);
        // Takes the number before the space in "N 位" and adds one; for example, "12 位" becomes "13
        // 位".
        mTvAttention.setText(Integer.valueOf(mTvAttention.getText().toString().split(" ")[0]) + 1 + " 位");
    }

    //取消关注后刷新关注人数
    @Override
    public void deleteCare() {
        isCare(false);
        // Same parsing as addCare, but subtracts one; for example, "13 位" becomes "12 位".
        mTvAttention.setText(Integer.valueOf(mTvAttention.getText().toString().split(" ")[0]) - 1 + " 位");
    }

    @Override
    public void deleteFriend() {
        // After a friend is deleted, the profile page closes instead of updating the button.
        finish();
    }

    @Override
    public void showCategory(ArrayList<TopicCategoryBean> list) {

    }

    @Override
    public void showContentList(ArrayList<TopicBean> list) {

    }

    @Override
    public void loadMoreContentList(ArrayList<TopicBean> list) {
        // Appends the next page to the adapter's existing list, refreshes it, then ends the list's
        // loading indicator.
        topicListAdapter.getList().addAll(list);
        topicListAdapter.notifyDataSetChanged();
        mXListView.stopViews();
    }

    @Override
    public void showEmpty(boolean show) {

    }

    @Override
    public void showStatistic(TopicMeStatisticsBean mTopicListBean) {

    }

    // 取消关注和好友
    private void cancelDialog(final int type) {
        // Type 0 asks to unfollow and any other type asks to delete the friend; on confirmation
        // the presenter's answer arrives in deleteCare or deleteFriend.
        String str = "";
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        if (type == 0) {
            str = "是否取消关注?";
        } else {
            str = "是否删除好友?";
        }
        builder.setTitle(str).setPositiveButton(getResources().getString(R.string.app_label_sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (type == 0) {
                    prerenter.deleteCare(userId);
                } else {
                    prerenter.deleteFriend(userId);
                }

            }
        }).setNegativeButton(R.string.app_label_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * Adds one organization-name row using the job-row layout with its delete icon hidden and a
     * 20-pixel left inset, placed at the top of the organization list.
     */
    private void addJobs(String str) {
        View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.item_job_listview, null);
        itemView.setPadding(20, 0, 0, 0);
        TextView mTv = (TextView) itemView.findViewById(R.id.tv_job);
        ImageView mIv = (ImageView) itemView.findViewById(R.id.iv_detele);

        mTv.setText(str);
        mIv.setVisibility(View.GONE);

        mLayoutOrganizationList.addView(itemView, 0);

    }

    /**
     * Null until showContent runs; the introduction and private-message handlers read it.
     */
    private UserOrOrgBean mUserOrOrgBean;
    private Friend mFriend;
    private TextView mTvMore;

    /**
     * The three display states of the friend button, as applied by the isFriend method.
     */
    private enum Friend {
        isFriend, addFriend, reqFriend

    }

}
