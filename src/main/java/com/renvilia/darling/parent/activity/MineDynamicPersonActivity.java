/*
 * Shows the profile of a UserBean passed in the "userBean" extra: background, avatar, name,
 * introduction, a region path and gender. For anyone other than the logged-in user it also offers
 * follow/unfollow and send-message buttons. Follow changes go through OperaHepler, and its success
 * callback updates the bean, redraws the button with isAttention, and posts an AttentionEvent for
 * MineDynamicActivity. Both buttons send a logged-out user to the login screen instead.
 */
package com.renvilia.darling.parent.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renvilia.darling.parent.R;
import com.renvilia.darling.parent.base.BaseActivity;
import com.renvilia.darling.parent.base.WaShaiApplication;
import com.renvilia.darling.parent.bean.UserBean;
import com.renvilia.darling.parent.event.AttentionEvent;
import com.renvilia.darling.parent.helper.DialogHepler;
import com.renvilia.darling.parent.helper.OperaHepler;

import de.greenrobot.event.EventBus;

import z.ld.utils.photo.FrescoImageLoad;

public class MineDynamicPersonActivity extends BaseActivity {
    private SimpleDraweeView mIvBg;
    private SimpleDraweeView mIvAvatar;
    private TextView mTvAddCare;
    private TextView mTvSendMsg;
    private TextView mTvName;
    private TextView mTvAddress;
    private TextView mTvSex;
    private TextView mTvIntroduction;
    private LinearLayout mLayoutName;
    private LinearLayout mLayoutOpera;

    /**
     * Set from the intent in initData. The click handlers and the OperaHepler callback read it and
     * change its hasAttention flag.
     */
    private UserBean bean;

    public static void launch(Context context,UserBean bean) {
        Intent intent = new Intent(context, MineDynamicPersonActivity.class);
        intent.putExtra("userBean",bean);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_dynamic_person;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the flag is already false while the base class's onCreate
        // runs.
        isShowLoadView=false;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onInitialize(Bundle savedInstanceState) {
        initViews();
        initData();
        initOnClickListener();
    }

    public void initViews() {
        mIvBg = (SimpleDraweeView) findViewById(R.id.iv_bg);
        mIvAvatar = (SimpleDraweeView) findViewById(R.id.iv_avatar);
        mTvAddCare = (TextView) findViewById(R.id.tv_addCare);
        mTvSendMsg = (TextView) findViewById(R.id.tv_sendMsg);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvAddress = (TextView) findViewById(R.id.tv_address);
        mTvSex = (TextView) findViewById(R.id.tv_sex);
        mTvIntroduction = (TextView) findViewById(R.id.tv_introduction);
        mLayoutName = (LinearLayout) findViewById(R.id.layout_name);
        mLayoutOpera = (LinearLayout) findViewById(R.id.layout_opera);
    }

    private void initData(){
        // launch always supplies this extra, and the lines below use the bean without a null
        // check.
        bean= (UserBean) getIntent().getSerializableExtra("userBean");
        setBarTitle(bean.getUserName());
        bindView(bean);

    }

    private void bindView(UserBean bean){
        if (!TextUtils.isEmpty(bean.getBackground())) {
            FrescoImageLoad.getInstance(getActivity()).load(bean.getBackground(), mIvBg);
        }
        if (!TextUtils.isEmpty(bean.getAvatar())){
            FrescoImageLoad.getInstance(getActivity()).load(bean.getAvatar(),mIvAvatar);
        }
        mTvName.setText(bean.getUserName());
        mTvIntroduction.setText(bean.getIntroduce());

        // Joins the non-empty parts, putting ">" before city and district. With province P, city C
        // and no district this gives "P>C"; with only city C it gives ">C".
        StringBuffer sb=new StringBuffer();
        if (!TextUtils.isEmpty(bean.getProvince())){
            sb.append(bean.getProvince());
        }
        if (!TextUtils.isEmpty(bean.getCity())){
            sb.append(">").append(bean.getCity());
        }
        if (!TextUtils.isEmpty(bean.getDistrict())){
            sb.append(">").append(bean.getDistrict());
        }
        mTvAddress.setText(sb.toString());

        // A gender of 1 shows "男"; any other value, including 0, shows "女".
        if (bean.getGender()==1){
            mTvSex.setText("男");
        }else {
            mTvSex.setText("女");
        }

        // On the viewer's own profile the whole operation row is hidden, both follow and message.
        if (bean.getUserId().equals(WaShaiApplication.getInstance().getAppPrefrences().getUserBean().getUserId())){
            mLayoutOpera.setVisibility(View.GONE);
        }else {
            mLayoutOpera.setVisibility(View.VISIBLE);
            if (bean.getHasAttention()==1){
                isAttention(true);
            }else {
                isAttention(false);
            }
        }

    }

    private void initOnClickListener() {
        mTvAddCare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!WaShaiApplication.getInstance().isLogin()) {
                    UserLoginActivity.launch(getActivity());
                }else {
                    // An existing follow is removed only after the confirm dialog; a new follow is
                    // sent at once without confirmation.
                    if (bean.getHasAttention()==1){
                        DialogHepler.getInstance(getActivity()).setOperateListener(new DialogHepler.OperateListener() {
                            @Override
                            public void onTrue(DialogInterface dialog) {
                                OperaHepler.getInstance(getActivity()).deleteUserCare(bean.getUserId(),null);
                            }

                            @Override
                            public void onCancel(DialogInterface dialog) {
                                dialog.dismiss();
                            }
                        }).showCancelDialog("是否取消关注");
                    }else {
                        OperaHepler.getInstance(getActivity()).addUserCare(bean.getUserId(),null);
                    }
                }
            }
        });

        mTvSendMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (WaShaiApplication.getInstance().isLogin()) {
                    MineMsgChatActivity.launch(getActivity(),bean.getUserId(),null,bean.getUserName());
                }else {
                    UserLoginActivity.launch(getActivity());
                }
            }
        });

        // Only care_add and care_delete change state. Failures are ignored, so the button keeps
        // its previous look.
        OperaHepler.getInstance(getActivity()).setOperaResultListener(new OperaHepler.OperaResult() {
            @Override
            public void onSuccess(Object object, OperaHepler.OperaType type) {
                if (type ==OperaHepler.OperaType.care_add){
                    bean.setHasAttention(1);
                    // This bean reached the screen as a serialized intent extra and is a separate
                    // object, so the event is how MineDynamicActivity's copy learns the new state.
                    EventBus.getDefault().post(new AttentionEvent(1));
                    isAttention(true);
                }else if (type ==OperaHepler.OperaType.care_delete){
                    bean.setHasAttention(0);
                    EventBus.getDefault().post(new AttentionEvent(0));
                    isAttention(false);
                }
            }

            @Override
            public void onFailure(Object object, OperaHepler.OperaType type) {

            }
        });
    }

    private void isAttention(boolean isAttention){
        if (isAttention){
            Drawable drawable = getResources().getDrawable(R.mipmap.ic_attention);
            // setCompoundDrawables draws with the bounds as given, so they are set to the
            // drawable's minimum size first; without them the icon would not be sized for display.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mTvAddCare.setCompoundDrawables(null, drawable, null, null);
            mTvAddCare.setText("已关注");
        }else {
            Drawable drawable = getResources().getDrawable(R.mipmap.ic_attention_add);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mTvAddCare.setCompoundDrawables(null, drawable, null, null);
            mTvAddCare.setText("添加关注");
        }
    }
}
