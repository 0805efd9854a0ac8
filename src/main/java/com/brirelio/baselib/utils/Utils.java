package com.brirelio.baselib.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.LinkedList;

/**
 * Holds the application and follows the activities that are alive, so code without a context can
 * reach the application or the activity in front. init must run once from the application.
 */
public class Utils {

    private static Application sApp;
    private static final LinkedList<Activity> ACTIVITIES = new LinkedList<>();

    private static final Application.ActivityLifecycleCallbacks CALLBACKS = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
            moveToFront(activity);
        }

        @Override
        public void onActivityStarted(@NonNull Activity activity) {
            moveToFront(activity);
        }

        @Override
        public void onActivityResumed(@NonNull Activity activity) {
            moveToFront(activity);
        }

        @Override
        public void onActivityPaused(@NonNull Activity activity) {
        }

        @Override
        public void onActivityStopped(@NonNull Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(@NonNull Activity activity) {
            ACTIVITIES.remove(activity);
        }
    };

    private static void moveToFront(Activity activity) {
        ACTIVITIES.remove(activity);
        ACTIVITIES.addFirst(activity);
    }

    public static void init(Application app) {
        if (app == null || sApp == app) {
            return;
        }
        if (sApp != null) {
            sApp.unregisterActivityLifecycleCallbacks(CALLBACKS);
        }
        sApp = app;
        app.registerActivityLifecycleCallbacks(CALLBACKS);
    }

    /** The application; before init, the one the running activity thread holds (and init runs with it). */
    public static Application getApp() {
        Application app = getAppOrNull();
        if (app == null) {
            throw new IllegalStateException("Utils.init(application) has not been called");
        }
        return app;
    }

    static Application getAppOrNull() {
        if (sApp == null) {
            try {
                Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
                if (app instanceof Application) {
                    init((Application) app);
                }
            } catch (ReflectiveOperationException ignored) {
                // no activity thread: not inside a running app
            }
        }
        return sApp;
    }

    /** The activity in front, or null when none is alive. */
    @Nullable
    public static Activity getTopActivity() {
        for (Activity activity : ACTIVITIES) {
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                return activity;
            }
        }
        return null;
    }

    public static Context getTopActivityOrApp() {
        Activity activity = getTopActivity();
        return activity != null ? activity : getApp();
    }
}
