package com.renvilia.darling.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.renvilia.darling.ui.R;
import com.renvilia.darling.ui.activity.CareListActivity;
import com.renvilia.darling.ui.activity.DetailsInfomationActivity;
import com.renvilia.darling.ui.activity.DynamicMyActivity;
import com.renvilia.darling.ui.activity.FriendListActivity;
import com.renvilia.darling.ui.activity.IntroductionActivity;
import com.renvilia.darling.ui.activity.MessageActivity;
import com.renvilia.darling.ui.activity.MineApplyVActivity;
import com.renvilia.darling.ui.activity.MineApplyVDetalisActivity;
import com.renvilia.darling.ui.activity.MineBabyActivity;
import com.renvilia.darling.ui.activity.MineBabyTreamActivity;
import com.renvilia.darling.ui.activity.MineUpdateInfoActivity;
import com.renvilia.darling.ui.activity.ParentInfoActivity;
import com.renvilia.darling.ui.activity.ParentListActivity;
import com.renvilia.darling.ui.activity.ProductionActivity;
import com.renvilia.darling.ui.activity.PublishActivity;
import com.renvilia.darling.ui.activity.SettingActivity;
import com.renvilia.darling.ui.activity.StudentInfoActivity;
import com.renvilia.darling.ui.activity.TopicMeActivity;
import com.renvilia.darling.ui.activity.UserOrganizationActivity;
import com.renvilia.darling.ui.base.BaseFragment;
import com.renvilia.darling.ui.base.DarlingApplication;
import com.renvilia.darling.ui.entity.MineInfoBean;
import com.renvilia.darling.ui.entity.ParentBean;
import com.renvilia.darling.ui.entity.StudentSchoolBean;
import com.renvilia.darling.ui.event.LoginOutEvent;
import com.renvilia.darling.ui.event.UpdateBabyEvent;
import com.renvilia.darling.ui.preferences.ClientPrefrences;
import com.renvilia.darling.ui.presenter.MainHomePresenter;
import com.renvilia.darling.ui.presenter.MainStudentPrerenter;
import com.renvilia.darling.ui.presenter.face.ListPrerenter;
import com.renvilia.darling.ui.utils.ToastUtils;
import com.renvilia.darling.ui.widget.BadgeView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;

import per.su.gear.control.GearImageLoad;
import per.su.gear.widget.CircleImageView;
import per.su.gear.widget.HeadBarView;

/**
 * 我Fragment
 */
public class MainStudentFragment extends BaseFragment implements View.OnClickListener, MainStudentPrerenter.MainBabyView, ListPrerenter.IListView {

    private HeadBarView headBarView;
    private BadgeView badgeView;
    private View messageView;
    private String title;
    private FrameLayout mLayoutRoot;

    private LinearLayout mLayoutCare, mLayoutBaby, mLayoutEmpty, mUpdateLayout, mLoginLayout,
            mParentAttestationLayout, mParentIntroduceLayout, mParentTopicLayout,
            mParentPublishTopicLayout, mParentProductLayout, mParentFriendLayout,
            mParentInfoTv, mParentMeAttestationLayout, mParentLayout,
            mParentOneIntroduceLayout;
    private TextView mParentAttestationTv, mParentTopicTv, mParentFriendTv, mParentNameTv,
            mParentListTv, mGrowUpFilesTv, mSettingTv, mParentMeAttestationTv;

    private CircleImageView mAvatarIv;
    private TextView mBabyNameTv;
    private TextView mBabyPhoneTv;
    private TextView mBabyInfoTv;
    private ImageView mIvPen;
    private TextView mTvBabyName, mTvCare;

    private MainStudentPrerenter mMainStudentPrerenter;

    private MainHomePresenter mainHomePresenter;
    private boolean isLogin;
    private MineInfoBean infoBean;


    public static MainStudentFragment newInstance() {
        MainStudentFragment mainFragment = newInstance(null);
        return mainFragment;
    }

    public static MainStudentFragment newInstance(String title) {
        MainStudentFragment fragment = new MainStudentFragment();
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(title))
            bundle.putString("title", title);

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_baby_layout;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        initViews();

        title = getArguments().getString("title");
        if (!TextUtils.isEmpty(title)) {
            headBarView.setVisibility(View.VISIBLE);
            setBarTitle(headBarView, title);
            messageView = headBarView.addRightItem(R.mipmap.ic_message, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MessageActivity.launch(getActivity());
                }
            });
            badgeView = new BadgeView(getActivity(), messageView);
            badgeView.setBadgeBackgroundColor(getResources().getColor(R.color.app_text_color_r));
        }

        mMainStudentPrerenter = new MainStudentPrerenter(getContext(), this);
        mainHomePresenter = new MainHomePresenter(getContext(), this);

        mainHomePresenter.initialize();
        mMainStudentPrerenter.initialize();
    }

    private void initViews() {
        headBarView = (HeadBarView) getView().findViewById(R.id.mine_head_bar);
        mAvatarIv = (CircleImageView) getView().findViewById(R.id.avatar_iv);
        mBabyNameTv = (TextView) getView().findViewById(R.id.baby_name_tv);
        mBabyPhoneTv = (TextView) getView().findViewById(R.id.baby_phone_tv);

        mParentAttestationTv = (TextView) getView().findViewById(R.id.parent_attestation_tv);
        mParentAttestationLayout = (LinearLayout) getView().findViewById(R.id.parent_attestation_layout);
        mParentOneIntroduceLayout = (LinearLayout) getView().findViewById(R.id.parent_one_introduce_layout);
        mParentIntroduceLayout = (LinearLayout) getView().findViewById(R.id.parent_introduce_layout);
        mParentTopicTv = (TextView) getView().findViewById(R.id.parent_topic_tv);
        mParentTopicLayout = (LinearLayout) getView().findViewById(R.id.parent_topic_layout);
        mParentPublishTopicLayout = (LinearLayout) getView().findViewById(R.id.parent_publish_topic_layout);
        mParentProductLayout = (LinearLayout) getView().findViewById(R.id.parent_product_layout);
        mParentFriendTv = (TextView) getView().findViewById(R.id.parent_friend_tv);
        mParentFriendLayout = (LinearLayout) getView().findViewById(R.id.parent_friend_layout);

        mBabyInfoTv = (TextView) getView().findViewById(R.id.baby_info_tv);
        mParentNameTv = (TextView) getView().findViewById(R.id.parent_name_tv);
        mParentInfoTv = (LinearLayout) getView().findViewById(R.id.parent_info_tv);
        mParentListTv = (TextView) getView().findViewById(R.id.parent_list_tv);
        mGrowUpFilesTv = (TextView) getView().findViewById(R.id.grow_up_files_tv);
        mLoginLayout = (LinearLayout) getView().findViewById(R.id.Login_layout);
        mParentMeAttestationTv = (TextView) getView().findViewById(R.id.parent_me_attestation_tv);
        mParentMeAttestationLayout = (LinearLayout) getView().findViewById(R.id.parent_me_attestation_layout);
        mSettingTv = (TextView) getView().findViewById(R.id.setting_tv);
        mParentLayout = (LinearLayout) getView().findViewById(R.id.parent__layout);
        mUpdateLayout = (LinearLayout) getView().findViewById(R.id.layout_update);
        mIvPen = (ImageView) getView().findViewById(R.id.iv_pen);
        mLayoutBaby = (LinearLayout) getView().findViewById(R.id.layout_baby_info_tv);
        mTvBabyName = (TextView) getView().findViewById(R.id.baby_info_name_tv);

        mLayoutCare = (LinearLayout) getView().findViewById(R.id.parent_case_layout);
        mLayoutRoot = (FrameLayout) getView().findViewById(R.id.fl_content);
        mLayoutEmpty = (LinearLayout) getView().findViewById(R.id.ll_empty);

        mAvatarIv.setUseDefaultStyle(false);
        getView().findViewById(R.id.parent_info_tv).setOnClickListener(this);
        getView().findViewById(R.id.parent_list_tv).setOnClickListener(this);
        getView().findViewById(R.id.grow_up_files_tv).setOnClickListener(this);
        getView().findViewById(R.id.setting_tv).setOnClickListener(this);
        getView().findViewById(R.id.parent_topic_layout).setOnClickListener(this);
        getView().findViewById(R.id.parent_attestation_layout).setOnClickListener(this);
        getView().findViewById(R.id.layout_update).setOnClickListener(this);
        getView().findViewById(R.id.iv_pen).setOnClickListener(this);
        getView().findViewById(R.id.parent_one_introduce_layout).setOnClickListener(this);
        getView().findViewById(R.id.parent_product_layout).setOnClickListener(this);
        getView().findViewById(R.id.parent_friend_layout).setOnClickListener(this);
        getView().findViewById(R.id.parent_publish_topic_layout).setOnClickListener(this);
        getView().findViewById(R.id.parent_introduce_layout).setOnClickListener(this);
        getView().findViewById(R.id.layout_baby_info_tv).setOnClickListener(this);
        getView().findViewById(R.id.ll_empty).setOnClickListener(this);
        getView().findViewById(R.id.parent_case_layout).setOnClickListener(this);
        getView().findViewById(R.id.parent__layout).setOnClickListener(this);
        getView().findViewById(R.id.parent_me_attestation_layout).setOnClickListener(this);
    }

    /**
     * 更新宝宝信息
     */
    @Subscribe
    public void onEventMainThread(UpdateBabyEvent event) {
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.layout_baby_info_tv) {// 查看宝宝信息
            if (ClientPrefrences.getStudentSchoolList(getActivity()) != null) {
                if (ClientPrefrences.getStudentSchoolList(getActivity()).size() > 1) {
                    MineBabyActivity.launch(getActivity(), ClientPrefrences.getStudentSchoolList(getActivity()));
                } else {
                    StudentInfoActivity.launch(getActivity(), mMainStudentPrerenter.getCurrentBabyId());
                }
            }

        } else if (view.getId() == R.id.parent_info_tv) {//家长信息
            if (infoBean != null) {
                ParentInfoActivity.launch(getActivity());
            }
        } else if (view.getId() == R.id.parent_list_tv) { // 家长列表
            if (infoBean != null) {
                ParentListActivity.launch(getActivity(), mMainStudentPrerenter.getCurrentBabyId());
            }
        } else if (view.getId() == R.id.grow_up_files_tv) {// 成长档案
            if (infoBean != null) {
                DynamicMyActivity.launch(getActivity());
            }
        } else if (view.getId() == R.id.setting_tv) {// 设置
            SettingActivity.launch(getActivity());
        } else if (view.getId() == R.id.parent_topic_layout) {// 我的话题
            if (infoBean != null) {
                TopicMeActivity.launch(getActivity());
            }
        } else if (view.getId() == R.id.parent_attestation_layout) {// 申请认证
            if (infoBean != null) {
                if (infoBean.getIsAuthorized() == 0) {
                    MineApplyVActivity.launch(getActivity());
                } else if (infoBean.getIsAuthorized() == 1) {// 1已认证
                    if (infoBean.getType() == 2 || infoBean.getType() == 3) {
                        MineApplyVDetalisActivity.launch(getActivity(), 1);
                    }
                } else if (infoBean.getIsAuthorized() == 3) {///3未审核
                    if (infoBean.getType() == 2 || infoBean.getType() == 3) {
                        MineApplyVDetalisActivity.launch(getActivity(), 3);
                    }
                } else if (infoBean.getIsAuthorized() == 4) {// 4审核不通过
                    if (infoBean.getType() == 2 || infoBean.getType() == 3) {
                        MineApplyVDetalisActivity.launch(getActivity(), 4);
                    }
                }

            }

        } else if (view.getId() == R.id.iv_pen) {// 修改个人介绍
            if (infoBean != null) {
                MineUpdateInfoActivity.launch(getActivity(), infoBean);
            }

        } else if (view.getId() == R.id.layout_update) {// 个人简介
            if (infoBean != null) {
                UserOrganizationActivity.launch(getActivity(), infoBean.getUserId());
            }

        } else if (view.getId() == R.id.parent_one_introduce_layout) {// 个人介绍
            if (infoBean != null) {
                IntroductionActivity.launch(getActivity(), infoBean);
            }

        } else if (view.getId() == R.id.parent_product_layout) {//  作品
            if (infoBean != null) {
                ProductionActivity.launch(getActivity(), infoBean.getIsAuthorized(), infoBean.getUserId() + "");
            }

        } else if (view.getId() == R.id.parent_friend_layout) {//  朋友
            if (infoBean != null) {
                FriendListActivity.launch(getActivity());
            }
        } else if (view.getId() == R.id.parent_publish_topic_layout) {// 发布话题
            if (infoBean != null) {
                PublishActivity.launch(getActivity(), null);
            }

        } else if (view.getId() == R.id.parent_introduce_layout) {// 详细介绍
            if (infoBean != null) {
                DetailsInfomationActivity.launch(getActivity(), infoBean.getDetailedIntroduction());
            }

        } else if (view.getId() == R.id.ll_empty) {// 错误页面
            getData();

        } else if (view.getId() == R.id.parent_case_layout) {// 我的关心
            if (infoBean != null) {
                CareListActivity.launch(getActivity());
            }
        } else if (view.getId() == R.id.parent__layout) {
            ToastUtils.showlong(getActivity(), "暂不支持本功能");

        } else if (view.getId() == R.id.parent_me_attestation_layout) {// 我的认证
            if (DarlingApplication.getInstance().getAppPrefrences().isLogined()) {
                MineBabyTreamActivity.launch(getActivity());
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        if (badgeView != null) {
            refreshUnreadCount();
        }
        mMainStudentPrerenter.onResume();
        getData();

    }

    public void refreshUnreadCount() {
        int countNuber = EMChatManager.getInstance().getUnreadMsgsCount();
        if (countNuber > 99) {
            countNuber = 99;
            badgeView.setText(countNuber + "");
        } else if (countNuber <= 0) {
            badgeView.setText("");
        } else {
            badgeView.setText(countNuber + "");
        }

        if (countNuber > 0) {
            badgeView.show();
            badgeView.setVisibility(View.VISIBLE);
        } else {
            badgeView.hide();
            badgeView.setVisibility(View.GONE);
        }
    }


    private void getData() {
        isLogin = DarlingApplication.getInstance().getAppPrefrences().isLogined();
        if (isLogin) {
            String userId = DarlingApplication.getInstance().getDataProvider().getUserId();
            if (TextUtils.isEmpty(userId)) {
                EventBus.getDefault().post(new LoginOutEvent());
                DarlingApplication.getInstance().getAppPrefrences().setToken(null);
                DarlingApplication.getInstance().getDataProvider().cleanData();
            } else {
                mMainStudentPrerenter.getMineInfo(Integer.valueOf(userId));
                mainHomePresenter.refreshList();
            }
        }

    }

    @Override
    public void showContent(ParentBean parentBean, StudentSchoolBean defStudentBean, ArrayList<StudentSchoolBean> studentSchoolBeanList) {
        if (defStudentBean != null) {
            mTvBabyName.setText(defStudentBean.getName());
        }
        if (parentBean != null) {
            mParentNameTv.setText(parentBean.getName());
        }
    }

    @Override
    public void showMineInfo(MineInfoBean infoBean) {
        if (infoBean != null) {
            this.infoBean = infoBean;
            if (infoBean.getIsAuthorized() == 0) {
                mParentAttestationTv.setText("未认证");
                mParentAttestationTv.setTextColor(getResources().getColor(R.color.app_text_color_s));
            } else if (infoBean.getIsAuthorized() == 1) {// 1已认证
                if (infoBean.getType() == 1) {// 1教师
                    mParentAttestationTv.setText("已认证教师");
                } else {
                    mParentAttestationTv.setText("已认证机构");
                }
                mParentAttestationTv.setTextColor(getResources().getColor(R.color.app_text_color_r));
            } else if (infoBean.getIsAuthorized() == 3) {///3未审核
                mParentAttestationTv.setText("审核中");
                mParentAttestationTv.setTextColor(getResources().getColor(R.color.app_text_color_b));
            } else if (infoBean.getIsAuthorized() == 4) {// 4审核不通过
                mParentAttestationTv.setText("审核不通过");
                mParentAttestationTv.setTextColor(getResources().getColor(R.color.app_text_color_r));
            }

            mParentTopicTv.setText(infoBean.getTopicList().size() + "个");
            mParentFriendTv.setText(infoBean.getFriendList().size() + "个");
            mBabyNameTv.setText(infoBean.getName());
            mBabyPhoneTv.setText(infoBean.getMobile());
            String url = infoBean.getAvatar();
            if (!TextUtils.isEmpty(url)) {
                GearImageLoad.getSingleton(getContext()).load(url, mAvatarIv, R.mipmap.image_defult_avatar);
            } else {
                mAvatarIv.setImageResource(R.mipmap.image_defult_avatar);
            }
            if (ClientPrefrences.getStudentSchoolList(getActivity()) != null) {
                mParentMeAttestationTv.setText(ClientPrefrences.getStudentSchoolList(getActivity()).size() + "个");
            }
        }
    }

    @Override
    public void showMineFailure() {

    }

    @Override
    public void showContent(ArrayList list) {

    }

    @Override
    public void loadMore(ArrayList list) {

    }
}
