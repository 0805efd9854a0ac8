package com.brirelio.qeforce.shop;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.brirelio.qeforce.AppTestBase;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.robolectric.shadows.ShadowToast;

/** Helpers of the shop tests: screens, views and the stand-in's own answers. */
abstract class ShopTestBase extends AppTestBase {

    private static final AtomicInteger PHONES = new AtomicInteger();

    /** A phone number no other test of the JVM uses. */
    static String newPhone() {
        return String.format("1370000%04d", PHONES.incrementAndGet());
    }

    /** The activity the app starts next, once it has started one. */
    Activity next() {
        waitUntil(() -> shadowOf(app()).peekNextStartedActivity() != null);
        return startNext();
    }

    static <F extends Fragment> F fragment(Activity activity, Class<F> type) {
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " in " + activity);
    }

    /** The first view of the type shown in the activity's window (popups are shown there). */
    static <V extends View> V shown(Activity activity, Class<V> type) {
        return find(activity.getWindow().getDecorView(), type);
    }

    /** Lays the view's window out, so that list rows exist and can be tapped. */
    static void layout(View view) {
        View root = view.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2560, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 2560);
        if (view != root) {
            view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(2560, View.MeasureSpec.EXACTLY));
            view.layout(view.getLeft(), view.getTop(), view.getLeft() + 720, view.getTop() + 2560);
        }
    }

    /** The texts of the shown text views under the view, laid out first. */
    static List<String> texts(View view) {
        layout(view);
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> into) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView text) {
            into.add(text.getText().toString());
        } else if (view instanceof ViewGroup group) {
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), into);
            }
        }
    }

    static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        if (toast.getView() instanceof TextView text) {
            return text.getText().toString();
        }
        TextView text = toast.getView() == null ? null : find(toast.getView(), TextView.class);
        return text != null ? text.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    static JsonObject get(String path, String token) throws Exception {
        return call("GET", path, token, null);
    }

    static JsonObject post(String path, String token, String form) throws Exception {
        return call("POST", path, token, form);
    }
}
