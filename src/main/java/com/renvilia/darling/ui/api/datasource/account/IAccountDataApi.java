/*
 * Contract for account calls: login, verification codes, password change and reset, logout,
 * registration and authentication, each answered by an RxJava Observable.
 */
package com.renvilia.darling.ui.api.datasource.account;

import com.renvilia.darling.ui.entity.UserBean;

import rx.Observable;

public interface IAccountDataApi {

    /**
     * 登录
     *
     * @param phone
     * @param pwd
     */
    Observable<UserBean> login(String phone, String pwd);

    Observable<String> sendCode(String phone, int type);

    Observable<String> updatePassword(String phone, String oldPsw, String nowPsw);

    Observable<String> findPassword(String phone, String code, String nowPsw);

    Observable<String> logout();

    Observable<String> regist(String phone, String psw, String code);

    /**
     * Takes nine string arguments; AccountDataApiImpl sends several of them under form keys unlike
     * their names.
     */
    Observable<String> attestation(String userId, String type, String realName, String professional, String url1, String url2, String RealName, String tel, String url);
}
