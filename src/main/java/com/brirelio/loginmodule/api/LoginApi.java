/*
 * Each method posts its parameters to one path through BaseNetRequest and hands the parsed answer
 * to the callback. That answer is a String for the SMS send and for logout, and a LoginInfoBean
 * for both logins. create() passes no lifecycle owner, while create(owner) hands its owner on to
 * BaseNetRequest.
 */
package com.brirelio.loginmodule.api;

import androidx.lifecycle.LifecycleOwner;

import com.brirelio.basemodule.api.BaseNetRequest;
import com.brirelio.loginmodule.bean.LoginInfoBean;
import com.brirelio.network.callback.SimpleCallback;

/**
 * Login endpoints: the SMS code, login with it, one-tap login, QQ / WeChat login and logout.
 */
public class LoginApi extends BaseNetRequest {

    public static LoginApi create() {
        return new LoginApi(null);
    }

    public static LoginApi create(LifecycleOwner owner) {
        return new LoginApi(owner);
    }

    protected LoginApi(LifecycleOwner owner) {
        super(owner);
    }

    /**
     * All paths except LOGOUT lie under /v1/publics.
     */
    public interface Path {
        String LOGIN_SMS_SEND = "/v1/publics/sms/send";
        String LOGIN_BY_SMS = "/v1/publics/login/sms";
        String LOGIN_SSO = "/v1/publics/login/sso";
        String LOGIN_QQ = "/v1/publics/login/qq";
        String LOGIN_WECHAT = "/v1/publics/login/wechat";
        String LOGOUT = "/v1/cs/logout";
    }

    /**
     * 发送短信验证码
     */
    public void getSMSSend(String phone, SimpleCallback<String> callback) {
        // The number given to ParamsBuilder.create matches the count of puts that follow it.
        post(Path.LOGIN_SMS_SEND, ParamsBuilder.create(1).put("phone", phone).build(), callback);
    }

    /**
     * 验证码登录
     */
    public void getAccessToken(String phone, String code, SimpleCallback<LoginInfoBean> callback) {
        // The answer carries the access token, the member info and the IM signature.
        post(Path.LOGIN_BY_SMS, ParamsBuilder.create(2).put("phone", phone).put("code", code).build(), callback);
    }

    /**
     * 一键登录, with the token of the carrier's verification
     */
    public void ssoLogin(String ssoToken, SimpleCallback<LoginInfoBean> callback) {
        post(Path.LOGIN_SSO, ParamsBuilder.create(1).put("ssoToken", ssoToken).build(), callback);
    }

    /**
     * 退出登录
     */
    public void logout(SimpleCallback<String> callback) {
        // Logout sends no parameters.
        post(Path.LOGOUT, ParamsBuilder.createNoParams(), callback);
    }
}
