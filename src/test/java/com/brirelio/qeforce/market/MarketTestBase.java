package com.brirelio.qeforce.market;

import static org.junit.Assert.assertNotNull;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.core.EmptyStateView;
import app.core.OutputListFragment;

import com.brirelio.basemodule.activity.SingleFragmentActivity;
import com.brirelio.qeforce.MainActivity;
import com.brirelio.shopmodule.ui.output.ShopOutputHomeFragment;
import com.brirelio.qeforce.AppTestBase;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.robolectric.shadows.ShadowToast;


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

    /** The first view of the type in the activity's content (popups are shown there), or null. */
    static <V extends View> V shown(Activity activity, Class<V> type) {
        return find(activity.findViewById(android.R.id.content), type);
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
        scrollTo(list, position);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position + " is not laid out", holder);
        holder.itemView.performClick();
    }

    /** Scrolls the list to the position and lays it out, as a user's scrolling shows the row. */
    static void scrollTo(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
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
            return call(form == null ? "GET" : "POST", path, token, form).get("data");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static JsonObject getObject(String path, String token) {
        return get(path, token).getAsJsonObject();
    }

    /** The main screen as the app starts it; what it opened by itself on starting is set aside. */
    MainActivity main() {
        MainActivity main = startMain();
        while (shadowOf(app()).getNextStartedActivity() != null) {
            // started before the test's own steps
        }
        return main;
    }

    /** The output tab of the main screen (shown to a signed-in member who is not limited), opened by its tab button. */
    ShopOutputHomeFragment outputTab(MainActivity main) {
        ShopOutputHomeFragment home = null;
        for (EmptyStateView tab : main.tabs) {
            if (tab.getDataItem() instanceof ShopOutputHomeFragment) {
                waitUntil(() -> tab.view.getVisibility() == View.VISIBLE);
                tab.view.performClick();
                home = (ShopOutputHomeFragment) tab.getDataItem();
            }
        }
        assertNotNull(home);
        idle();
        return home;
    }

    /** The output tab of the main screen, opened by its tab button, with its first list ("出物") loaded. */
    OutputListFragment outputList(MainActivity main) {
        ShopOutputHomeFragment shown = outputTab(main);
        waitUntil(() -> list(shown, "1") != null && !list(shown, "1").items.isEmpty());
        return list(shown, "1");
    }

    /** The tab's list of the category (1 resell, 3 profile activities, 2 deals) once shown, or null. */
    static OutputListFragment list(ShopOutputHomeFragment home, String category) {
        if (!home.isAdded()) {
            return null;
        }
        for (Fragment f : home.getChildFragmentManager().getFragments()) {
            if (f instanceof OutputListFragment && category.equals(((OutputListFragment) f).categoryId) && f.isResumed()) {
                return (OutputListFragment) f;
            }
        }
        return null;
    }
}
