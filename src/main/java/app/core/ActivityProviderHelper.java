package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * Default implementations of the {@link ActivityProvider} methods.
 */
public final class ActivityProviderHelper {

    private ActivityProviderHelper() {
    }

    /** The owner's activity, else the activity its context wraps, else null. */
    public static Activity getHostActivity(ActivityProvider owner) {
        Activity activity = owner.getActivity();
        if (activity != null) {
            return activity;
        }
        Context context = owner.getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
