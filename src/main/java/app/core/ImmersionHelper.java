/*
 * Holds an immersionBar object for an activity or fragment and reports bar geometry to a listener
 * after configuration changes. The constructor picks how to build it from the host type. Resume,
 * configuration and destroy calls are forwarded to it. On a change, applyConfiguration records
 * orientation and landscape side into settingsConfig and posts this Runnable to the decor view.
 * run then fills in bar sizes and notch data and hands the BarInfo to the callback.
 */
package app.core;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Build;
import android.view.Surface;
import android.view.View;

import com.gyf.immersionbar.NotchUtils;

public class ImmersionHelper implements Runnable {
    public com.gyf.immersionbar.d immersionBar;
    public BarInfo settingsConfig;

    public BarChangeListener callback;

    /**
     * Cached notch height, where 0 means not measured yet. Once a non-zero height is stored, the
     * notch height is not queried again.
     */
    public int notchHeight = 0;

    public com.gyf.immersionbar.d getImmersionBar() {
        return immersionBar;
    }

    /**
     * Unlike handleConfigChange, this passes the configuration to immersionBar first; both then go
     * through applyConfiguration.
     */
    public void onConfigurationChanged(Configuration configuration) {
        if (immersionBar != null) {
            immersionBar.T(configuration);
            applyConfiguration(configuration);
        }
    }

    public void handleConfigChange(Configuration configuration) {
        applyConfiguration(configuration);
    }

    public final void applyConfiguration(Configuration configuration) {
        // Nothing is reported without an instance, when its K() check is false, or below KitKat.
        if (immersionBar == null || !immersionBar.K() || Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        // The listener is re-read on every change and kept for run. With none set there is nobody
        // to notify, so the method stops here.
        callback = immersionBar.s().K;
        if (callback == null) {
            return;
        }
        Activity activity = immersionBar.q();
        // BarInfo is created lazily once and reused across changes until onDestroy clears it.
        if (settingsConfig == null) {
            settingsConfig = new BarInfo();
        }
        settingsConfig.setPortrait(configuration.orientation == Configuration.ORIENTATION_PORTRAIT);
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        // ROTATION_90 marks landscape-left and ROTATION_270 landscape-right; 0 and 180 clear both
        // flags.
        if (rotation == Surface.ROTATION_90) {
            settingsConfig.setLandscapeLeft(true);
            settingsConfig.setLandscapeRight(false);
        } else if (rotation == Surface.ROTATION_270) {
            settingsConfig.setLandscapeLeft(false);
            settingsConfig.setLandscapeRight(true);
        } else {
            settingsConfig.setLandscapeLeft(false);
            settingsConfig.setLandscapeRight(false);
        }
        View rootView = activity.getWindow().getDecorView();
        // Posting defers run to a later turn of the UI thread's queue rather than measuring
        // synchronously.
        rootView.post(this);
    }

    public void onResume() {
        if (immersionBar != null) {
            immersionBar.V();
        }
    }

    public void onDestroy() {
        // immersionBar is nulled together with these fields. A run that was posted but has not
        // executed yet therefore returns early at its first check.
        settingsConfig = null;
        callback = null;
        if (immersionBar != null) {
            immersionBar.U();
            immersionBar = null;
        }
    }

    /**
     * Only Activity hosts, and androidx or platform Fragment and DialogFragment hosts, get an
     * instance. Any other object leaves immersionBar null, which turns every other method into a
     * no-op.
     */
    public ImmersionHelper(Object object) {
        if (object instanceof Activity) {
            if (immersionBar == null) {
                immersionBar = new com.gyf.immersionbar.d((Activity) object);
            }
        } else if (object instanceof androidx.fragment.app.Fragment) {
            if (immersionBar == null) {
                // DialogFragment is tested before its Fragment supertype so the dialog-specific
                // constructor is chosen.
                if (object instanceof androidx.fragment.app.DialogFragment) {
                    immersionBar = new com.gyf.immersionbar.d((androidx.fragment.app.DialogFragment) object);
                } else {
                    immersionBar = new com.gyf.immersionbar.d((androidx.fragment.app.Fragment) object);
                }
            }
        } else if (object instanceof android.app.Fragment) {
            if (immersionBar == null) {
                if (object instanceof android.app.DialogFragment) {
                    immersionBar = new com.gyf.immersionbar.d((android.app.DialogFragment) object);
                } else {
                    immersionBar = new com.gyf.immersionbar.d((android.app.Fragment) object);
                }
            }
        }
    }

    @Override
    public void run() {
        if (immersionBar == null || immersionBar.q() == null) {
            return;
        }
        Activity activity = immersionBar.q();
        com.gyf.immersionbar.a barConfig = new com.gyf.immersionbar.a(activity);
        // settingsConfig is set before applyConfiguration posts run. onDestroy nulls it together
        // with immersionBar, so the check above covers that case.
        settingsConfig.setStatusBarHeight(barConfig.j());
        settingsConfig.setNavigationBar(barConfig.l());
        settingsConfig.setNavigationBarHeight(barConfig.d());
        settingsConfig.setNavigationBarWidth(barConfig.g());
        settingsConfig.setActionBarHeight(barConfig.a());
        boolean hasNotchScreen = NotchUtils.hasNotchScreen(activity);
        settingsConfig.setNotchScreen(hasNotchScreen);
        // The notch height is written only on first measurement. Later runs keep the value already
        // stored in the reused BarInfo.
        if (hasNotchScreen && notchHeight == 0) {
            notchHeight = NotchUtils.getNotchHeight(activity);
            settingsConfig.setNotchHeight(notchHeight);
        }
        callback.onBarChange(settingsConfig);
    }
}
