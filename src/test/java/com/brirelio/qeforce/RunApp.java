package com.brirelio.qeforce;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirelio.qeforce.backend.SharedBackend;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the program: the backend stand-in, then the launcher activity (SplashActivity, with
 * QeforceApplication) under Robolectric; on this first start it agrees to the privacy consent and
 * goes on to the main screen, prints the view tree and writes target/app-screen.png.
 * Run with: mvn -q -Prun test   (its name matches none of surefire's test patterns)
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RunApp {
    public static void main(String[] args) {
        Result r = new JUnitCore().run(RunApp.class);
        r.getFailures().forEach(f -> f.getException().printStackTrace());
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        System.out.println("backend stand-in: " + SharedBackend.get().url());
        System.out.println("application: " + app.getClass().getName());
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = open(launch);
        settle(1);

        // first start: the privacy consent popup; agreeing starts the SDKs and opens the main screen
        View confirm = activity.getWindow().getDecorView().findViewById(R.id.tv_confirm);
        if (confirm != null && confirm.isShown()) {
            System.out.println("privacy consent: " + text(activity.getWindow().getDecorView().findViewById(R.id.tv_title)));
            confirm.performClick();
            Intent next = null;
            for (int i = 0; i < 300 && next == null; i++) {
                settle(0);
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            if (next != null) {
                activity = open(next);
            }
        }
        // let the first page load its data from the stand-in
        for (int i = 0; i < 30; i++) {
            settle(0);
        }
        System.out.println("screen: " + activity.getClass().getName());
        View root = activity.getWindow().getDecorView();
        dump(root, "  ");
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        try (FileOutputStream os = new FileOutputStream("target/app-screen.png")) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("screen shot: target/app-screen.png " + bmp.getWidth() + "x" + bmp.getHeight());
    }

    private static Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("start: " + type.getName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Lets the main looper run for a second of app time, with real time for background requests. */
    private static void settle(int seconds) throws InterruptedException {
        for (int i = 0; i < Math.max(1, seconds * 10); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static String text(View v) {
        return v instanceof TextView ? ((TextView) v).getText().toString() : "";
    }

    private static void dump(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        String name = v.getId() > 0 && v.getResources() != null ? idName(v) : "";
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        System.out.println(indent + v.getClass().getSimpleName() + name + text);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent + "  ");
    }

    private static String idName(View v) {
        try {
            return " #" + v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException noName) {
            return "";
        }
    }
}
