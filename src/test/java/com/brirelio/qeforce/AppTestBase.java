package com.brirelio.qeforce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import app.core.LoginInterceptAspect;
import app.core.LoginPresenter;
import app.core.MessageEvent;
import app.core.TypedResponseCallback;
import app.core.UserInfoManager;

import com.alibaba.android.arouter.exception.InitException;
import com.alibaba.android.arouter.launcher.ARouter;
import com.brirelio.basemodule.helper.CommonConfig;
import com.brirelio.loginmodule.bean.LoginInfoBean;
import com.brirelio.network.entity.PageResponse;
import com.brirelio.qeforce.backend.BackendServer;
import com.brirelio.qeforce.backend.SharedBackend;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * Base of the app's tests: the application (QeforceApplication) runs under Robolectric against the
 * backend stand-in {@link #server} (one per test JVM, started before the application, host setting
 * qeforce.host). Activities started through {@link #start} are destroyed after each test.
 */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTestBase {

    /** Time a waitUntil may take before the test fails. */
    private static final Duration WAIT = Duration.ofSeconds(15);

    protected static final BackendServer server = SharedBackend.get();

    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void appTestSetUp() {
        // Debug mode lets tearDown reset the router, so the next test's application starts it anew.
        ARouter.openDebug();
        // as in a new process: no login prompt was shown yet
        LoginInterceptAspect.setLastPromptTime(0);
    }

    @After
    public void appTestTearDown() {
        for (int i = controllers.size() - 1; i >= 0; i--) {
            ActivityController<?> controller = controllers.get(i);
            Activity activity = controller.get();
            if (!activity.isDestroyed()) {
                try {
                    controller.pause().stop().destroy();
                } catch (RuntimeException alreadyGone) {
                    // finished by the app and torn down meanwhile
                }
            }
        }
        controllers.clear();
        try {
            ARouter.getInstance().destroy();
        } catch (InitException notStarted) {
            // the router was never started
        }
    }

    protected Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A finger's tap near the top left of the view, through the activity's window. */
    protected static void tap(Activity activity, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + 10, at[1] + 10, 0));
        }
    }

    /** Runs what is due on the main looper. */
    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper, letting time pass in small steps, until cond holds; background HTTP
     * gets real time meanwhile. Fails after a few seconds.
     */
    protected void waitUntil(BooleanSupplier cond) {
        long end = System.nanoTime() + WAIT.toNanos();
        idle();
        while (!cond.getAsBoolean()) {
            if (System.nanoTime() > end) {
                fail("condition not met within " + WAIT.getSeconds() + " s");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    /**
     * Waits until the app's calls to the server have all been answered and handled (the server had
     * none in hand for a while), so that no answer lands after what the test does next.
     */
    protected void settle() {
        waitUntil(() -> server.quietFor(300));
    }

    /**
     * A call to the stand-in as the holder of token (none: null), as the app would make it; a form
     * makes it a form POST. Returns the whole answer.
     */
    protected static JsonObject call(String method, String path, String token, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.url() + path).openConnection();
        connection.setRequestMethod(method);
        if (token != null) {
            connection.setRequestProperty("Authorization", "Bearer " + token);
        }
        if (form != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = connection.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** A form POST to the stand-in that must succeed (code 200); returns the whole answer. */
    protected static JsonObject post(String path, String token, Map<String, String> form) throws Exception {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> e : form.entrySet()) {
            body.append(body.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), StandardCharsets.UTF_8));
        }
        JsonObject answer = call("POST", path, token, body.toString());
        assertEquals(answer.toString(), 200, answer.get("code").getAsInt());
        return answer;
    }

    /** The first view of the type in the tree under view (itself included), or null. */
    protected static <V extends View> V find(View view, Class<V> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                V found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Builds the activity for the intent, runs it to resumed and keeps it for the tear-down. */
    protected <A extends Activity> A start(Class<A> type, Intent intent) {
        ActivityController<A> controller = Robolectric.buildActivity(type, intent);
        controllers.add(controller);
        A activity = controller.setup().get();
        idle();
        return activity;
    }

    /** The activity the app started last (from any context), built and resumed. */
    protected Activity startNext() {
        Intent next = shadowOf(app()).getNextStartedActivity();
        if (next == null) {
            fail("no activity was started");
        }
        try {
            return start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Signs a user in with the server's SMS code through the login screen's presenter (the app's
     * login API) and stores the session as the login screen does (token, member info, IM sign,
     * then the login events). Returns the member id.
     */
    protected String loginAs(String phone) {
        LoginPresenter login = LoginPresenter.create(null);
        AtomicReference<String> sent = new AtomicReference<>();
        login.requestCode(phone, new TypedResponseCallback<String>(String.class) {
            @Override
            public void onSuccess(PageResponse<String> result) {
                sent.set("sent");
            }

            @Override
            public void onFailed(int code, String message) {
                sent.set(code + " " + message);
            }
        });
        waitUntil(() -> sent.get() != null);
        assertEquals("sent", sent.get());
        AtomicReference<LoginInfoBean> info = new AtomicReference<>();
        AtomicReference<String> error = new AtomicReference<>();
        login.loginByCode(phone, server.smsCode(phone), null, new TypedResponseCallback<LoginInfoBean>(LoginInfoBean.class) {
            @Override
            public void onSuccess(PageResponse<LoginInfoBean> result) {
                info.set(result.getData());
            }

            @Override
            public void onFailed(int code, String message) {
                error.set(code + " " + message);
            }
        });
        waitUntil(() -> info.get() != null || error.get() != null);
        assertEquals(null, error.get());
        UserInfoManager.getInstance().saveToken(info.get().getAccessToken());
        UserInfoManager.getInstance().saveMemberInfo(info.get().getMemberInfo());
        UserInfoManager.getInstance().saveImUserSign(info.get().getImUserSign());
        MessageEvent.of("login_event_login").post();
        MessageEvent.of("app_event_check_limited").post();
        idle();
        return UserInfoManager.getInstance().getMemberId();
    }

    /**
     * The main screen of a later start: the privacy consent was given before, so the SDKs start
     * with the app; MainActivity is started and idle with its tabs set up.
     * (Typed generically while MainActivity and SdkStarter are not in the build yet: callers write
     * {@code MainActivity main = startMain();}.)
     */
    @SuppressWarnings("unchecked")
    protected <A extends Activity> A startMain() {
        CommonConfig.setFirstStart();
        try {
            Class.forName("app.core.SdkStarter").getMethod("start", Application.class).invoke(null, app());
            Class<? extends Activity> type = Class.forName("com.brirelio.qeforce.MainActivity").asSubclass(Activity.class);
            Activity main = start(type, new Intent(app(), type));
            java.lang.reflect.Field tabs = type.getField("tabs");
            waitUntil(() -> {
                try {
                    List<?> list = (List<?>) tabs.get(main);
                    return list != null && !list.isEmpty();
                } catch (IllegalAccessException e) {
                    throw new AssertionError(e);
                }
            });
            return (A) main;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError("the main screen is not in the build yet", e);
        }
    }
}
