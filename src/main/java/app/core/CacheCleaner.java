package app.core;

import android.app.Application;
import android.content.Context;

import com.brirelio.umeng.PushHelper;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.api.UPushAliasCallback;

/**
 * The push bindings of the signed-in user under the names app.core code uses (see PushHelper):
 * the member id is bound as push alias on login and unbound on logout, and arriving messages go
 * to the app's handler.
 */
public class CacheCleaner {

    public static void init(Application application, String memberId, UPushAliasCallback callback) {
        PushHelper.addAlias(application, memberId, callback);
    }

    public static void init(Application application, UmengMessageHandler handler) {
        PushHelper.setMessageHandler(application, handler);
    }

    public static void clearUserCache(Context context, String memberId, UPushAliasCallback callback) {
        PushHelper.deleteAlias(context, memberId, callback);
    }

    public static void openNotificationSettings(Context context) {
        PushHelper.openNotificationSetting(context);
    }
}
