/*
 * Runs the app's third-party setup as one start-up task off the main thread: push and analytics,
 * title bar style, logging, activity tracking and file handling. All steps share the application
 * passed to the constructor. Push setup depends on whether this is the first start: a first start
 * only pre-initialises, while later starts register for push, bind the logged-in member as an
 * alias, route notification clicks to a push parser and register the device ID service.
 */
package com.brirelio.basemodule.task;

import ando.file.core.FileOperator;

import android.app.Application;
import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.brirelio.baselib.manager.ActivityManager;
import com.brirelio.baselib.utils.Utils;
import com.brirelio.basemodule.helper.CommonConfig;
import com.brirelio.basemodule.manager.LoginManager;
import com.brirelio.umeng.IPushService;
import com.brirelio.umeng.PushHelper;
import com.brirelio.umeng.UMClient;
import com.github.gzuliyujiang.oaid.DeviceID;
import com.hjq.bar.TitleBar;
import com.hjq.bar.style.LightBarStyle;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.api.UPushRegisterCallback;
import com.umeng.message.entity.UMessage;
import com.wxy.appstartfaster.task.AppStartTask;

public class ThreadTask extends AppStartTask {

    Application mApplication;

    public ThreadTask(Application application) {
        mApplication = application;
    }

    @Override
    public void run() {
        initUmeng();
        initTitleBar();
        initBaseAdapter();
        initSwipeBackHelper();
        initLogger();
        initActivityManager();
        initImageCompress();
    }

    /**
     * 加载友盟的SDK
     */
    private void initUmeng() {
        // On a first start only preInit runs, so no push callback, click handler or device ID
        // registration is set up until a later start.
        if (CommonConfig.isFirstStart()) {
            UMClient.preInit(mApplication);
        } else {
            UMClient.init(mApplication, new UPushRegisterCallback() {
                @Override
                public void onSuccess(String deviceToken) {
                    // The alias is added only when a member is logged in at the moment
                    // registration succeeds; the result message is just logged.
                    if (LoginManager.getInstance().isLogin()) {
                        PushHelper.addAlias(mApplication, LoginManager.getInstance().getMemberId(), (isSuccess, message) -> Logger.i(message));
                    }
                }

                @Override
                public void onFailure(String errorCode, String errorDesc) {

                }
            });
            PushHelper.setNotificationClickHandler(mApplication, new UmengNotificationClickHandler() {
                @Override
                public void dealWithCustomAction(Context context, UMessage uMessage) {
                    super.dealWithCustomAction(context, uMessage);
                    // The parser is looked up by route path at click time; a null result means
                    // nothing handles the message, so both handlers skip parsing.
                    IPushService pushService = (IPushService) ARouter.getInstance().build("/app/push_parse").navigation();
                    if (null != pushService) {
                        pushService.parse(context, uMessage);
                    }
                }

                @Override
                public void launchApp(Context context, UMessage uMessage) {
                    super.launchApp(context, uMessage);
                    IPushService pushService = (IPushService) ARouter.getInstance().build("/app/push_parse").navigation();
                    if (null != pushService) {
                        pushService.parse(context, uMessage);
                    }
                }
            });
            DeviceID.register(mApplication);
        }

    }

    private void initImageCompress() {
        FileOperator.INSTANCE.init(mApplication,false);
    }

    /**
     * 修改TitleBar的主题
     */
    private void initTitleBar() {
        TitleBar.setDefaultStyle(new LightBarStyle());
    }

    private void initBaseAdapter() {
    }

    private void initSwipeBackHelper() {

    }

    private void initLogger() {
        // This adapter reports every priority as not loggable, so Logger output is dropped.
        Logger.addLogAdapter(new AndroidLogAdapter() {
                                 @Override
                                 public boolean isLoggable(int priority, String tag) {
                                     return false;
                                 }
                             }
        );
    }

    private void initActivityManager() {
        ActivityManager.getInstance().init(mApplication);
        Utils.init(mApplication);
    }

    @Override
    public boolean isRunOnMainThread() {
        // Returning false tells the start framework this task may run on a background thread.
        return false;
    }
}
