/*
 * Starts the app through its launcher intent and checks the splash screen's privacy consent flow.
 * On a first start the splash shows a consent popup after 300 ms. Confirming clears the
 * first-start flag, fetches the base data and opens MainActivity; cancelling finishes the splash
 * with nothing started. A start after setFirstStart skips the popup, and the consent text's two
 * clickable spans open the privacy and agreement URLs from BuildConfig in a web screen.
 */
package com.brirelio.qeforce.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.brirelio.basemodule.helper.CommonConfig;
import com.brirelio.basemodule.manager.BaseDataManager;
import com.brirelio.qeforce.AgreementLinkSpan;
import com.brirelio.qeforce.AppTestBase;
import com.brirelio.qeforce.BuildConfig;
import com.brirelio.qeforce.MainActivity;
import com.brirelio.qeforce.PrivacyLinkSpan;
import com.brirelio.qeforce.R;
import com.brirelio.qeforce.SplashActivity;

import java.time.Duration;

import org.junit.Test;

/** The program's start from the launcher: the privacy consent on the first start, later starts without it. */
public class SplashTest extends AppTestBase {

    private SplashActivity launch() {
        // Asserts that the launcher entry is SplashActivity, so the test starts the app the way
        // the launcher would.
        Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        return start(SplashActivity.class, launcher);
    }

    /** The consent popup's view with that id, after the 300 ms the splash waits; null when none shows. */
    private View popupView(Activity splash, int id) {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        View view = splash.getWindow().getDecorView().findViewById(id);
        // A view that exists but is not shown counts as absent, so a hidden or dismissed popup
        // gives null.
        return view != null && view.isShown() ? view : null;
    }

    @Test
    public void firstStartShowsTheConsentAndConfirmOpensTheMainScreen() {
        SplashActivity splash = launch();
        TextView title = (TextView) popupView(splash, R.id.tv_title);
        assertEquals("欢迎来到" + app().getString(R.string.app_name), title.getText().toString());
        // nothing goes on before the consent
        assertNull(shadowOf(app()).peekNextStartedActivity());
        // The first-start flag stays set until the consent is confirmed.
        assertTrue(CommonConfig.isFirstStart());

        popupView(splash, R.id.tv_confirm).performClick();
        waitUntil(() -> shadowOf(app()).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertFalse(CommonConfig.isFirstStart());
        // the base data was fetched on the way
        waitUntil(() -> BaseDataManager.INSTANCE.getDataFromCache() != null);
    }

    @Test
    public void cancelClosesTheApp() {
        SplashActivity splash = launch();
        popupView(splash, R.id.tv_cancel).performClick();
        // Moves the looper forward so the cancel's work runs before the checks.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(app()).getNextStartedActivity());
        // Cancelling leaves the first-start flag set, so the next start shows the consent again.
        assertTrue(CommonConfig.isFirstStart());
    }

    @Test
    public void laterStartGoesStraightToTheMainScreen() {
        CommonConfig.setFirstStart();
        SplashActivity splash = launch();
        // Without the consent, the main screen is started during the launch itself, so it can be
        // read with no wait.
        assertEquals(MainActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertNull(popupView(splash, R.id.tv_confirm));
    }

    @Test
    public void theTwoLinksOfTheConsentOpenTheirPagesInTheWebScreen() {
        SplashActivity splash = launch();
        TextView content = (TextView) popupView(splash, R.id.tv_content);
        Spanned text = (Spanned) content.getText();
        assertTrue(text.toString().contains("《隐私政策》"));

        // Calls the span's onClick with the text view, as a tap on the link would; each click
        // starts the web screen, which startNext then runs.
        text.getSpans(0, text.length(), PrivacyLinkSpan.class)[0].onClick(content);
        assertEquals(BuildConfig.PRIVACY, loadedUrl(startNext()));
        text.getSpans(0, text.length(), AgreementLinkSpan.class)[0].onClick(content);
        assertEquals(BuildConfig.AGREEMENT, loadedUrl(startNext()));
        // exactly the two links
        assertEquals(2, text.getSpans(0, text.length(), ClickableSpan.class).length);
    }

    private static String loadedUrl(Activity page) {
        WebView web = find(page.getWindow().getDecorView(), WebView.class);
        // Robolectric's shadow records the last URL loaded into the WebView.
        return shadowOf(web).getLastLoadedUrl();
    }
}
