package com.brirelio.qeforce.payweb;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.core.FullscreenH5WebFragment;

import com.brirelio.basemodule.fragment.web.FullScreenH5WebActivity;
import com.brirelio.qeforce.AppTestBase;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Supplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowToast;

/**
 * Tests that act for an H5 page: the page is the app's full-screen web page (opened as the app
 * opens its H5 entry), and the test sends what the page's script would through
 * BridgeWebView.handleMessage and reads the answers the app evaluates in the page.
 */
abstract class BridgePageTest extends AppTestBase {

    private static final AtomicInteger CALLBACKS = new AtomicInteger();

    FullScreenH5WebActivity activity;
    FullscreenH5WebFragment page;

    void openPage() {
        activity = start(FullScreenH5WebActivity.class, new Intent(app(), FullScreenH5WebActivity.class));
        waitUntil(() -> {
            page = (FullscreenH5WebFragment) activity.getSupportFragmentManager().findFragmentByTag(FullScreenH5WebActivity.TAG);
            return page != null && page.webView != null;
        });
    }

    /**
     * Sends a page message to a handler; the result gives the app's answer to it once there is
     * one (else null).
     */
    Supplier<JSONObject> send(String handler, JSONObject data) throws Exception {
        String id = "cb_" + CALLBACKS.incrementAndGet();
        page.webView.handleMessage(new JSONObject().put("handlerName", handler).put("data", data.toString())
                .put("callbackId", id).toString());
        return () -> {
            String js = shadowOf(page.webView).getLastEvaluatedJavascript();
            if (js == null || !js.contains(id)) {
                return null;
            }
            try {
                String literal = js.substring(js.indexOf('(') + 1, js.lastIndexOf(')'));
                JSONObject response = new JSONObject(new JSONArray("[" + literal + "]").getString(0));
                return new JSONObject(response.getString("responseData"));
            } catch (Exception e) {
                throw new AssertionError(js, e);
            }
        };
    }

    /** Sends a page message and waits for the app's answer. */
    JSONObject ask(String handler, JSONObject data) throws Exception {
        return ask(handler, data, () -> { });
    }

    /** Sends a page message, does what the user does meanwhile, and waits for the app's answer. */
    JSONObject ask(String handler, JSONObject data, Runnable user) throws Exception {
        Supplier<JSONObject> answer = send(handler, data);
        user.run();
        waitUntil(() -> answer.get() != null);
        return answer.get();
    }

    /** The first view of the type in the page's window (popups are shown there). */
    <V extends View> V shown(Class<V> type) {
        return find(activity.findViewById(android.R.id.content), type);
    }

    /** Lays a list out so that its rows exist and can be tapped. */
    static void layout(View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1200);
    }

    /** The text of the last toast (the app's toasts have a view of their own). */
    static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast != null && toast.getView() instanceof TextView ? ((TextView) toast.getView()).getText().toString() : null;
    }
}
