package app.core;

import android.content.Context;

import java.io.File;

/**
 * What the chat screens need of the app and the logged-in user: the application context, the
 * user's nickname and the folders downloaded video files and snapshots go to.
 */
public final class UserInfoUtils {

    private UserInfoUtils() {
    }

    public static Context getAppContext() {
        return AppContextHolder.getContext();
    }

    public static String getNickName() {
        return UserInfoManager.getInstance().getNickname();
    }

    /** Ends with a separator, so a file id can be appended. */
    public static String getSnapshotDir() {
        return dir("im_snapshot");
    }

    /** Ends with a separator, so a file id can be appended. */
    public static String getVideoDir() {
        return dir("im_video");
    }

    private static String dir(String name) {
        File dir = new File(getAppContext().getFilesDir(), name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + File.separator;
    }
}
