/*
 * Changes a user's password. submit() sends the mobile number with the old and new passwords to
 * the account data API. Any reply calls onSubmitSuccess; a failure calls onFailded with the
 * exception's message.
 */
package com.renvilia.darling.ui.presenter;

import android.content.Context;

import com.renvilia.darling.ui.api.DataApiFactory;
import com.renvilia.darling.ui.api.datasource.account.IAccountDataApi;

import rx.Subscriber;

/**
 * 修改密码相关
 */
public class UpdatePwdPrerenter {

    private UpdatePwdView mUpdatePwdView;
    private Context context;

    private IAccountDataApi accountDataApi;

    public UpdatePwdPrerenter(Context context, UpdatePwdView updatePwdView) {
        this.mUpdatePwdView = updatePwdView;
        this.context = context;
        accountDataApi = DataApiFactory.getInstance().createAccountDataAPI(context);
    }

    public void submit(String mobile, String oldPassword, String newPassword){
        // The reply string is ignored; any reply counts as success.
        accountDataApi.updatePassword(mobile,oldPassword,newPassword).subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                mUpdatePwdView.onFailded(e.getMessage());
            }

            @Override
            public void onNext(String s) {
                mUpdatePwdView.onSubmitSuccess();
            }
        });
    }

    /**
     * Plain callback interface, separate from IGearView, carrying only these two outcomes.
     */
    public interface UpdatePwdView{
        void onSubmitSuccess();
        void onFailded(String msg);
    }
}
