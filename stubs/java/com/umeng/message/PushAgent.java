// Stand-in for the Umeng push SDK (not served): there is no push service, so registration and
// aliases report failure. The handlers the app sets are kept; deliverMessage / deliverClick hand
// a message to them as the SDK would on arrival and on a notification tap (tests call these).
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.message.api.UPushAliasCallback;
import com.umeng.message.api.UPushRegisterCallback;
import com.umeng.message.entity.UMessage;

public final class PushAgent {

    private static final String NOT_AVAILABLE = "push service not available";
    private static PushAgent instance;

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private UmengMessageHandler messageHandler = new UmengMessageHandler();
    private UmengNotificationClickHandler clickHandler = new UmengNotificationClickHandler();

    private PushAgent(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    public void register(UPushRegisterCallback callback) {
        if (callback != null) {
            main.post(() -> callback.onFailure("-1", NOT_AVAILABLE));
        }
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        this.messageHandler = handler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        this.clickHandler = handler;
    }

    public void addAlias(String alias, String type, UPushAliasCallback callback) {
        aliasFailed(callback);
    }

    public void deleteAlias(String alias, String type, UPushAliasCallback callback) {
        aliasFailed(callback);
    }

    private void aliasFailed(UPushAliasCallback callback) {
        if (callback != null) {
            main.post(() -> callback.onMessage(false, NOT_AVAILABLE));
        }
    }

    /**
     * A message arrives: the message handler shows or handles it.
     */
    public void deliverMessage(UMessage msg) {
        messageHandler.handleMessage(context, msg);
    }

    /**
     * The notification of a message is tapped: the click handler acts on it.
     */
    public void deliverClick(UMessage msg) {
        clickHandler.handleMessage(context, msg);
    }
}
