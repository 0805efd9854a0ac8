/*
 * Starts the app. It sets the host URL, runs base initialization and logs elapsed startup time at
 * several marks. Work is then split by process. The main process builds an SdkInitializer with two
 * init actions and starts it. Other processes call SdkStarter, with an argument that depends on
 * night mode. The class also registers itself for activity lifecycle callbacks. It counts started
 * activities to track foreground and background, and it styles the system bars of two login
 * activities to match the current theme.
 */
package com.brirelio.qeforce

import android.app.Activity
import android.app.Application
import android.os.Bundle
import app.core.AppConfig
import app.core.AppLogger
import app.core.BaseApplication
import app.core.HostUrlProvider
import app.core.InitAction
import app.core.PlayerInitializer
import app.core.ProcessUtils
import app.core.SdkInitializer
import app.core.SdkStarter
import app.core.StartupTimer
import app.core.ThemeHelper
import cn.jiguang.verifysdk.CtLoginActivity
import com.cmic.sso.sdk.activity.LoginAuthActivity
import com.gyf.immersionbar.ImmersionBar

class QeforceApplication : BaseApplication(), Application.ActivityLifecycleCallbacks {

    override fun onCreate() {
        val stopWatch = StartupTimer.get()
        stopWatch.start(System.currentTimeMillis())
        // Assigned before super.onCreate, so the value is already set when
        // BaseApplication.onCreate runs.
        AppConfig.hostUrl = HostUrlProvider.getHostUrl()
        super.onCreate()
        stopWatch.mark(System.currentTimeMillis())

        AppLogger.log("qeforceApplication cost time=${stopWatch.elapsed()}")

        registerActivityLifecycleCallbacks(this)

        stopWatch.mark(System.currentTimeMillis())
        AppLogger.log("qeforceApplication cost time=${stopWatch.elapsed()}")

        // Only the main process gets the SdkInitializer with a 5000 ms timeout and debug off.
        if (ProcessUtils.isMainProcess(this)) {
            val sdkInitializerBuilder = SdkInitializer.get()
                .setDebug(false)
                .setTimeout(5000L)

            // Both actions are added before build. After build, the initializer is started once.
            sdkInitializerBuilder.addInit(InitAction(this))
            sdkInitializerBuilder.addInit(PlayerInitializer(this))

            val sdkInitializer = sdkInitializerBuilder.build()
            sdkInitializer.start()

            stopWatch.mark(System.currentTimeMillis())
            AppLogger.log("qeforceApplication cost time=${stopWatch.elapsed()}")
        } else {
            // In night mode the one-argument overload is used; otherwise false is passed
            // explicitly.
            if (BaseApplication.isNightMode()) {
                SdkStarter.start(this)
            } else {
                SdkStarter.start(this, false)
            }
            stopWatch.mark(System.currentTimeMillis())
            AppLogger.log("qeforceApplication other cost time=${stopWatch.elapsed()}")
        }

        stopWatch.mark(System.currentTimeMillis())
        AppLogger.log("qeforceApplication cost time=${stopWatch.elapsed()}")
    }

    private var inBackground = false
    /**
     * Started minus stopped activities. Example: A starts (1), B starts (2), A stops (1), B stops
     * (0), so inBackground becomes true. The next onActivityStarted clears it.
     */
    private var startedActivityCount = 0

    override fun onActivityStarted(activity: Activity) {
        startedActivityCount++

        if (inBackground) {
            // App is in foreground
            inBackground = false
        }
        // Only these two login activity types get bar styling. It is applied on every start, so a
        // theme change between starts is picked up.
        if (activity is CtLoginActivity || activity is LoginAuthActivity) {
            val darkTheme = ThemeHelper.isDarkTheme()
            // A dark theme gives a black navigation bar and light status-bar icons. A light theme
            // gives a white bar and dark status-bar font.
            val resId = if (darkTheme) R.color.black else R.color.white
            ImmersionBar.with(activity)
                .statusBarDarkFont(!darkTheme)
                .navigationBarColor(resId, 0.2f)
                .autoDarkModeEnable(true, 0.2f)
                .init()
        }
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
        startedActivityCount--
        if (startedActivityCount == 0) {
            // App is in background
            inBackground = true
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }
}
