/*
 * Hosts AccountLoginFragment in R.id.fl_login under the login title, and closes itself when a
 * login or logout event arrives.
 */
package com.renvilia.darling.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.renvilia.darling.ui.R;
import com.renvilia.darling.ui.base.BaseActivity;
import com.renvilia.darling.ui.event.LoginEvent;
import com.renvilia.darling.ui.event.LoginOutEvent;
import com.renvilia.darling.ui.fragment.AccountLoginFragment;

import de.greenrobot.event.Subscribe;

/**
 * 登录界面
 */

public class AccountLoginActivity extends BaseActivity {

    public static void launch(Context context) {
        Intent intent = new Intent(context, AccountLoginActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_user_login;
    }

    @Override
    protected void onInitialize(Bundle savedInstanceState) {
        setBarTitle(R.string.app_label_login);
        replaceFragment(R.id.fl_login, AccountLoginFragment.getInstance());
    }

    /**
     * A LoginEvent closes this screen whether it came from this screen's fragment or from the
     * registration screen.
     */
    @Subscribe
    public void onEventMainThread(LoginEvent event){
        finish();
    }

    @Subscribe
    public void onEventMainThread(LoginOutEvent event){
        finish();
    }

}
