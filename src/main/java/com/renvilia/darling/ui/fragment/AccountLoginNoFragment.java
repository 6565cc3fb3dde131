/*
 * Placeholder for users who are not logged in, with buttons that launch the login, registration
 * and password-recovery activities. An optional title goes from newInstance into the arguments
 * Bundle; if it is present, onPostCreate reveals the inherited head bar and shows the title,
 * otherwise the bar stays hidden. When un-hidden inside MainActivity, the fragment posts a
 * ShowMainSpinnerEvent with false and a null title on the default EventBus.
 */
package com.renvilia.darling.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.renvilia.darling.ui.R;
import com.renvilia.darling.ui.activity.AccountFindPasswdActivity;
import com.renvilia.darling.ui.activity.AccountLoginActivity;
import com.renvilia.darling.ui.activity.AccountRegistActivity;
import com.renvilia.darling.ui.activity.MainActivity;
import com.renvilia.darling.ui.event.ShowMainSpinnerEvent;

import de.greenrobot.event.EventBus;

import per.su.gear.widget.CircleImageView;

public class AccountLoginNoFragment extends HeadBarFragment {

    private View mBtnToLogin;
    private TextView mTvToRegist;
    private TextView mTvToForgetPassword;
    private CircleImageView mIvLogo;
    private TextView mTvCaption;
    private String title;

    public static AccountLoginNoFragment newInstance() {
        return newInstance(null);
    }

    /**
     * A null or empty title is not stored, so the later lookup returns null and the bar stays
     * hidden. The Bundle is set either way, so fragments built here always have arguments.
     */
    public static AccountLoginNoFragment newInstance(String title) {
        AccountLoginNoFragment fragment = new AccountLoginNoFragment();
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(title)) {
            bundle.putString("title", title);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_login_no;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // Dereferences getArguments(), so the fragment must be built through newInstance rather
        // than a bare constructor.
        title = getArguments().getString("title");
        if (!TextUtils.isEmpty(title)) {
            getHeadBarView().setVisibility(View.VISIBLE);
            setBarTitle(title);
        }
        initViews();
        // Must follow initViews, which looks up the views these listeners are attached to.
        initclickListener();
    }

    public void initViews() {
        mIvLogo = (CircleImageView) getView().findViewById(R.id.iv_logo);
        mIvLogo.setUseDefaultStyle(false);
        mTvCaption = (TextView) getView().findViewById(R.id.tv_caption);
        mBtnToLogin = getView().findViewById(R.id.btn_to_login);
        mTvToRegist = (TextView) getView().findViewById(R.id.tv_to_regist);
        mTvToForgetPassword = (TextView) getView().findViewById(R.id.tv_to_forget_password);
    }

    public void initclickListener() {
        mBtnToLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountLoginActivity.launch(getActivity());
            }
        });
        mTvToRegist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountRegistActivity.launch(getActivity());
            }
        });
        mTvToForgetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountFindPasswdActivity.launch(getActivity());
            }
        });
    }


    /**
     * Called on show or hide through a fragment transaction. Only being shown inside MainActivity
     * posts the event; hiding it, or showing it under another activity, posts nothing.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && getActivity() instanceof MainActivity) {
            EventBus.getDefault().post(new ShowMainSpinnerEvent(false, null));
        }
    }

}
