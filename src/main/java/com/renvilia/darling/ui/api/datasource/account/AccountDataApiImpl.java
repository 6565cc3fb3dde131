/*
 * Implements the account operations by turning each call into a form POST to a path under
 * BaseApi.SERVER_URL. Every method builds a new parameter map and hands it, with a parser, to
 * APIObserver.Builder. Each returns an Observable whose work runs on the io scheduler and whose
 * results arrive on the Android main thread. Login parses the reply into a UserBean, while the
 * other methods use StringParser and yield a String. The stored Context is passed to every
 * builder.
 */
package com.renvilia.darling.ui.api.datasource.account;

import android.content.Context;

import com.renvilia.darling.ui.entity.UserBean;
import com.renvilia.darling.ui.net.APIObserver;
import com.renvilia.darling.ui.net.api.BaseApi;
import com.renvilia.darling.ui.net.parser.BaseParser;
import com.renvilia.darling.ui.net.parser.StringParser;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AccountDataApiImpl implements IAccountDataApi {

    /**
     * Context handed to each APIObserver.Builder, supplied once through the constructor.
     */
    private Context context;

    public AccountDataApiImpl(Context context) {
        this.context = context;
    }

    /**
     * Posts mobile and password to /login, which unlike the other paths is not under /api/account.
     * The reply is parsed with BaseParser into a UserBean.
     */
    @Override
    public Observable<UserBean> login(String phone, String pwd) {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", phone);
        params.put("password", pwd);
        return new APIObserver.Builder<>(context, new BaseParser<>(UserBean.class))
                .url(BaseApi.SERVER_URL + "/login")
                .post(params)
                .builder()
                .observe()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The int type is sent as text by string concatenation; for example, type 2 becomes the form
     * value "2".
     */
    @Override
    public Observable<String> sendCode(String phone, int type) {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", phone);
        params.put("type", type+"");
        return new APIObserver.Builder<>(context, new StringParser())
                .url(BaseApi.SERVER_URL + "/api/account/sendCode")
                .post(params)
                .builder()
                .observe()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Sends the old and new passwords together with the mobile number: nowPsw goes out as
     * newPassword and oldPsw as oldPassword.
     */
    @Override
    public Observable<String> updatePassword(String phone, String oldPsw, String nowPsw) {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", phone);
        params.put("newPassword", nowPsw);
        params.put("oldPassword", oldPsw);
        return new APIObserver.Builder<>(context, new StringParser())
                .url(BaseApi.SERVER_URL + "/api/account/updatePassword")
                .post(params)
                .builder()
                .observe()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Resets the password with a verification code instead of the old password, sending mobile,
     * code and newPassword.
     */
    @Override
    public Observable<String> findPassword(String phone, String code, String nowPsw) {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", phone);
        params.put("newPassword", nowPsw);
        params.put("code", code);
        return new APIObserver.Builder<>(context, new StringParser())
                .url(BaseApi.SERVER_URL + "/api/account/findPassword")
                .post(params)
                .builder()
                .observe()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Sends an empty form map, but the request is still a POST.
     */
    @Override
    public Observable<String> logout() {
        Map<String, String> params = new HashMap<>();
        return new APIObserver.Builder<>(context, new StringParser())
                .url(BaseApi.SERVER_URL + "/api/account/logout")
                .post(params)
                .builder()
                .observe()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Registers with mobile, password and the verification code, posting to /api/account/register.
     */
    @Override
    public Observable<String> regist(String phone, String psw, String code) {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", phone);
        params.put("password", psw);
        params.put("code", code);
        return new APIObserver.Builder<>(context, new StringParser())
                .url(BaseApi.SERVER_URL + "/api/account/register")
                .post(params)
                .builder()
                .observe()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Form keys differ from the parameter names: realName is sent as organization, professional as
     * province, url1 as city, url2 as address, RealName as telephone, tel as content and url as
     * image. Only userId and type keep their names. Changing the argument order at a call site
     * changes which field each value lands in.
     */
    @Override
    public Observable<String> attestation(String userId, String type, String realName, String professional, String url1, String url2, String RealName, String tel, String url) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("type", type);
        params.put("organization", realName);
        params.put("province", professional);
        params.put("city", url1);
        params.put("address", url2);
        params.put("telephone", RealName);
        params.put("content", tel);
        params.put("image", url);
        return new APIObserver.Builder<>(context, new StringParser())
                .url(BaseApi.SERVER_URL + "/api/account/authentication")
                .post(params)
                .builder()
                .observe()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

}
