/*
 * Shows one reply in a circle topic together with the question it answers, and lets the viewer
 * follow the reply's author and send an admire reward to it. The CircleBean passed to launch is
 * first used only for its topic and comment ids. The presenter's detail result then replaces it
 * and drives all view binding through onDetalis. The question text is expanded and collapsed by
 * two click targets that share the isOpen flag. AllMiCount holds the reward total on screen, rises
 * with each successful admire, and is posted over EventBus when the screen finishes.
 */
package com.renvilia.darling.parent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renvilia.darling.parent.R;
import com.renvilia.darling.parent.adapter.ShowDetailsImageAdapter;
import com.renvilia.darling.parent.base.BaseActivity;
import com.renvilia.darling.parent.base.WaShaiApplication;
import com.renvilia.darling.parent.bean.CircleBean;
import com.renvilia.darling.parent.bean.UserBean;
import com.renvilia.darling.parent.event.UpdataMiCountEvent;
import com.renvilia.darling.parent.helper.OperaHepler;
import com.renvilia.darling.parent.presenter.CirclePresenter;
import com.renvilia.darling.parent.presenter.UserInfoPresenter;

import de.greenrobot.event.EventBus;

import z.ld.utils.photo.FrescoImageLoad;
import com.renvilia.darling.ui.utils.ToastUtils;
import per.su.gear.utils.date.DateStyle;
import per.su.gear.utils.date.DateUtil;
import per.su.gear.widget.NoScrollListView;

/**
 * 回复详情
 */
public class CircleReplyActivity extends BaseActivity implements CirclePresenter.DetalisView,CirclePresenter.SendView,UserInfoPresenter.UserInfoView {

/**
 * Passes the bean as a serializable extra under the key "bean", which initData reads back; the
 * bean must carry the topic and comment ids for the detail request.
 */
public static void launch(Context context, CircleBean bean){
    Intent intent = new Intent(context,CircleReplyActivity.class);
    intent.putExtra("bean",bean);
    context.startActivity(intent);
}
    private SimpleDraweeView mIvAvatar;//用户头像
    private TextView mTvName;//用户昵称
    private TextView mTvIntroduction;//用户简介
    private TextView mTvOpera;//关注
    private TextView mTvTitle;//主题
    private TextView mTvTime;//回复时间
    private TextView mTvContent;//问题内容
    private TextView mTvOpenDetails;//展开详情
    private RelativeLayout mLayoutClose;//点击展开问题的布局
    private NoScrollListView mListViewQuestion;
    private TextView mTvClose;//关闭详情
    private LinearLayout mLayoutOpen;//展开内容
    private TextView mTvShaimi;//晒米
    private TextView mTvAdmire;//赞赏
    private TextView mTvReplyContent;//回复内容
    private NoScrollListView mNoListView;//回复图片
    private CirclePresenter presenter;
    private UserInfoPresenter userInfoPresenter;
    private ShowDetailsImageAdapter questionAdapter;//问题图片适配器
    private ShowDetailsImageAdapter replyAdapter;//回复图片
    private ScrollView scrollView;
    private CircleBean mBean;
    /**
     * True while the question is expanded; both click handlers check it first, so a repeated click
     * on the same target does nothing.
     */
    private boolean isOpen = false;
    /**
     * Whether the viewer follows the reply's author; seeded from the detail result in BindView and
     * flipped by follow results from OperaHepler.
     */
    private boolean isAttention = false;



    @Override
    public int getLayoutResId() {
        return R.layout.activity_circle_reply;
    }

    @Override
    protected void onInitialize(Bundle savedInstanceState) {
        // Views and presenters must exist before initData sends the request and before the
        // listeners reference them.
        initViews();
        initData();
        initOnClickListener();
    }

    /**
    * 初始化控件、Presenter和适配器
    * */
    public void initViews() {
        mIvAvatar = (SimpleDraweeView) findViewById(R.id.iv_avatar);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvIntroduction = (TextView) findViewById(R.id.tv_introduction);
        mTvOpera = (TextView) findViewById(R.id.tv_opera);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvTime = (TextView) findViewById(R.id.tv_reply_time);
        mTvContent = (TextView) findViewById(R.id.tv_content);
        mTvOpenDetails = (TextView) findViewById(R.id.tv_open_details);
        mLayoutClose = (RelativeLayout) findViewById(R.id.layout_close);
        mListViewQuestion = (NoScrollListView) findViewById(R.id.listView_question);
        mTvClose = (TextView) findViewById(R.id.tv_close);
        mLayoutOpen = (LinearLayout) findViewById(R.id.layout_open);
        mTvShaimi = (TextView) findViewById(R.id.tv_shaimi);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        mTvAdmire = (TextView) findViewById(R.id.tv_admire);
        mTvReplyContent = (TextView) findViewById(R.id.tv_reply_content);
        mNoListView = (NoScrollListView) findViewById(R.id.ListView_reply);

        presenter = new CirclePresenter(getActivity(),this);
        questionAdapter = new ShowDetailsImageAdapter(getActivity());
        replyAdapter = new ShowDetailsImageAdapter(getActivity());
        userInfoPresenter = new UserInfoPresenter(getActivity(),this);

    }

    private void initData(){
        // Only the ids are read here; the full data arrives in onDetalis, which replaces mBean.
        mBean = (CircleBean) getIntent().getSerializableExtra("bean");
        presenter.getCommentDetails(mBean.getTopicId(),mBean.getCommentId());
    }

    private void initOnClickListener(){
        mLayoutClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              if(!isOpen){
                  isOpen = true;
                  setOpenOrClose(isOpen);
              }
            }
        });

        mTvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isOpen){
                    isOpen=false;
                    setOpenOrClose(isOpen);
                }
            }
        });

        mTvAdmire.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Admiring runs in two steps. The button is disabled and the viewer's own user
                // info is fetched by name. Then onUserInfo uses its coin count to start the admire
                // and re-enables the button; both error callbacks also re-enable it.
                if(WaShaiApplication.getInstance().isLogin()){
                    UserBean userBean = WaShaiApplication.getInstance().getAppPrefrences().getUserBean();
                    // A reply by the logged-in user cannot be admired; the ids are compared to
                    // tell.
                    if(!userBean.getUserId().equals(mBean.getCommentDetail().getUserId())){
                    mTvAdmire.setEnabled(false);
                    userInfoPresenter.getUserInfo(userBean.getUserName());
                    }else{
                        ToastUtils.showshort(getActivity(),"不能赞赏自己哦！");
                    }
                }else{
                    UserLoginActivity.launch(getActivity());
                }
            }
        });

        // Results of follow and admire actions started from this screen come back through this
        // listener.
        OperaHepler.getInstance(getActivity()).setOperaResultListener(new OperaHepler.OperaResult() {
            @Override
            public void onSuccess(Object object, OperaHepler.OperaType type) {
                if(type == OperaHepler.OperaType.care_add){
                    isAttention = true;
                }else if(type == OperaHepler.OperaType.care_delete){
                    isAttention = false;
                }else if(type == OperaHepler.OperaType.appreciate){
                    // For an admire result the object is taken as the added amount: a total of 20
                    // and a result of 5 shows 25 and leaves AllMiCount at 25.
                    setMiCount(AllMiCount+(Integer) object);
                }

            }

            @Override
            public void onFailure(Object object, OperaHepler.OperaType type) {

            }
        });

        mTvOpera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OperaHepler.getInstance(getActivity()).hasUserCare(mTvOpera,isAttention,mBean.getUserId());
            }
        });
    }

    private void setOpenOrClose(boolean isOpen){
        if(isOpen){
            mTvOpenDetails.setVisibility(View.GONE);
            // A large line cap lets the full question show; collapsing goes back to two lines.
            mTvContent.setMaxLines(1000);
            mLayoutOpen.setVisibility(View.VISIBLE);
        }else{
            mTvOpenDetails.setVisibility(View.VISIBLE);
            mTvContent.setMaxLines(2);
            mTvContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
            mLayoutOpen.setVisibility(View.GONE);

        }
    }
    /**
     * Reward total last shown by setMiCount; finish posts it so other screens can update.
     */
    private int AllMiCount;
    private void BindView(){
        // Fills every view from the detail result; the comment detail, its image list and the
        // question image list must be non-null.
        setBarTitle(mBean.getUserName()+"的回复");
        mTvName.setText(mBean.getCommentDetail().getUserName());
        mTvIntroduction.setText(mBean.getCommentDetail().getIntroduce());
        mTvTitle.setText(mBean.getTitle());
        mTvContent.setText(mBean.getContent());
        setMiCount(mBean.getCommentDetail().getMicoin());
        mTvReplyContent.setText(mBean.getCommentDetail().getContent());
        mTvTime.setText(DateUtil.getDate(mBean.getCommentDetail().getCreateDate(), DateStyle.YYYY_MM_DD_HH_MM_CH));
        if(!TextUtils.isEmpty(mBean.getCommentDetail().getAvatar())){
            FrescoImageLoad.getInstance(getActivity()).load(mBean.getCommentDetail().getAvatar(),mIvAvatar);
        }
        // The follow button is set up only when the reply is by someone else; both branches hand
        // OperaHepler the follow state from the detail result for the button.
        if(!mBean.getCommentDetail().getUserId().equals(WaShaiApplication.getInstance().getAppPrefrences().getUserBean().getUserId())) {
            if (mBean.getCommentDetail().getHasAttention() == 1) {
                isAttention = true;
                OperaHepler.getInstance(getActivity()).hasUserCare(mTvOpera, isAttention, mBean.getCommentDetail().getUserId());
            } else {
                isAttention = false;
                OperaHepler.getInstance(getActivity()).hasUserCare(mTvOpera, isAttention, mBean.getCommentDetail().getUserId());
            }
        }

        // The question image list is made visible only when it has images; the reply image list
        // only gets its adapter when non-empty.
        if(mBean.getImageList().size()>0){
            questionAdapter.setList(mBean.getImageList());
            mListViewQuestion.setAdapter(questionAdapter);
            mListViewQuestion.setVisibility(View.VISIBLE);
        }

        if(mBean.getCommentDetail().getImageList().size()>0){
            replyAdapter.setList(mBean.getCommentDetail().getImageList());
            mNoListView.setAdapter(replyAdapter);
        }

        // Matches the 50-character collapsed filter: 49 characters hide the expand label, 50 or
        // more show it.
        if (mBean.getContent().length()< 50) {
            mTvOpenDetails.setVisibility(View.GONE);
        } else {
            mTvOpenDetails.setVisibility(View.VISIBLE);
        }
    }

    private void setMiCount(int miCount){
        AllMiCount = miCount;
        String str = getResources().getString(R.string.string_miCount);
        // The count is passed as a string, so the placeholder in string_miCount receives text.
        mTvShaimi.setText(String.format(str,""+miCount));
    }

    @Override
    public void onDetalis(CircleBean responseData) {
        // Replaces the launch bean, so later clicks and the admire use the server's data.
        mBean = responseData;
        BindView();
        showContent();
    }

    @Override
    public void onSendSuccess(CircleBean circleBean) {

    }

    @Override
    public void onErrorEvent(String str) {
        // Re-enables the admire button that was disabled while the user-info request ran.
        mTvAdmire.setEnabled(true);
        ToastUtils.showshort(getActivity(),str);
    }

    @Override
    public void onErrorEvent(int what, String msg) {
        mTvAdmire.setEnabled(true);
        ToastUtils.showshort(getActivity(),msg);
    }

    @Override
    public void onUserInfo(UserBean bean) {
        mTvAdmire.setEnabled(true);
        // A null bean ends the admire without a request; the button is already enabled again.
        if(bean!=null){
            OperaHepler.getInstance(getActivity()).admire(bean.getMiCoinCount(),mBean.getCommentDetail().getUserId(),mBean.getCommentDetail().getCommentId(), OperaHepler.AdmireType.Circle);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Posted after super.finish with the total last shown, including admires made on this
        // screen.
        EventBus.getDefault().post(new UpdataMiCountEvent(AllMiCount));
    }
}
