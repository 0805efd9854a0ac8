package com.brirelio.umeng;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.api.UPushAliasCallback;
import com.umeng.message.api.UPushRegisterCallback;

/**
 * Umeng push: device registration, the member id as push alias, the handlers for arriving
 * messages and notification taps, and the system page of the app's notification settings.
 */
public final class PushHelper {

    /** The alias type the member id is bound under. */
    public static final String ALIAS_TYPE = "memberId";

    private PushHelper() {
    }

    public static void initPushSDK(Application application, UPushRegisterCallback callback) {
        PushAgent.getInstance(application).register(callback);
    }

    public static void addAlias(Application application, String memberId, UPushAliasCallback callback) {
        PushAgent.getInstance(application).addAlias(memberId, ALIAS_TYPE, callback);
    }

    public static void deleteAlias(Context context, String memberId, UPushAliasCallback callback) {
        PushAgent.getInstance(context).deleteAlias(memberId, ALIAS_TYPE, callback);
    }

    public static void setMessageHandler(Application application, UmengMessageHandler handler) {
        PushAgent.getInstance(application).setMessageHandler(handler);
    }

    public static void setNotificationClickHandler(Application application, UmengNotificationClickHandler handler) {
        PushAgent.getInstance(application).setNotificationClickHandler(handler);
    }

    /** Opens the system page where the user turns the app's notifications on or off. */
    public static void openNotificationSetting(Context context) {
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null));
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
