/*
 * Drives password recovery: one call sends a verification code to a phone number, the other
 * submits the phone, the code and a new password. The account API is created in the constructor,
 * so either call can be used right after construction. Results go to FindPasswordView, and both
 * requests report failure through the same onFailed callback with the throwable's message.
 */
package com.renvilia.darling.ui.presenter;

import android.content.Context;

import com.renvilia.darling.ui.api.DataApiFactory;
import com.renvilia.darling.ui.api.datasource.account.IAccountDataApi;

import rx.Subscriber;

public class FindPasswordPrerenter {
    private FindPasswordView mFindPasswordView;
    private IAccountDataApi accountDataApi;
    private Context context;

    public FindPasswordPrerenter(Context context, FindPasswordView findPasswordView) {
        this.mFindPasswordView = findPasswordView;
        this.context = context;
        accountDataApi = DataApiFactory.getInstance().createAccountDataAPI(this.context);
    }

    public void sendCode(String mobilePhone) {
        // Every code request from this presenter passes type 1 to the API.
        int authCodeType = 1;
        accountDataApi.sendCode(mobilePhone, authCodeType).subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable throwable) {
                mFindPasswordView.onFailed(throwable.getMessage());
            }

            @Override
            public void onNext(String s) {
                // The string returned by the API is passed to the view unchanged.
                mFindPasswordView.onGetCodeSuccess(s);
            }
        });
    }

    public void submit(String mobilePhone, String codeText, String pwd) {
        accountDataApi.findPassword(mobilePhone, codeText, pwd).subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {
                mFindPasswordView.onFailed(throwable.getMessage());
            }

            @Override
            public void onNext(String s) {
                // The reply string is not used; the view is only told that the submit succeeded.
                mFindPasswordView.onSubmitSuccess();
            }
        });
    }

    public interface FindPasswordView {
        void onGetCodeSuccess(String result);

        void onSubmitSuccess();

        void onFailed(String error);
    }
}
