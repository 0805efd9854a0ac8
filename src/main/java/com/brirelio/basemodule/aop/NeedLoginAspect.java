/*
 * Wraps methods annotated with NeedLogin so they run at once for a logged-in user and otherwise
 * only after a login flow succeeds. For a guest it drops repeat attempts within two seconds and
 * attempts made while a login screen is on top. It then either starts one-click login, when the
 * top context is an activity and verification is enabled, or registers an observer and opens the
 * manual login screen. The replayed call happens later from a callback, so the original caller
 * returns without the method having run.
 */
package com.brirelio.basemodule.aop;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jiguang.verifysdk.CtLoginActivity;

import com.brirelio.baselib.utils.Utils;
import com.brirelio.basemodule.manager.JGLoginManager;
import com.brirelio.basemodule.manager.LoginManager;
import com.brirelio.basemodule.other.BundleBuilder;
import com.brirelio.basemodule.router.LoginRouteHelper;
import com.brirelio.basemodule.router.RouterHelper;
import com.cmic.sso.sdk.activity.LoginAuthActivity;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

@Aspect
public class NeedLoginAspect {

    private static final NeedLoginAspect INSTANCE = new NeedLoginAspect();

    public static NeedLoginAspect aspectOf() {
        return INSTANCE;
    }

    /**
     * Shared across all advised methods. It is stamped before the login-screen checks, so an
     * attempt skipped there still starts a new two-second window.
     */
    static long lastLaunchTime = 0;

    @Pointcut("execution(@com.brirelio.basemodule.aop.NeedLogin * *(..))")
    public void method() {
    }

    @Around("method() && @annotation(needLogin)")
    public synchronized void aroundJoinPoint(final ProceedingJoinPoint joinPoint, NeedLogin needLogin) throws Throwable {

        String fromModule = needLogin.fromModule();
        String fromContent = needLogin.fromContent();
        // The bundle carrying the source module and content is built only when fromModule is
        // non-empty; otherwise null is passed to the login screen.
        final Bundle bundle = !TextUtils.isEmpty(fromModule)
                ? BundleBuilder.create().putString("key_from_module", fromModule).putString("key_from_content", fromContent).get()
                : null;


        if (LoginManager.getInstance().isLogin()) {
            //用户已经登录
            joinPoint.proceed();
        } else {
            /**跳转登录界面*/
            if (System.currentTimeMillis() - lastLaunchTime < 2000) return;
            lastLaunchTime = System.currentTimeMillis();

            final Context context = Utils.getTopActivityOrApp();
            if (context instanceof LoginAuthActivity || context instanceof CtLoginActivity) {
                //防止多次跳转
                return;
            }
            // This matches by class-name substring, so any activity whose name contains
            // LoginActivity blocks the launch.
            if (context != null && (context.getClass().getName()).contains("LoginActivity")) {
                //防止多次跳转,本身是登录界面
                return;
            }

            // After login succeeds, the original call is replayed and any exception it throws is
            // logged. On cancel the method never runs.
            LoginRouteHelper.LoginObserver observer = new LoginRouteHelper.LoginObserver() {
                @Override
                public void onSuccess() {
                    try {
                        joinPoint.proceed();
                    } catch (Throwable throwable) {
                        Log.e("NeedLoginAspect", "proceed after login failed", throwable);
                    }
                }

                @Override
                public void onCancel() {

                }
            };

            // When the top context is not an Activity, one-click login is skipped and the manual
            // path in the else branch runs.
            if (context instanceof Activity && JGLoginManager.checkVerifyEnable(context)) {
                //请求一键登录
                JGLoginManager.tryLogin(context, new JGLoginManager.JVerifyEventListener() {
                    @Override
                    public void onNativeLoginClick() {
                        //重置预登录状态
                        JGLoginManager.resetPreLoginStatus();
                        //添加监听器
                        RouterHelper.getLoginRouter().addLoginObserver(observer);
                        //选择了其他登录方式,进入手动登录界面
                        NeedLoginHelper.startNativeLogin(context, bundle);
                    }

                    // One-click success replays the call directly; the observer is registered only
                    // when the user switches to manual login.
                    @Override
                    public void onLoginSuccess() {
                        //验证成功，进入登录状态
                        try {
                            joinPoint.proceed();
                        } catch (Throwable throwable) {
                            Log.e("NeedLoginAspect", "proceed after one-click login failed", throwable);
                        }
                    }
                });
            } else {
                //注册登录监听器
                RouterHelper.getLoginRouter().addLoginObserver(observer);
                //未开启一键登录，进入手动登录界面
                NeedLoginHelper.startNativeLogin(context, bundle);
            }
        }
    }
}
