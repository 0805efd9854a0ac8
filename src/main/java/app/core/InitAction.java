package app.core;

import android.app.Application;

import com.brirelio.qeforce.tasks.ComplianceTask;

/**
 * Start-up work of the main process: the SDKs' pre-initialisation (allowed before the privacy
 * consent) and, once the consent was given on an earlier start, the SDKs themselves.
 */
public class InitAction extends AppInitTask {

    public final Application application;

    public InitAction(Application application) {
        this.application = application;
    }

    @Override
    public void onCreate() {
        ComplianceTask.preInit(application);
        if (!BaseApplication.isNightMode()) {
            SdkStarter.start(application, ProcessUtils.getProcessName(application));
        }
    }

    @Override
    public boolean isCacheEnabled() {
        return true;
    }
}
