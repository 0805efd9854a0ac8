/*
 * Starts the third-party SDKs in two phases. preInit runs Umeng's pre-initialisation and turns
 * Jiguang collection authorisation off. init then switches that authorisation on and sets up Umeng
 * push with click handling, Jiguang analytics and one-tap login. When im is true, it also sets up
 * IM, conversations and device reporting. preInit has to run before init; called the other way
 * round, it would leave collection authorisation off. Login state is read inside the callbacks, so
 * aliasing and pre-login use the state at callback time.
 */
package com.brirelio.qeforce.tasks;

import android.app.Application;
import android.content.Context;

import cn.jiguang.analytics.android.api.JAnalyticsInterface;
import cn.jiguang.api.utils.JCollectionAuth;
import cn.jiguang.verifysdk.api.JVerificationInterface;

import com.alibaba.android.arouter.launcher.ARouter;
import com.brirelio.basemodule.event.AliSlsHelper;
import com.brirelio.basemodule.event.MoeReporter;
import com.brirelio.basemodule.helper.CommonConfig;
import com.brirelio.basemodule.manager.BaseDataManager;
import com.brirelio.basemodule.manager.JGLoginManager;
import com.brirelio.basemodule.manager.LoginManager;
import com.brirelio.baselib.utils.DeviceUtils;
import com.brirelio.immodule.ImLogin;
import com.brirelio.umeng.IPushService;
import com.brirelio.umeng.PushHelper;
import com.brirelio.umeng.UMClient;
import com.brirelio.usermodule.helper.MessageHelper;
import com.orhanobut.logger.Logger;
import com.tencent.vasdolly.helper.ChannelReaderUtil;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.api.UPushRegisterCallback;
import com.umeng.message.entity.UMessage;

public class ComplianceTask {

    public static void preInit(Application application) {
        // 预初始化
        UMClient.preInit(application);
        // 极光鉴权
        JCollectionAuth.setAuth(application, false);
    }

    public static void init(final Application application, boolean im) {
        // 初始化友盟推送，并添加通知栏点击回调
        UMClient.init(application, new UPushRegisterCallback() {
            @Override
            public void onSuccess(String s) {
                // The member ID is set as the push alias only if a user is logged in when
                // registration succeeds. Otherwise no alias is set.
                if (LoginManager.getInstance().isLogin()) {
                    PushHelper.addAlias(application, LoginManager.getInstance().getMemberId(), (boolean1, s1) -> Logger.i(s1));
                }
            }

            // Failures are ignored: no alias is set and nothing here tries again.
            @Override
            public void onFailure(String s, String s1) {

            }
        });
        // Both overrides run the default handling in super first and then pass the message to the
        // service at /app/push_parse. If that route gives no service, only the default behaviour
        // happens.
        PushHelper.setNotificationClickHandler(application, new UmengNotificationClickHandler(){
            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {
                super.dealWithCustomAction(context, msg);
                IPushService pushService = (IPushService) ARouter.getInstance().build("/app/push_parse").navigation();
                if (pushService != null) {
                    pushService.parse(context, msg);
                }
            }

            @Override
            public void launchApp(Context context, UMessage msg) {
                super.launchApp(context, msg);
                IPushService pushService = (IPushService) ARouter.getInstance().build("/app/push_parse").navigation();
                if (pushService != null) {
                    pushService.parse(context, msg);
                }
            }
        });
        // 极光统计
        JCollectionAuth.setAuth(application, true);
        // Analytics starts only after collection authorisation was switched on just above. Its
        // channel is the one ChannelReaderUtil reads from the installed package.
        JAnalyticsInterface.setDebugMode(false);
        JAnalyticsInterface.init(application);
        JAnalyticsInterface.setChannel(application, ChannelReaderUtil.getChannel(application));
        JAnalyticsInterface.initCrashHandler(application);

        // 初始化一键登录
        JVerificationInterface.setDebugMode(false);
        // The callback does not check code: it logs content and starts pre-login whenever no user
        // is logged in, whatever the initialisation result.
        JVerificationInterface.init(application, 10000, (code, content) -> {
            Logger.i("一键登录初始化结果：" + content);
            if (!LoginManager.getInstance().isLogin()) {
                // 预登录
                JGLoginManager.preLogin(application);
            }
        });
        // With im false, IM login, conversation setup, the log service, device reporting and the
        // open-app event are all skipped.
        if (im) {
            // 初始化 IM、会话和日志服务
            ImLogin.init(application);
            ImLogin.login(null);
            MessageHelper.INSTANCE.initConversation();
            // The log service, device report and open-app event run inside the device-ID callback,
            // in that order, once an ID has been delivered.
            DeviceUtils.getDeviceId(application, deviceId -> {
                Logger.i("deviceId=" + deviceId);
                AliSlsHelper.INSTANCE.init(application);
                BaseDataManager.INSTANCE.reportDevice(application, null);
                // 打点
                MoeReporter.INSTANCE
                        .putOpType("open-app")
                        .report();
            });
        }
        // Runs whether im is true or false, and does not depend on any callback above having run.
        CommonConfig.setFirstStart();
    }

}
