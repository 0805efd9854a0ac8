// Stand-in for the rewarded-video ad service (its SDK is not in the tree: AdHelper is an empty enum):
// no ad is loaded or shown; the ad reports itself finished on the main thread right away, so the
// caller's own next step runs. It grants nothing: any reward is whatever the caller does next.
package com.brirelio.basemodule.helper;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class RewardVideoAd {

    /** Told when the ad has been watched to the end. */
    public interface Listener {
        void onAdFinished();
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private RewardVideoAd() {
    }

    public static void show(Activity activity, Listener listener) {
        MAIN.post(() -> {
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                listener.onAdFinished();
            }
        });
    }
}
