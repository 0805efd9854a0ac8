/*
 * Keeps callbacks that wait on a login result and opens the login screen through RouterHelper's
 * navigate methods, each variant falling back to a simpler one when its Bundle is null. Callers
 * register with addListener. A later call to notifyAllSuccess or cancelAllListeners notifies each
 * registered callback and then drops it, so each registration fires only once.
 */
package app.core;

import android.content.Context;
import android.os.Bundle;

import com.brirelio.basemodule.service.ILoginService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 负责UI层的登录请求回调通知
 */
public class LoginManager extends RouterHelper {

    public interface LoginCallback {
        /**
         * 当登录成功时调用
         */
        void onSuccess();

        /**
         * 当登录操作被取消时调用
         */
        void onCancel();
    }

    /**
     * Guarded by this object's lock: every method here that touches the list is synchronized.
     */
    public final List<LoginCallback> listeners = new ArrayList<>();

    /**
     * 注册关心登录结果的监听器
     */
    public synchronized void addListener(LoginCallback callback) {
        // Null callbacks and callbacks already in the list are ignored, so a callback is notified
        // only once per result.
        if (callback == null) {
            return;
        }
        if (listeners.contains(callback)) {
            return;
        }
        listeners.add(callback);
    }

    public ILoginService getLoginService() {
        // Returns null when the route yields an object that is not an ILoginService, so callers
        // must check the result.
        Object obj = getRouteObject("/login/login_service");
        if (obj instanceof ILoginService) {
            return (ILoginService) obj;
        }
        return null;
    }

    public void navigateToLogin() {
        navigateNewTask("/login/login_activity");
    }

    public void navigateToLoginFrom(Context context) {
        navigateWithAnim(context, "/login/login_activity");
    }

    public void navigateToLoginWithExtras(Context context, Bundle extras) {
        // Without extras this falls back to the plain animated navigation; navigateToLoginWithArgs
        // does the same for the new-task variant.
        if (extras == null) {
            navigateToLoginFrom(context);
            return;
        }
        navigateWithBundleAnim(context, "/login/login_activity", extras);
    }

    public void navigateToLoginWithArgs(Bundle arguments) {
        if (arguments == null) {
            navigateToLogin();
            return;
        }
        navigateNewTaskWithBundle("/login/login_activity", arguments);
    }

    /**
     * 通知所有监听器登录已取消，并移除它们
     */
    public synchronized void cancelAllListeners() {
        Iterator<LoginCallback> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            LoginCallback next = iterator.next();
            // Callbacks run while the lock is held, and the iterator's remove drops each one right
            // after its call, leaving the list empty.
            next.onCancel();
            iterator.remove();
        }
    }

    /**
     * 通知所有监听器登录成功，并移除它们
     */
    public synchronized void notifyAllSuccess() {
        Iterator<LoginCallback> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            LoginCallback next = iterator.next();
            // Same one-shot pattern as cancelAllListeners, but calling onSuccess.
            next.onSuccess();
            iterator.remove();
        }
    }
}
