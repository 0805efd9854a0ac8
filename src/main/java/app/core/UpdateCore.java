/*
 * download replaces any running request, records it in current and hands the URL and a cache path
 * to VersionService. Each listener callback first checks that current is still its own request, so
 * results of a cancelled or replaced download are dropped. finish clears current together with the
 * dialog and progress bar that showDialog sets up and onProgress updates. When the file is ready,
 * install opens it through a FileProvider URI.
 */
package app.core;

import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.ProgressBar;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.allenliu.versionchecklib.v2.ui.VersionService;

import java.io.File;

/**
 * Downloads a new app version (one at a time) through the update library's download service and
 * then opens the system's install screen for it; installing is the system's part. While it runs
 * it can show a progress dialog and a progress notification, as the request says.
 */
public class UpdateCore {

    private static final String CHANNEL = "app_update";
    /**
     * Shared by notifyProgress and every cancel call, so they all address the same notification.
     */
    private static final int NOTIFICATION_ID = 0x5570;
    private static final UpdateCore INSTANCE = new UpdateCore();

    private DownloadRequest current;
    private AlertDialog dialog;
    private ProgressBar progressBar;

    public static UpdateCore getInstance() {
        return INSTANCE;
    }

    public DownloadRequest with(DownloadRequest request) {
        return request;
    }

    void download(DownloadRequest request, Context context) {
        // cancel runs before current is set, so an older download loses its claim and its later
        // callbacks return early.
        cancel();
        current = request;
        Context app = context.getApplicationContext();
        if (request.showProgress) {
            showDialog(context, request);
        }
        // Falls back to the internal cache when there is no external cache dir; the path is the
        // update folder with a trailing separator.
        File dir = app.getExternalCacheDir() != null ? app.getExternalCacheDir() : app.getCacheDir();
        String path = new File(dir, "update").getAbsolutePath() + File.separator;
        VersionService.e_3.a(app, new VersionService.Builder() {
            @Override
            public String getDownloadUrl() {
                return request.downloadUrl;
            }

            @Override
            public String getDownloadPath() {
                return path;
            }

            @Override
            public VersionService.Listener getListener() {
                return new VersionService.Listener() {
                    @Override
                    public void onStart() {
                        onProgress(0);
                    }

                    @Override
                    public void onProgress(int progress) {
                        // An identity check: after cancel, finish or a newer download, current is
                        // null or another object, and the update is ignored.
                        if (current != request) {
                            return;
                        }
                        if (progressBar != null) {
                            progressBar.setProgress(progress);
                        }
                        if (request.showNotify) {
                            notifyProgress(app, progress);
                        }
                    }

                    @Override
                    public void onFileReady(File file) {
                        if (current != request) {
                            return;
                        }
                        if (request.showNotify) {
                            app.getSystemService(NotificationManager.class).cancel(NOTIFICATION_ID);
                        }
                        // With forceInstall, finish is skipped: the non-cancelable dialog stays
                        // open and current stays set while the installer runs.
                        if (!request.forceInstall) {
                            finish();
                        }
                        install(context, file);
                    }

                    @Override
                    public void onDownloadFailed(Exception e) {
                        if (current != request) {
                            return;
                        }
                        if (request.showNotify) {
                            app.getSystemService(NotificationManager.class).cancel(NOTIFICATION_ID);
                        }
                        finish();
                        ToastUtils.show("下载失败，请稍后重试");
                    }
                };
            }
        });
    }

    /**
     * Stops waiting for the download under way: its result is dropped and its dialog closed.
     */
    public void cancel() {
        finish();
    }

    private void finish() {
        // Clearing current is what stops later callbacks; dropping progressBar stops onProgress
        // from touching the old view.
        current = null;
        progressBar = null;
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    private void showDialog(Context context, DownloadRequest request) {
        // The bar's max is 100, the same scale the notification uses; padding is 20dp on the sides
        // and top and none at the bottom.
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        int padding = DensityUtils.dpToPx(20);
        progressBar.setPadding(padding, padding, padding, 0);
        // Back and outside touches don't close it, so only the buttons or finish do; with neither
        // flag set there are no buttons.
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle("正在下载新版本")
                .setView(progressBar)
                .setCancelable(false);
        if (request.cancelable) {
            builder.setNegativeButton("取消", (d, which) -> {
                if (request.showNotify) {
                    context.getSystemService(NotificationManager.class).cancel(NOTIFICATION_ID);
                }
                finish();
                if (request.onCancel != null) {
                    request.onCancel.run();
                }
            });
        }
        if (request.backgroundDownload) {
            // The button's click closes the dialog itself; only the references are dropped,
            // current stays set, so the download goes on and a requested notification keeps
            // updating.
            builder.setPositiveButton("后台下载", (d, which) -> {
                dialog = null;
                progressBar = null;
            });
        }
        dialog = builder.show();
    }

    private static void notifyProgress(Context context, int progress) {
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Called on every update; creating a channel whose id already exists leaves it
            // unchanged.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "应用更新", NotificationManager.IMPORTANCE_LOW));
        }
        // setOnlyAlertOnce keeps repeated updates of this id from alerting again; the small icon
        // is the app's own icon.
        manager.notify(NOTIFICATION_ID, new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle("正在下载新版本")
                .setProgress(100, progress, false)
                .setOnlyAlertOnce(true)
                .build());
    }

    /**
     * Hands the APK to the system's installer.
     */
    private static void install(Context context, File apk) {
        // The authority is the package name plus .provider, which has to match the FileProvider
        // the app declares.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", apk);
        // NEW_TASK lets the activity start from a context that is not an activity; the read grant
        // lets the installer open the content URI.
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // When no app handles the install intent, a toast is shown and the file stays in the
        // cache.
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.show("无法打开安装程序");
        }
    }
}
