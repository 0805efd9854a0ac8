package com.brirelio.qeforce.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.core.MineFragment;

import com.brirelio.qeforce.AppTestBase;
import com.brirelio.qeforce.MainActivity;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/** The user area's tests start from the main screen's mine tab of a freshly signed-in user. */
abstract class UserTestBase extends AppTestBase {

    private static final AtomicInteger PHONES = new AtomicInteger();

    /** A phone number no other test of the JVM uses. */
    static String newPhone() {
        return String.format("1370000%04d", PHONES.incrementAndGet());
    }

    String phone;
    String me;
    MainActivity main;

    /** Signs a new user in, starts the main screen and taps the mine tab, its profile loaded. */
    MineFragment openMine() {
        phone = newPhone();
        me = loginAs(phone);
        return showMine();
    }

    MineFragment showMine() {
        main = startMain();
        main.tabs.get(main.tabs.size() - 1).getView().performClick();
        MineFragment mine = (MineFragment) main.tabs.get(main.tabs.size() - 1).getDataItem();
        waitUntil(() -> mine.nicknameText != null && mine.nicknameText.getText().length() > 0);
        return mine;
    }

    /** The page the app started last, laid out, and its fragment of that type. */
    <F extends Fragment> F next(Class<F> type) {
        waitUntil(() -> org.robolectric.Shadows.shadowOf(app()).peekNextStartedActivity() != null);
        Activity activity = startNext();
        layout(activity);
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " in " + activity);
    }

    void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        idle();
    }

    /** The popup of that type shown over the activity. */
    <P extends View> P popup(Activity activity, Class<P> type) {
        idle();
        List<P> found = new ArrayList<>();
        find(activity.findViewById(android.R.id.content), type, found);
        if (found.isEmpty()) {
            fail("no " + type.getSimpleName() + " shown");
        }
        return found.get(found.size() - 1);
    }

    static <V extends View> void find(View view, Class<V> type, List<V> into) {
        if (type.isInstance(view)) {
            into.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), type, into);
            }
        }
    }

    static List<String> texts(View view) {
        List<TextView> views = new ArrayList<>();
        find(view, TextView.class, views);
        List<String> texts = new ArrayList<>();
        for (TextView t : views) {
            texts.add(t.getText().toString());
        }
        return texts;
    }

    /** The text of the last toast, plain or on the app's toast view. */
    static String lastToast() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        return toast.getView() instanceof TextView ? ((TextView) toast.getView()).getText().toString()
                : org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    // ------------------------------------------------------------------ the stand-in's state

    static JsonObject get(String path, String token) throws Exception {
        return call("GET", path, token, null);
    }

    /** The signed-in user's profile as the stand-in has it. */
    JsonObject myProfile() throws Exception {
        return get("/v1/publics/profiles/" + me, null).getAsJsonObject("data");
    }
}
