/*
 * Builds the personal "mine" tab: the user header, the menu rows and two red reminder dots. On
 * each resume it reloads the stored user and, if logged in, asks UserInfoPresenter for fresh info
 * by user name. The presenter answers through onUserInfo or onErrorEvent. onUserInfo either treats
 * the user as logged out and clears the stored user and token, or updates the dots, posts
 * RedPointEvent results and fills the header through setHasLogin. A RedPointEvent of type yes
 * arriving over EventBus triggers the same reload, and every row except settings sends a
 * logged-out user to the login screen instead.
 */
package com.renvilia.darling.parent.fragment;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renvilia.darling.parent.R;
import com.renvilia.darling.parent.activity.MineAttentionActivity;
import com.renvilia.darling.parent.activity.MineCollectActivity;
import com.renvilia.darling.parent.activity.MineDynamicActivity;
import com.renvilia.darling.parent.activity.MineMsgActivity;
import com.renvilia.darling.parent.activity.MineRichsActivity;
import com.renvilia.darling.parent.activity.MineSettingActivity;
import com.renvilia.darling.parent.activity.MineUserInfoActivity;
import com.renvilia.darling.parent.activity.MineWriteActivity;
import com.renvilia.darling.parent.activity.MineZXingActivity;
import com.renvilia.darling.parent.activity.UserLoginActivity;
import com.renvilia.darling.parent.base.BaseFragment;
import com.renvilia.darling.parent.base.WaShaiApplication;
import com.renvilia.darling.parent.bean.UserBean;
import com.renvilia.darling.parent.event.RedPointEvent;
import com.renvilia.darling.parent.presenter.UserInfoPresenter;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import z.ld.utils.photo.FrescoImageLoad;
import com.renvilia.darling.ui.utils.ToastUtils;

public class MainMineFragment extends BaseFragment implements UserInfoPresenter.UserInfoView, View.OnClickListener {

    private UserInfoPresenter presenter;
    private SimpleDraweeView mIvBg;
    private TextView mTvName;
    private TextView mTvSign;
    private ImageView mIvArrow;
    private TextView mTvAttention;
    private TextView mTvSetting;
    private TextView mTvCollect;
    private TextView mTvTreasure;
    private TextView mTvWrite;
    private SimpleDraweeView mIvAvatar;
    private TextView mTvMsg;
    private RelativeLayout mLayoutMsg;
    private RelativeLayout mLayoutWrite;
    private RelativeLayout mLayoutAttention;
    private RelativeLayout mLayoutTreasure;
    private RelativeLayout mLayoutCollect;
    private RelativeLayout mLayoutSetting;
    private RelativeLayout mLayoutLogin;
    private RelativeLayout mLayoutUserInfo;
    private ImageView mIvQrcode;
    /**
     * The user read from preferences at the last initData, kept so the header can be refilled when
     * the presenter returns a null user.
     */
    private UserBean oldUserBean;
    private RelativeLayout mLayoutDynamic;
    /**
     * Set to 1 when the last user info had pending attention reminders and 0 otherwise, then
     * passed on to MineAttentionActivity when that row is tapped.
     */
    private int type = 0;
    private ImageView mIvRedMsg;
    private ImageView mIvRedAttention;

    public static MainMineFragment newInstance() {
        Bundle args = new Bundle();
        MainMineFragment fragment = new MainMineFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        initViews();
        initOnClickListener();
    }

    public void initViews() {
        // The presenter reports back through this fragment's UserInfoView callbacks, so these
        // views must be bound before any request result arrives.
        presenter = new UserInfoPresenter(getActivity(), this);
        mIvBg = (SimpleDraweeView) getView().findViewById(R.id.iv_bg);
        mTvName = (TextView) getView().findViewById(R.id.tv_name);
        mTvSign = (TextView) getView().findViewById(R.id.tv_sign);
        mIvArrow = (ImageView) getView().findViewById(R.id.iv_arrow);
        mIvQrcode = (ImageView) getView().findViewById(R.id.iv_qrcode);
        mLayoutLogin = (RelativeLayout) getView().findViewById(R.id.layout_login);
        mIvAvatar = (SimpleDraweeView) getView().findViewById(R.id.iv_avatar);
        mTvMsg = (TextView) getView().findViewById(R.id.tv_msg);
        mLayoutMsg = (RelativeLayout) getView().findViewById(R.id.layout_msg);
        mTvWrite = (TextView) getView().findViewById(R.id.tv_write);
        mLayoutWrite = (RelativeLayout) getView().findViewById(R.id.layout_write);
        mTvAttention = (TextView) getView().findViewById(R.id.tv_attention);
        mLayoutAttention = (RelativeLayout) getView().findViewById(R.id.layout_attention);
        mTvTreasure = (TextView) getView().findViewById(R.id.tv_treasure);
        mLayoutTreasure = (RelativeLayout) getView().findViewById(R.id.layout_treasure);
        mTvCollect = (TextView) getView().findViewById(R.id.tv_collect);
        mLayoutCollect = (RelativeLayout) getView().findViewById(R.id.layout_collect);
        mTvSetting = (TextView) getView().findViewById(R.id.tv_setting);
        mLayoutSetting = (RelativeLayout) getView().findViewById(R.id.layout_setting);
        mLayoutDynamic = (RelativeLayout) getView().findViewById(R.id.layout_dynamic);
        mLayoutUserInfo = (RelativeLayout) getView().findViewById(R.id.layout_userInfo);
        mIvRedMsg = (ImageView) getView().findViewById(R.id.iv_redPoint_msg);
        mIvRedAttention = (ImageView) getView().findViewById(R.id.iv_redPoint);

    }


    /**
     * When logged in, the stored user's name is read without a null check, so this relies on a
     * stored user bean existing whenever isLogin is true.
     */
    private void initData() {
        oldUserBean = WaShaiApplication.getInstance().getAppPrefrences().getUserBean();
        if (WaShaiApplication.getInstance().isLogin()) {
            presenter.getUserInfo(oldUserBean.getUserName());
        } else {
            setHasLogin(null);
        }
    }

    private void initOnClickListener() {
        mLayoutMsg.setOnClickListener(this);
        mLayoutTreasure.setOnClickListener(this);
        mLayoutWrite.setOnClickListener(this);
        mLayoutAttention.setOnClickListener(this);
        mLayoutCollect.setOnClickListener(this);
        mLayoutSetting.setOnClickListener(this);
        mLayoutUserInfo.setOnClickListener(this);
        mLayoutDynamic.setOnClickListener(this);
        mIvQrcode.setOnClickListener(this);
    }

    /**
     * Fills the header only when the bean is non-null and a login is current; any other case shows
     * the logged-out placeholders. The avatar and background load only for non-empty URLs, so an
     * empty URL leaves whatever image was shown before. The arrow and the QR icon swap visibility,
     * so only one of them is ever shown.
     */
    private void setHasLogin(UserBean bean) {
        if (bean != null && WaShaiApplication.getInstance().isLogin()) {
            mTvName.setText(bean.getUserName());
            mTvSign.setText(bean.getIntroduce());
            if (!TextUtils.isEmpty(bean.getAvatar()))
                FrescoImageLoad.getInstance(getActivity()).load(bean.getAvatar(), mIvAvatar);
            if (!TextUtils.isEmpty(bean.getBackground()))
                FrescoImageLoad.getInstance(getActivity()).load(bean.getBackground(), mIvBg);
            mIvArrow.setVisibility(View.GONE);
            mIvQrcode.setVisibility(View.VISIBLE);
        } else {
            mTvName.setText("未登录");
            mTvSign.setText("点击登录");
            mIvAvatar.setImageResource(R.mipmap.ic_avatar_def_140);
            mIvBg.setImageResource(R.mipmap.ic_def_750_360);
            mIvArrow.setVisibility(View.VISIBLE);
            mIvQrcode.setVisibility(View.GONE);
        }
    }


    @Override
    public void onUserInfo(UserBean userBean) {
        if (userBean != null) {
            // A status of 1 is handled as a forced logout. The stored user and token are cleared,
            // the header is reset and both dots are hidden.
            if (userBean.getStatus() == 1) {
                WaShaiApplication.getInstance().getAppPrefrences().setUserBean(null);
                WaShaiApplication.getInstance().getAppPrefrences().setToken(null);
                setHasLogin(null);
                initRedPointView();
            } else {
                // The message dot reflects invite and notify reminders together. For example,
                // invite 0 and notify 2 show it, and only both being 0 hides it.
                if (userBean.getInviteRemind() > 0 || userBean.getNotifyRemind() > 0) {
                    mIvRedMsg.setVisibility(View.VISIBLE);
                } else {
                    mIvRedMsg.setVisibility(View.GONE);
                }
                if (userBean.getAttentionRemind() > 0) {
                    mIvRedAttention.setVisibility(View.VISIBLE);
                    type = 1;
                    // Only attention reminders are broadcast. With invite 1 and attention 0, the
                    // message dot shows locally but no event is posted, because the "no" event
                    // below needs all three counts to be 0.
                    EventBus.getDefault().post(new RedPointEvent(RedPointEvent.RedType.attention));
                } else {
                    type = 0;
                    mIvRedAttention.setVisibility(View.GONE);
                }
                if (userBean.getInviteRemind() == 0 && userBean.getNotifyRemind() == 0 && userBean.getAttentionRemind() == 0) {
                    EventBus.getDefault().post(new RedPointEvent(RedPointEvent.RedType.no));
                }
                setHasLogin(userBean);

            }
        } else {
            // A null result falls back to the last stored user, and setHasLogin still shows the
            // placeholders if the login is gone.
            setHasLogin(oldUserBean);
            initRedPointView();
        }
    }

    /**
     * The type-and-message error variant is ignored; only the message-only variant below changes
     * the screen.
     */
    @Override
    public void onErrorEvent(int type, String string) {

    }

    /**
     * Hides both reminder dots.
     */
    public void initRedPointView() {
        if (mIvRedMsg.getVisibility() == View.VISIBLE) {
            mIvRedMsg.setVisibility(View.GONE);
        }
        if (mIvRedAttention.getVisibility() == View.VISIBLE) {
            mIvRedAttention.setVisibility(View.GONE);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Subscribe
    public void onEventMainThread(RedPointEvent event) {
        // Only the yes type reloads. The attention and no events this fragment posts itself fail
        // this check, so they do not cause another request.
        if (event.getType() == RedPointEvent.RedType.yes) {
            initData();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_qrcode:
                if (!WaShaiApplication.getInstance().isLogin()) {
                    UserLoginActivity.launch(getActivity());
                } else {
                    // The QR screen gets the download value of the stored user, which again
                    // assumes a stored bean exists while logged in.
                    MineZXingActivity.launch(getActivity(), WaShaiApplication.getInstance().getAppPrefrences().getUserBean().getDownload());
                }
                break;
            case R.id.layout_msg:
                if (!WaShaiApplication.getInstance().isLogin()) {
                    UserLoginActivity.launch(getActivity());
                } else {
                    MineMsgActivity.launch(getActivity());
                }
                break;
            case R.id.layout_attention:
                if (!WaShaiApplication.getInstance().isLogin()) {
                    UserLoginActivity.launch(getActivity());
                } else {
                    // Forwards whether attention reminders were pending at the last refresh.
                    MineAttentionActivity.launch(getActivity(), type);
                }

                break;
            case R.id.layout_dynamic:
                if (!WaShaiApplication.getInstance().isLogin()) {
                    UserLoginActivity.launch(getActivity());
                } else {
                    MineDynamicActivity.launch(getActivity(), WaShaiApplication.getInstance().getAppPrefrences().getUserBean().getUserId());
                }

                break;
            case R.id.layout_userInfo:
                if (!WaShaiApplication.getInstance().isLogin()) {
                    UserLoginActivity.launch(getActivity());
                } else {
                    MineUserInfoActivity.launch(getActivity());
                }
                break;
            case R.id.layout_write:
                if (!WaShaiApplication.getInstance().isLogin()) {
                    UserLoginActivity.launch(getActivity());
                } else {
                    MineWriteActivity.launch(getActivity());
                }
                break;
            case R.id.layout_treasure:
                if (!WaShaiApplication.getInstance().isLogin()) {
                    UserLoginActivity.launch(getActivity());
                } else {
                    MineRichsActivity.launch(getActivity());
                }

                break;
            case R.id.layout_collect:
                if (!WaShaiApplication.getInstance().isLogin()) {
                    UserLoginActivity.launch(getActivity());
                } else {
                    MineCollectActivity.launch(getActivity());
                }

                break;
            case R.id.layout_setting:
                // Settings opens without any login check.
                MineSettingActivity.launch(getActivity());
                break;
        }
    }

    @Override
    public void onResume() {
        // The user info is refreshed every time the fragment resumes, so returning from login,
        // profile or settings screens updates the header and dots.
        initData();
        super.onResume();
    }

    @Override
    public void onErrorEvent(String message) {
        ToastUtils.showshort(getActivity(), message);
        // A failed request toasts the message and shows the logged-out header, but leaves the
        // stored user and token in place.
        setHasLogin(null);
    }
}
