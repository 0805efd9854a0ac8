package app.core;

import android.app.Application;
import android.text.TextUtils;

import com.brirelio.qeforce.tasks.ComplianceTask;

/**
 * Starts the SDKs that may only run after the privacy consent (see ComplianceTask.init); the IM
 * login with them only in the main process.
 */
public final class SdkStarter {

    private SdkStarter() {
    }

    public static void start(Application application) {
        start(application, true);
    }

    public static void start(Application application, boolean im) {
        ComplianceTask.init(application, im);
    }

    /** The IM goes along only when processName is the main process (the package name). */
    public static void start(Application application, String processName) {
        start(application, TextUtils.equals(application.getPackageName(), processName));
    }
}
