/*
 * Holds the settings and callbacks for an app update check, and starts that check. The
 * two-argument constructor stores the version info and applies defaults: silent, forced download,
 * progress shown, dismissible dialog, no notification and any network. checkUpdate fills in the
 * package name, notification icon and download path when they are unset, then hands the whole
 * object to VersionService, because isDirectInstall returns false. The fluent setters return this,
 * so options can be chained between construction and checkUpdate.
 */
package app.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.allenliu.versionchecklib.v2.ui.VersionService;

public class UpdateConfig {

    public DownloadRequest downloadBuilder;
    
    /**
     * Stays null until it is set, or until resolveDownloadPath fills in the default directory.
     */
    public String downloadPath;
  
    public DialogConfig dialogConfig;
    
    public DialogFactory notificationConfig;

    public DialogProvider installDialog;
    public DialogProvider updateDialog;
    public DialogProvider successDialog;
    public DialogProvider failDialog;

    public TaskCallback downloadTask;
    public TaskCallback cancelTask;

    public ErrorHandler errorHandler;
   
    public boolean showNotification;
    
    public boolean dismissibleDialog;
    
    public boolean silent;
    
    public boolean forceDownload;
 
    public boolean forceUpdate;
    
    public boolean onlyWifi;
    
    public boolean showProgress;

    public Integer iconResId;
    
    /**
     * Created fresh by initDefaults. checkLauncherIcon fills in its icon when the icon is left at
     * 0.
     */
    public NotificationSettings strategy;

    public EmptyMarker checker;
    
    public ForceUpdateListener httpManager;
    
    public VersionInfo versionInfo;
    

    public FileEventListener listener;

    public String newVersion;

    /**
     * When null, checkUpdate derives it from the application package with the dots removed, so
     * com.example.app becomes comexampleapp.
     */
    public String packageName;

    public UpdateConfig() {
        // The no-argument constructor always throws, so instances come only from the two-argument
        // constructor.
        throw new RuntimeException("can not be instantiated from outside");
    }

    public UpdateConfig(EmptyMarker checker, VersionInfo versionInfo) {
         this.versionInfo = versionInfo;
         // Defaults are applied last, so setters called after construction override them.
         initDefaults();
    }
    
    /**
     * Sets every boolean option and creates a new strategy. Calling it again later resets any
     * options changed by setters.
     */
    public final void initDefaults() {
        
        forceUpdate = false; 
        showNotification = false;
       
        silent = true;
        forceDownload = true;
        onlyWifi = false;
        showProgress = true; 
        
        strategy = NotificationSettings.create();
        dismissibleDialog = true;
    }

    public boolean isDismissibleDialog() {
        return dismissibleDialog;
    }

    public boolean isShowProgress() {
        return showProgress;
    }

    public boolean isSilent() {
        return silent;
    }

    public boolean isForceDownload() {
        return forceDownload;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public boolean isOnlyWifi() {
        return onlyWifi;
    }

    public UpdateConfig setOnlyWifi(boolean onlyWifi) {
        this.onlyWifi = onlyWifi;
        return this;
    }

    public UpdateConfig setHttpManager(ForceUpdateListener httpManager) {
        this.httpManager = httpManager;
        return this;
    }


    public UpdateConfig setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
        return this;
    }

    public UpdateConfig setSilent(boolean silent) {
        this.silent = silent;
        return this;
    }
    
    public UpdateConfig setForceDownload(boolean forceDownload) {
        this.forceDownload = forceDownload;
        return this;
    }
    
    public boolean isShowNotification() {
        return showNotification;
    }

  
    
    public UpdateConfig setForceUpdate(boolean forceUpdate) {
        
        this.forceUpdate = forceUpdate;
       
        return this;
    }
    
    // Falls back to the application's launcher icon when no notification icon is set
    public final void checkLauncherIcon(Context context) {
        // An icon of 0 means none was chosen. A failed lookup is only logged and leaves the icon
        // at 0.
        if (strategy.getIcon() == 0) {
            PackageManager pm = context.getPackageManager();
            try {
                ApplicationInfo applicationInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                strategy.setIcon(applicationInfo.icon);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    public final void resolveDownloadPath(Context context) {
        // A path set by the caller is kept but still normalized. The default directory is used
        // only when no path was set.
        if (downloadPath == null) {
            downloadPath = FileHelper.getDefaultDownloadDir(context);
        }
        downloadPath = FileHelper.normalizePath(downloadPath );
    }

    public final boolean isDirectInstall() {
        EmptyMarker checker = getChecker();
        return false;
    }

    public void checkUpdate(Context context) 
    {

        // The package name is resolved lazily and cached on this object, so a repeated check
        // reuses it.
        if (packageName == null)
        { 
            packageName = context.getApplicationContext().getPackageName().replaceAll("\\.", "");
        }
       
        // The icon and path are resolved before the object is handed off, so whatever receives
        // this config sees them filled in.
        checkLauncherIcon(context);
        resolveDownloadPath(context);
        // isDirectInstall returns false, so the service path is always taken.
        if (isDirectInstall())
        { 
            DirectDownloader.getInstance().download(this,context.getApplicationContext());
        }
        else
        {
          
            startUpdateService(context);
        }

                
    }

    public void startUpdateService(Context context) {
      

        // Passes the application context, not the caller's context, together with this whole
        // config.
        VersionService.e_3.a(context.getApplicationContext(), this);
    }

    public FileEventListener getListener() {
        return listener;
    }

    public String getPackageName2() {
        return packageName;
    }

    public DialogConfig getDialogConfig() {
        return dialogConfig;
    }

    public DialogFactory getNotificationConfig() {
        return notificationConfig;
    }

    public ErrorHandler getErrorHandler() {
        return errorHandler;
    }
    
    public DownloadRequest getDownloadBuilder() {
        return downloadBuilder;
    }

    public String getDownloadPath() {
        return downloadPath;
    }

    public DialogProvider getSuccessDialog() {
        return successDialog;
    }

    public TaskCallback getCancelTask() {
        return cancelTask;
    }

    public String getNewVersion() {
        return newVersion;
    }

    public DialogProvider getInstallDialog() {
        return installDialog;
    }

    public ForceUpdateListener getHttpManager() {
        return httpManager;
    }

    public Integer getIconResId() {
        return iconResId;
    }

    public NotificationSettings getStrategy() {
        return strategy;
    }

    public DialogProvider getUpdateDialog() {
        return updateDialog;
    }

    public DialogProvider getFailDialog() {
        return failDialog;
    }

    public TaskCallback getDownloadTask() {
        return downloadTask;
    }

    public EmptyMarker getChecker() {
        return checker;
    }

    public VersionInfo getVersionInfo() {
        return versionInfo;
    }
}
