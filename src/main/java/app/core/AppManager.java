package app.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Process;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * The activities of the app that are alive, oldest first: finishing those of some classes, and
 * leaving the app.
 */
public final class AppManager implements Application.ActivityLifecycleCallbacks {

    private static final AppManager INSTANCE = new AppManager();

    private final List<Activity> activities = new ArrayList<>();
    private Application application;

    private AppManager() {
    }

    public static AppManager getInstance() {
        return INSTANCE;
    }

    public void register(Application app) {
        if (application == app) {
            return;
        }
        if (application != null) {
            application.unregisterActivityLifecycleCallbacks(this);
        }
        activities.clear();
        application = app;
        app.registerActivityLifecycleCallbacks(this);
    }

    /**
     * Finishes every live activity of one of the given classes (after a login, the login screens:
     * the module twin of this call is ActivityManager.finishActivities at the same point).
     */
    @SafeVarargs
    public final void finishExcept(Class<? extends Activity>... classes) {
        for (Activity activity : new ArrayList<>(activities)) {
            boolean listed = false;
            for (Class<? extends Activity> c : classes) {
                if (c == activity.getClass()) {
                    listed = true;
                    break;
                }
            }
            if (listed && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /** Finishes every activity and ends the process. */
    public void exit() {
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        Process.killProcess(Process.myPid());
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
