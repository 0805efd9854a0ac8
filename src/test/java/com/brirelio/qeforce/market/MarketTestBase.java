package com.brirelio.qeforce.market;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.brirelio.basemodule.activity.SingleFragmentActivity;
import com.brirelio.qeforce.AppTestBase;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Helpers of the market tests: the screens the app starts, rows tapped, the stand-in's state read back. */
abstract class MarketTestBase extends AppTestBase {

    /** The seeded seller of the resale listings and say-some posts. */
    static final String SELLER = "13800000002";

    /** The fragment of the SingleFragmentActivity the app started last. */
    <F extends Fragment> F nextScreen(Class<F> type) {
        return screenOf(startNext(), type);
    }

    /** A fragment screen started the way the app starts one. */
    <F extends Fragment> F open(Class<F> type, Bundle args) {
        return screenOf(start(SingleFragmentActivity.class, SingleFragmentActivity.createIntent(app(), type, args)), type);
    }

    private <F extends Fragment> F screenOf(Activity activity, Class<F> type) {
        Fragment fragment = ((FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentByTag(SingleFragmentActivity.fragmentTag);
        assertNotNull(fragment);
        return type.cast(fragment);
    }

    /** The text of the toast shown last, or null. */
    static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        return toast.getView() instanceof TextView ? ((TextView) toast.getView()).getText().toString()
                : ShadowToast.getTextOfLatestToast();
    }

    /** Lays the list out and taps the row at position. */
    static void clickRow(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position + " is not laid out", holder);
        holder.itemView.performClick();
    }

    /** The data of a GET to the stand-in, as the user of the token (null: nobody). */
    static JsonElement get(String path, String token) {
        return call(path, token, null);
    }

    /** The data of a form POST to the stand-in. */
    static JsonElement post(String path, String token, String form) {
        return call(path, token, form);
    }

    private static JsonElement call(String path, String token, String form) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection();
            if (token != null) {
                c.setRequestProperty("Authorization", "Bearer " + token);
            }
            if (form != null) {
                c.setRequestMethod("POST");
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = c.getInputStream()) {
                in.transferTo(body);
            }
            return JsonParser.parseString(body.toString(StandardCharsets.UTF_8)).getAsJsonObject().get("data");
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    static JsonObject getObject(String path, String token) {
        return get(path, token).getAsJsonObject();
    }
}
