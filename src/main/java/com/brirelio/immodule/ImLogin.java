/*
 * Wraps the TUI login layer for the IM module. init registers the SDK with an app id and a
 * listener whose overrides only call the defaults, then starts ConversationManager. login reads
 * the profile id and signature from LoginManager and retries itself on failure, using a static
 * retry budget shared across calls. logout and isLogin pass straight through to TUILogin, and
 * logout only logs its result.
 */
package com.brirelio.immodule;

import android.app.Application;
import android.text.TextUtils;

import com.brirelio.basemodule.manager.LoginManager;
import com.brirelio.immodule.manager.ConversationManager;
import com.orhanobut.logger.Logger;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMSDKListener;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.qcloud.tuicore.TUILogin;

public class ImLogin {
    /**
     * 登录回调，外部登录成功后可继续操作
     */
    public interface LoginCallback {
        void onSuccess();

        void onError();
    }

    public interface Callback extends V2TIMCallback {

    }
    /**
     * Login attempts left; reset to 5 on success or once the budget is spent.
     */
    private static int RETRY_COUNT = 5;

    // IM SDKAppID
    private static final int TX_IM_APP_ID = 0;

    public static void init(Application application){
        TUILogin.init(application, TX_IM_APP_ID, null, new V2TIMSDKListener() {
            @Override
            public void onSelfInfoUpdated(V2TIMUserFullInfo info) {
                super.onSelfInfoUpdated(info);

            }

            @Override
            public void onKickedOffline() {
                super.onKickedOffline();
            }

            @Override
            public void onUserSigExpired() {
                super.onUserSigExpired();
            }
        });
        ConversationManager.instance.init();
    }


    /**
     * Returns silently when the profile id or signature is empty. Each failed attempt calls the
     * caller's onError, decrements the budget and calls login again. With the budget at 5, a
     * persistent failure gives five attempts and five onError calls. The sixth call then finds 0,
     * resets the budget to 5 and returns without any callback.
     */
    public static void login(LoginCallback loginCallback) {
        String profileId = LoginManager.getInstance().getProfileId();
        String userSig = LoginManager.getInstance().getImUserSign();
        if (TextUtils.isEmpty(profileId) || TextUtils.isEmpty(userSig)){
            return;
        }
        if (RETRY_COUNT<=0){
            RETRY_COUNT = 5;
            return;
        }
        TUILogin.login(profileId, userSig, new Callback() {
            @Override
            public void onSuccess() {
                Logger.i("im 登录成功");
                ImHelper.setSelfInfo();
                RETRY_COUNT = 5;
                if (loginCallback != null){
                    loginCallback.onSuccess();
                }

            }

            @Override
            public void onError(int i, String s) {
                Logger.i("im 登录失败 desc:" + s);
                if (loginCallback != null){
                    loginCallback.onError();
                }
                RETRY_COUNT--;
                login(loginCallback);
            }
        });
    }

    public static boolean isLogin() {
        return TUILogin.isUserLogined();
    }

    /**
     * 注销登录
     */
    public static void logout() {
        TUILogin.logout(new Callback() {
            @Override
            public void onSuccess() {
                Logger.i("im 退出登录成功");

            }

            @Override
            public void onError(int i, String s) {
                Logger.i("im 退出登录失败 desc:" + s);
            }
        });
    }
}
