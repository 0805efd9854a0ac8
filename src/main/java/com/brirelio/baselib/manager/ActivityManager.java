/*
 * Tracks live activities by registering itself as the application's lifecycle callback: creation
 * adds an activity to a list and destruction removes it. Nothing is tracked until init runs.
 * finishActivities walks a snapshot of that list and finishes the activities whose class matches.
 */
package com.brirelio.baselib.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the activities that are alive (after init) and finishes those of given classes.
 */
public final class ActivityManager implements Application.ActivityLifecycleCallbacks {

    private static final ActivityManager INSTANCE = new ActivityManager();

    /**
     * Activities from onActivityCreated to onActivityDestroyed, in creation order.
     */
    private final List<Activity> activities = new ArrayList<>();
    private Application application;

    private ActivityManager() {
    }

    public static ActivityManager getInstance() {
        return INSTANCE;
    }

    public void init(Application app) {
        // Later init calls are ignored, so the callbacks are registered once and no activity is
        // added twice.
        if (application != null) {
            return;
        }
        application = app;
        app.registerActivityLifecycleCallbacks(this);
    }

    /** Finishes every live activity of one of the classes. */
    @SafeVarargs
    public final void finishActivities(Class<? extends Activity>... classes) {
        // Iterates over a copy so the loop does not walk the list itself while it changes.
        for (Activity activity : new ArrayList<>(activities)) {
            for (Class<? extends Activity> c : classes) {
                // The match is on the exact class, so a subclass of a listed class is not
                // finished. Activities already finishing are skipped, and break calls finish at
                // most once per activity.
                if (c == activity.getClass() && !activity.isFinishing()) {
                    activity.finish();
                    break;
                }
            }
        }
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        activities.remove(activity);
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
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
}
