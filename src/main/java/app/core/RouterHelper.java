/*
 * Wraps ARouter navigation. It looks up route targets, starts routes with a fixed slide transition
 * plus an optional Bundle and callback, and checks whether a package is installed. The fragment
 * helpers all end in openFragmentWithCallback, which packs the fragment route into a Bundle and
 * opens one shared host route. How that route is started depends on whether a Context and a
 * callback are given.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.brirelio.basemodule.R;

/**
 * 路由调用辅助类
 */
public class RouterHelper {

    /**
     * Returns true when PackageManager finds the package. A missing package throws
     * NameNotFoundException, which is logged and turned into false.
     */
    public static boolean isAppInstalled(Context context, @NonNull String packageName) {
        PackageManager manager = context.getPackageManager();
        try {
            manager.getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The result is cast to BaseFragment2, so a path that resolves to any other type throws
     * ClassCastException here.
     */
    public BaseFragment2<BalancePresenter> getRoute(@NonNull String routePath) {
        return (BaseFragment2<BalancePresenter>) ARouter.getInstance().build(routePath).navigation();
    }

    public BaseFragment2<BalancePresenter> getRouteWithBundle(@NonNull String routePath,
                                                              @NonNull Bundle bundle) {
        return (BaseFragment2<BalancePresenter>) ARouter.getInstance().build(routePath).with(bundle).navigation();
    }

    /**
     * Same lookup as getRoute but returns the raw object, so no cast can fail.
     */
    public Object getRouteObject(@NonNull String routePath) {
        return ARouter.getInstance().build(routePath).navigation();
    }

    /**
     * Every context-based helper here repeats this transition pair, so changing the animations
     * means editing each one.
     */
    public void navigateWithAnim(@NonNull Context context, @NonNull String routePath) {
        ARouter.getInstance().build(routePath)
                .withTransition(R.anim.right_in_window, R.anim.left_out_window)
                .navigation(context);
    }

    public void navigateWithBundleAnim(@NonNull Context context,
                                       @NonNull String routePath,
                                       @NonNull Bundle bundle) {
        ARouter.getInstance().build(routePath)
                .with(bundle)
                .withTransition(R.anim.right_in_window, R.anim.left_out_window)
                .navigation(context);
    }

    public void navigateWithBundleCallback(@NonNull Context context,
                                           @NonNull String routePath,
                                           @NonNull Bundle bundle,
                                           NavigationCallback callback) {
        ARouter.getInstance().build(routePath)
                .with(bundle)
                .withTransition(R.anim.right_in_window, R.anim.left_out_window)
                .navigation(context, callback);
    }

    public void navigateWithCallback(@NonNull Context context, @NonNull String routePath, NavigationCallback callback) {
        ARouter.getInstance().build(routePath)
                .withTransition(R.anim.right_in_window, R.anim.left_out_window)
                .navigation(context, callback);
    }

    /**
     * With no Context, FLAG_ACTIVITY_NEW_TASK is added because Android requires it for an activity
     * started outside an activity context; no transition is applied.
     */
    public void navigateNewTask(@NonNull String routePath) {
        ARouter.getInstance().build(routePath)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .navigation();
    }

    public void navigateNewTaskWithBundle(@NonNull String routePath,
                                          @NonNull Bundle bundle) {
        ARouter.getInstance().build(routePath).with(bundle)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .navigation();
    }

    public void openFragment(@Nullable Context context, @NonNull String fragmentUrl) {
        openFragmentWithCallback(context, fragmentUrl, null, null);
    }

    public void openFragmentWithBundle(@Nullable Context context, @NonNull String fragmentUrl, @Nullable Bundle params) {
        openFragmentWithCallback(context, fragmentUrl, params, null);
    }

    public void openFragmentWithCallback(@Nullable Context context,
                                         @NonNull String fragmentUrl,
                                         @Nullable Bundle params,
                                         NavigationCallback callback) {
        // The fragment path always goes under key_fragment_url. Params, when present, are nested
        // whole under key_params rather than merged.
        Bundle bundle = new Bundle();
        bundle.putString("key_fragment_url", fragmentUrl);
        if (params != null) {
            bundle.putBundle("key_params", params);
        }

        // A null context takes the new-task path without animation. With a context, a null
        // callback uses the animated launch and a non-null one the animated launch with callback;
        // for example, openFragment(ctx, url) ends in navigateWithBundleAnim.
        if (context == null) {
            navigateNewTaskWithBundle("/base/single_fragment_activity", bundle);
        } else {
            if (callback == null) {
                navigateWithBundleAnim(context, "/base/single_fragment_activity", bundle);
            } else {
                navigateWithBundleCallback(context, "/base/single_fragment_activity", bundle, callback);
            }
        }
    }

    /**
     * Always passes a null context, so this always starts the host route in a new task.
     */
    public void openSingleFragment(@NonNull String fragmentUrl, @Nullable Bundle params) {
        openFragmentWithBundle(null, fragmentUrl, params);
    }
}
