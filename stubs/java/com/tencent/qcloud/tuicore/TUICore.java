// Stand-in for TUIKit (Tencent IM UI kit, not served): the kit's hub. Services are reached by name (the chat
// service registers itself, as the kit's start-up would); activities are started by their simple class name,
// looked up among the activities the app declares.
package com.tencent.qcloud.tuicore;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.tencent.qcloud.tuicore.interfaces.ITUIService;
import com.tencent.qcloud.tuikit.tuichat.TUIChatService;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TUICore {
    private static final String TAG = "TUICore";
    private static final Map<String, ITUIService> SERVICES = new ConcurrentHashMap<>();

    public static void registerService(String serviceName, ITUIService service) {
        SERVICES.put(serviceName, service);
    }

    private static ITUIService getService(String serviceName) {
        ITUIService service = SERVICES.get(serviceName);
        if (service == null && TUIChatService.SERVICE_NAME.equals(serviceName)) {
            service = TUIChatService.getInstance();
        }
        return service;
    }

    /** Calls method of the named service; null (and a log line) when no such service is here. */
    public static Object callService(String serviceName, String method, Map<String, Object> param) {
        ITUIService service = getService(serviceName);
        if (service == null) {
            Log.w(TAG, "callService: no service " + serviceName);
            return null;
        }
        return service.onCall(method, param);
    }

    public static void startActivity(String activityName, Bundle param) {
        Context context = TUILogin.getAppContext();
        if (context == null) {
            Log.e(TAG, "startActivity " + activityName + ": the kit is not initialised");
            return;
        }
        startActivity((Object) context, activityName, param);
    }

    /** starter is the Activity, other Context or Fragment that starts it. */
    public static void startActivity(Object starter, String activityName, Bundle param) {
        startActivity(starter, activityName, param, -1);
    }

    /** As startActivity; an Activity or Fragment starter gets the result under requestCode (when >= 0). */
    public static void startActivityForResult(Object starter, String activityName, Bundle param, int requestCode) {
        startActivity(starter, activityName, param, requestCode);
    }

    /**
     * The items other kits add to the chat (the audio / video call entries of the input's more
     * panel): none, as the calling kit is a host service that is not part of this build.
     */
    public static Map<String, Object> getExtensionInfo(String key, Map<String, Object> param) {
        return null;
    }

    /** Tells the kits that subscribed to key/subKey; no kit here subscribes to any. */
    public static void notifyEvent(String key, String subKey, Map<String, Object> param) {
        Log.i(TAG, "notifyEvent " + key + "/" + subKey + ": no subscriber");
    }

    public static void startActivity(Object starter, String activityName, Bundle param, int requestCode) {
        Fragment fragment = starter instanceof Fragment ? (Fragment) starter : null;
        Context context = fragment != null ? fragment.getContext() : starter instanceof Context ? (Context) starter : null;
        if (context == null) {
            Log.e(TAG, "startActivity " + activityName + ": no context");
            return;
        }
        String className = findActivity(context, activityName);
        if (className == null) {
            Log.w(TAG, "startActivity: no activity " + activityName);
            return;
        }
        Intent intent = new Intent();
        intent.setClassName(context, className);
        if (param != null) {
            intent.putExtras(param);
        }
        if (fragment != null) {
            if (requestCode >= 0) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                fragment.startActivity(intent);
            }
            return;
        }
        if (requestCode >= 0 && context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
            return;
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private static String findActivity(Context context, String activityName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (info.activities != null) {
                for (ActivityInfo activity : info.activities) {
                    if (activity.name.equals(activityName) || activity.name.endsWith("." + activityName)) {
                        return activity.name;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "startActivity: " + e);
        }
        return null;
    }
}
