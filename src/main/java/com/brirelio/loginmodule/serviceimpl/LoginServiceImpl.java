/*
 * Exchanges an SSO token for a logged-in session, and ARouter exposes it as the login service.
 * `login` calls `ssoLogin`. On success it stores the access token, member info and IM signature in
 * `LoginManager`, registers a push alias under the member id, closes login screens, posts two app
 * events, and then notifies the optional callback. On error it only forwards the status and
 * message. `init` does nothing.
 */
package com.brirelio.loginmodule.serviceimpl;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brirelio.baselib.manager.ActivityManager;
import com.brirelio.baselib.utils.Utils;
import com.brirelio.basemodule.api.callback.SimpleCallback;
import com.brirelio.basemodule.event.MsgEvent;
import com.brirelio.basemodule.manager.LoginManager;
import com.brirelio.basemodule.router.RouterUrls;
import com.brirelio.basemodule.service.ILoginService;
import com.brirelio.loginmodule.api.LoginApi;
import com.brirelio.loginmodule.bean.LoginInfoBean;
import com.brirelio.loginmodule.ui.LoginActivity;
import com.brirelio.network.entity.PageResponse;
import com.brirelio.umeng.PushHelper;

/**
 * ARouter uses this path so other modules can look up the service through the router instead of
 * referring to this class directly.
 */
@Route(path = RouterUrls.LoginModuleUrls.LOGIN_SERVICE)
public class LoginServiceImpl implements ILoginService {

    @Override
    public void init(Context context) {
    }

    @Override
    public void login(String ssoToken, LoginCallback callback) {
        LoginApi.create()
                .ssoLogin(ssoToken, new SimpleCallback<LoginInfoBean>(LoginInfoBean.class) {
                    @Override
                    public void onSuccess(PageResponse<LoginInfoBean> response) {
                        super.onSuccess(response);
                        LoginInfoBean data = response.getData();
                        LoginManager.getInstance().setToken(data.getAccessToken());
                        LoginManager.getInstance().setMemberInfo(data.getMemberInfo());
                        LoginManager.getInstance().setImUserSign(data.getImUserSign());
                        PushHelper.addAlias(Utils.getApp(), LoginManager.getInstance().getMemberId(), null);
                        // Login screens are closed before the events go out, so whatever reacts to
                        // the login does not land back on a login page.
                        ActivityManager.getInstance().finishActivities(LoginActivity.class, LoginActivity.class);
                        // These events are posted only after the session state is saved, so
                        // subscribers that read `LoginManager` see the new login.
                        MsgEvent.create("login_event_login").post();
                        MsgEvent.create("app_event_check_limited").post();
                        // The callback is optional. The session is stored and the events are
                        // posted whether or not the caller passed one.
                        if (null != callback) {
                            callback.onSuccess();
                        }
                    }

                    @Override
                    public void onError(int status, String message) {
                        // On the failure path no stored login state is touched and no event is
                        // posted. The caller just gets the server status and message.
                        super.onError(status, message);
                        if (null != callback) {
                            callback.onError(status, message);
                        }
                    }
                });
    }
}
