/*
 * Application subclass that sets process-wide defaults and starts shared services. The static
 * block registers the default pull-to-refresh header once, when the class loads. attachBaseContext
 * installs MultiDex, and onCreate then runs its setup in a fixed order: the StartupTimer instance,
 * MultiTheme, logging, MMKV, modules, toast styling, foreground/background tracking and finally
 * the log interceptor. The static statsManager is shared with the lifecycle callbacks, which store
 * timestamps in it and send tracking events. Low-memory and trim signals are passed on to Glide.
 */
package app.core;

import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.TypedValue;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDex;

import com.brirelio.basemodule.R;
import com.brirelio.basemodule.manager.NetworkSetup;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.bumptech.glide.Glide;
import com.tencent.mmkv.MMKV;

public class BaseApplication extends Application {

    static {
        // Vector drawables from resources are enabled only below API 21 (LOLLIPOP); from API 21
        // on, this call is skipped.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        }

        // 下拉刷新头
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(BaseApplication::createRefreshHeader);
    }

    /**
     * Static and assigned in onCreate; the callbacks registered in registerLifecycleListener read
     * it, so it must be set before that method runs.
     */
    public static StartupTimer statsManager;

    public static boolean isNightMode() {
        return DeviceIdStore.isNightMode();
    }

    // 下拉刷新头
    public static RefreshHeader createRefreshHeader(Context ct, RefreshLayout ce) {
        // The layout's primary colors become colorPrimary and the framework white, while the
        // MaterialHeader spinner alternates colorPrimary with the module's own R.color.white.
        int positivePresId = R.color.colorPrimary;
        int negativePresId = android.R.color.white;
        int[] theme = new int[]{positivePresId, negativePresId};
        ce.setPrimaryColorsId(theme);
        return new MaterialHeader(ct).setColorSchemeResources(positivePresId, R.color.white);
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs in attachBaseContext, which comes before onCreate, so classes in secondary dex
        // files can load before any setup code in onCreate.
        MultiDex.install(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come before registerLifecycleListener, since the foreground and background
        // callbacks dereference statsManager.
        statsManager = StartupTimer.getInstance();
        io.github.telbevel.theme.MultiTheme.init(this);
        io.github.telbevel.theme.MultiTheme.setAppTheme(0);
        initLogging();
        // MMKV is initialized here, so it is ready before initModules and every later step in this
        // method runs.
        initMmkv();
        initModules();
        initToast();
        registerLifecycleListener();
        initErrorReporter();
    }

    public final void registerLifecycleListener() {

        AppManager.getInstance().register(this);

        AppContext.init(this);
        AppContext.getInstance().registerCallback(this,
                new AppContext.ForegroundCallback() {
                    @Override
                    public void onForeground() {
                        // The foreground time is stored before getDuration is read, so the
                        // duration comes from statsManager's state after this update. The same
                        // value goes to the top activity (only if it implements SessionListener)
                        // and to the tracked event.
                        statsManager.setForegroundTime(System.currentTimeMillis());

                        long sessionDuration = statsManager.getDuration();
                        Context context = AppContext.getTopActivity();
                        if (context instanceof SessionListener) {
                            ((SessionListener) context).onSessionDuration(sessionDuration);
                        }
                        EventTracker.track("app_event_on_foreground")
                                .setDuration(sessionDuration);
                        statsManager.reportForeground();
                    }

                    @Override
                    public void onBackground() {
                        // The background time is stored first, and only then is the background
                        // event sent.
                        statsManager.setBackgroundTime(System.currentTimeMillis());
                        EventTracker.track("app_event_on_background")
                                .send();
                    }
                });
    }

    public final void initErrorReporter() {
        Logger2.setInterceptor(new LogInterceptor() {
            @Override
            public boolean shouldLog(int priority, @Nullable String tag) {
                // Returns false for every priority and tag, so this interceptor declines every log
                // entry.
                return false;
            }
        });
    }

    public final void initMmkv() {
        MMKV.initialize(this);
    }

    public final void initModules() {
        ModuleInitializer.INSTANCE.init(this);
        NetworkSetup.init(this);
    }

    public final void initLogging() {
        LogSetup.init(this);
    }

    public final void initToast() {
        ToastUtils.init(this, new ToastMessageViewFactory() {
            @Override
            public int getVerticalPadding(Context context) {
                // 10dp is converted to pixels and the int cast truncates it. For example, at
                // density 2.0 this gives 20px, and at density 1.5 it gives 15px.
                return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
            }

            @Override
            public int getHorizontalPadding(Context context) {
                return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, context.getResources().getDisplayMetrics());
            }

            @Override
            public float getTextSizeSp(Context context) {
                // applyDimension returns pixels, so this is 15sp scaled by the display's
                // scaledDensity and not the raw number 15.
                return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, context.getResources().getDisplayMetrics());
            }

            @Override
            public float getHorizontalMargin() {
                return 0f;
            }

            @Override
            public int getTextColor(Context context) {
                return Color.WHITE;
            }

            @Override
            public Drawable createBackground(Context context) {
                GradientDrawable drawable = new GradientDrawable();
                // The ARGB value has an alpha of 0xCC (204 of 255, about 80% opaque) over a dark
                // grey, with corners rounded by 10dp converted to pixels.
                drawable.setColor(0xCC333333);
                drawable.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics()));
                return drawable;
            }

            @Override
            public int getTextGravity(Context context) {
                // Keeps the factory's default text gravity unchanged.
                return super.getTextGravity(context);
            }
        });
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Passes the low-memory signal to Glide so that it can clear its in-memory caches.
        Glide.get(this).onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Passes the trim level to Glide, which trims its memory caches to match that level.
        Glide.get(this).onTrimMemory(level);
    }
}
