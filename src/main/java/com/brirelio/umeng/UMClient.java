/*
 * Sets up the Umeng analytics, push and social SDKs from values in the manifest meta-data, and
 * routes share and login requests to third-party apps. preInit registers the app key and channel,
 * while init also reads the push, WeChat, QQ and Xiaomi credentials and starts the SDKs. share and
 * login first check that the target app is installed; if it is missing, they report an error to
 * the listener instead of calling the SDK. onActivityResult hands activity results to UMShareAPI
 * so it can complete the login and share flows it started.
 */
package com.brirelio.umeng;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.tencent.vasdolly.helper.ChannelReaderUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.api.UPushRegisterCallback;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;

import org.android.agoo.xiaomi.MiPushRegistar;

public final class UMClient {
    public static void preInit(@NonNull Application application) {
        try {
            // The channel id is read from the channel info written into the APK, so each channel
            // build reports its own channel.
            String channelId = ChannelReaderUtil.getChannel(application);
            PackageManager packageManager = application.getPackageManager();
            // GET_META_DATA is required; without it, applicationInfo.metaData is not filled in.
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = applicationInfo.metaData;
            // String.valueOf turns a key that is absent from the bundle into the text "null"
            // rather than throwing.
            UMConfigure.preInit(application, String.valueOf(metaData.get("UMENG_APPKEY")), channelId);
            //设置使用手动页面统计
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.MANUAL);
        } catch (PackageManager.NameNotFoundException e) {
            // The failure is only logged, and the SDK is left without its key and channel.
            e.printStackTrace();
        }
    }

    public static void init(@NonNull Application application, UPushRegisterCallback pushRegisterCallback) {
        try {
            String channelId = ChannelReaderUtil.getChannel(application);
            PackageManager packageManager = application.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = applicationInfo.metaData;

            // Logging is switched off before UMConfigure.init, so the init runs without SDK log
            // output.
            UMConfigure.setLogEnabled(false);
            String appKey = String.valueOf(metaData.get("UMENG_APPKEY"));
            String pushSecret = String.valueOf(metaData.get("UMENG_MSG_SECRET"));
            // Passing the message secret together with DEVICE_TYPE_PHONE lets this one call also
            // configure push.
            UMConfigure.init(application, appKey, channelId, UMConfigure.DEVICE_TYPE_PHONE,
                    pushSecret);
            //设置使用手动页面统计
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.MANUAL);

            String wxAppId = String.valueOf(metaData.get("WX_APPID"));
            String wxAppKey = String.valueOf(metaData.get("WX_APPKEY"));
            // WeChat keys must be set before any ShareAction or getPlatformInfo call targets
            // WeChat.
            PlatformConfig.setWeixin(wxAppId, wxAppKey);

            String qqAppId = String.valueOf(metaData.get("QQ_APPID"));
            String qqAppKey = String.valueOf(metaData.get("QQ_APPKEY"));
            // QQ keys must likewise be set before QQ or QZONE sharing or login.
            PlatformConfig.setQQZone(qqAppId, qqAppKey);

            // Push setup runs only after UMConfigure.init has received the app key and push
            // secret, and the Xiaomi registration follows it.
            PushHelper.initPushSDK(application, pushRegisterCallback);
            MiPushRegistar.register(application, String.valueOf(metaData.get("XIAOMI_APPID")), String.valueOf(metaData.get("XIAOMI_APPKEY")));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static void share(@NonNull Activity activity, @NonNull final Platform platform,
                             @NonNull final UmengShare.ShareData data, final UmengShare.OnShareListener listener) {
        // If listener is null, the share still runs but with no callback.
        if (isAppInstalled(activity, platform.getPackageName())) {
            new ShareAction(activity).setPlatform(platform.getThirdParty())
                    .withMedia(data.create())
                    .setCallback(listener != null ? new UmengShare.ShareListenerWrapper(platform.getThirdParty(), listener) : null)
                    .share();
        } else if (listener != null) {
            // If the app is missing, WECHAT and CIRCLE report that WeChat is not installed, and QQ
            // and QZONE report that QQ is not installed; any other platform gets no callback.
            if (platform == Platform.WECHAT || platform == Platform.CIRCLE) {
                listener.onError(platform, new PackageManager.NameNotFoundException("微信未安装"));
            } else if (platform == Platform.QQ || platform == Platform.QZONE) {
                listener.onError(platform, new PackageManager.NameNotFoundException("QQ未安装"));
            }
        }
    }

    public static void login(@NonNull Activity activity, @NonNull final Platform platform, final UmengLogin.OnLoginListener listener) {
        if (isAppInstalled(activity, platform)) {
            try {
                UMShareAPI umShareAPI = UMShareAPI.get(activity);
                // The stored authorization is deleted first, so getPlatformInfo goes through a
                // fresh authorization instead of reusing cached credentials.
                umShareAPI.deleteOauth(activity, platform.getThirdParty(), null);
                // This blocks the calling thread for 200 ms between the two calls; if the thread
                // is interrupted, the info request is skipped entirely.
                Thread.sleep(200);
                umShareAPI.getPlatformInfo(activity, platform.getThirdParty(), listener != null ? new UmengLogin.LoginListenerWrapper(platform.getThirdParty(), listener) : null);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } else if (listener != null) {
            // Only WECHAT and QQ are reported here, unlike share, which also covers CIRCLE and
            // QZONE.
            if (platform == Platform.WECHAT) {
                listener.onError(platform, new PackageManager.NameNotFoundException("微信未安装"));
            } else if (platform == Platform.QQ) {
                listener.onError(platform, new PackageManager.NameNotFoundException("QQ未安装"));
            }
        }
    }

    public static void onActivityResult(@NonNull Activity activity, int requestCode, int resultCode, Intent data) {
        UMShareAPI umShareAPI = UMShareAPI.get(activity);
        umShareAPI.onActivityResult(requestCode, resultCode, data);
    }

    public static boolean isAppInstalled(@NonNull Context context, @NonNull Platform platform) {
        return isAppInstalled(context, platform.getPackageName());
    }

    private static boolean isAppInstalled(@NonNull Context context, @NonNull String packageName) {
        try {
            // Flag 0 asks for no extra data; the call matters only for whether it throws
            // NameNotFoundException.
            context.getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // This is reached only when the package lookup threw, meaning the app is not installed.
        return false;
    }
}
