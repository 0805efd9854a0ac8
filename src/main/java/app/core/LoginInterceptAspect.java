/*
 * Around-advice that lets an intercepted call run only when a user sign exists. The static
 * initializer creates a single instance, which aspectOf and getInstance hand out; a failure there
 * is kept and rethrown wrapped in NoAspectBoundException. With no user sign, checkLogin limits
 * prompts to one per 2000 ms and skips prompting while a login screen is current. It then tries
 * one-click verification and falls back to the login page, and the join point resumes after a
 * successful login.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jiguang.verifysdk.CtLoginActivity;

import com.brirelio.basemodule.manager.JGLoginManager;
import com.cmic.sso.sdk.activity.LoginAuthActivity;

import org.aspectj.lang.NoAspectBoundException;

public class LoginInterceptAspect {

    /**
     * Epoch millis of the last prompt, shared across calls. The initial 0 means the first prompt
     * is never throttled.
     */
    public static long lastPromptTime = 0;

    public static long getLastPromptTime() {
        return lastPromptTime;
    }

    public static void setLastPromptTime(long time) {
        lastPromptTime = time;
    }

    public static LoginInterceptAspect instance = null;
    public static Throwable initError;

    static {
        // The failure is captured rather than thrown so that class loading succeeds; getInstance
        // reports it later.
        try {
            initInstance();
        } catch (Throwable t) {
            initError = t;
        }
    }

    public static void initInstance() {
        instance = new LoginInterceptAspect();
    }

    public static LoginInterceptAspect aspectOf() {
        return getInstance();
    }

    public static LoginInterceptAspect getInstance() {
        if (instance == null) {
            throw new NoAspectBoundException("com.brirelio.basemodule.aop.NeedLoginAspect", initError);
        }
        return instance;
    }

    public void intercept(org.aspectj.lang.ProceedingJoinPoint joinPoint, LikeAnnotation annotation) throws Throwable {
        checkLogin(joinPoint, annotation);
    }

    /**
     * synchronized so that the throttle check and the timestamp update are not interleaved by two
     * calls on this instance.
     */
    public synchronized void checkLogin(org.aspectj.lang.ProceedingJoinPoint joinPoint, LikeAnnotation annotation) throws Throwable {
        String fromModule = annotation.fromModule();
        String fromContent = annotation.fromContent();
        // Origin keys are bundled only when fromModule is non-empty; otherwise the login page gets
        // a null bundle.
        Bundle bundle = !TextUtils.isEmpty(fromModule)
                ? BundleBuilder.create().putString("key_from_module", fromModule).putString("key_from_content", fromContent).getBundle()
                : null;
        if (UserInfoManager.getInstance().hasUserSign()) {
            joinPoint.proceed();
        } else {
            // 限制 2000 毫秒内只能弹出登录弹框一次
            if (System.currentTimeMillis() - getLastPromptTime() < 2000) {
                return;
            }
            // The timestamp is set before the login-screen checks, so a skipped prompt still
            // starts a new 2000 ms window.
            setLastPromptTime(System.currentTimeMillis());
            final Context context = AppContextHolder.getCurrentContext();
            // No prompt while an operator authorization screen is the current context.
            if (context instanceof LoginAuthActivity || context instanceof CtLoginActivity) {
                return;
            }
            // Matching is by class-name substring, so any class whose name contains LoginActivity
            // counts. A null context passes through.
            if (context != null && context.getClass().getName().contains("LoginActivity")) {
                return;
            }
            // Shared success path that resumes the intercepted call after login. Its exceptions
            // are logged, not rethrown, and a cancel drops the call.
            final ServiceLocator.LoginCallback callback = new ServiceLocator.LoginCallback() {
                @Override
                public void onSuccess() {
                    try {
                        joinPoint.proceed();
                    } catch (Throwable e) {
                        Log.e("LoginInterceptAspect", "proceed after login failed", e);
                    }
                }

                @Override
                public void onCancel() {

                }
            };
            // One-click verification is used only for an Activity context with verification
            // enabled. If it fails, login state is reset and the normal login-page path runs.
            if (context instanceof Activity && JGLoginManager.isVerifyEnabled(context)) {
                JGLoginManager.login(context, new JGLoginManager.VerifyCallback() {
                    @Override
                    public void onSuccess2() {
                        try {
                            joinPoint.proceed();
                        } catch (Throwable e) {
                            Log.e("LoginInterceptAspect", "proceed after one-click login failed", e);
                        }
                    }

                    @Override
                    public void onFail() {
                        JGLoginManager.resetLoginStatus();
                        LoginStateManager.getInstance().addListener(callback);
                        LoginPageLauncher.launch(context, bundle);
                    }
                });
            } else {
                // The listener is registered before the page launches, so a completed login
                // reaches callback.
                LoginStateManager.getInstance().addListener(callback);
                LoginPageLauncher.launch(context, bundle);
            }
        }
    }
}
