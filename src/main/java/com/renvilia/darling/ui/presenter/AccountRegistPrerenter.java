/*
 * Drives the registration screen in two steps: sendCode asks the account API for a verification
 * code for a mobile number, and submit registers that number with the code and a password. Both
 * report through AccountRegistView, and onFailed carries the error message.
 */
package com.renvilia.darling.ui.presenter;

import android.content.Context;

import com.renvilia.darling.ui.api.DataApiFactory;
import com.renvilia.darling.ui.api.datasource.account.IAccountDataApi;

import per.su.gear.fcae.IGearView;

import rx.Subscriber;

/**
 * 注册 Prerenter
 */
public class AccountRegistPrerenter {

    private AccountRegistView accountRegistView;
    private IAccountDataApi accountDataApi;
    private Context context;

    /**
     * The second parameter is the registration view despite its name; the account API is built
     * from the given context.
     */
    public AccountRegistPrerenter(Context context, AccountRegistView findPasswordView) {
        this.accountRegistView = findPasswordView;
        this.context = context;
        this.accountDataApi = DataApiFactory.getInstance().createAccountDataAPI(this.context);
    }

    public void sendCode(String mobile) {
        // The constant 2 is passed to the account API unchanged; onGetCodeSuccess receives
        // whatever string the API emits.
        this.accountDataApi.sendCode(mobile, 2).subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                accountRegistView.onFailed(e.getMessage());
            }

            @Override
            public void onNext(String s) {
                accountRegistView.onGetCodeSuccess(s);
            }
        });
    }

    public void submit(String mobile, String validate, String password) {
        // Argument order differs from submit's own parameters: regist takes the password before
        // the validation code. Any emitted value counts as success and its content is ignored.
        this.accountDataApi.regist(mobile, password, validate).subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                accountRegistView.onFailed(e.getMessage());
            }

            @Override
            public void onNext(String s) {
                accountRegistView.onRegistSuccess();
            }
        });
    }

    /**
     * 注册 View
     */
    public interface AccountRegistView extends IGearView {
        /**
         * 获取验证码成功
         *
         * @param code
         */
        void onGetCodeSuccess(String code);

        /**
         * 注册成功
         */
        void onRegistSuccess();

        /**
         * 出现错误
         *
         * @param error
         */
        void onFailed(String error);
    }
}
