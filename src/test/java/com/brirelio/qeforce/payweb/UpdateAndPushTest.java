/*
 * Drives the app's update check, a tapped push notification and an incoming message link, and
 * checks that each one ends at the expected popup, toast, service or started activity. checkUpdate
 * starts a full-screen web activity and runs UpdateManager on it with a callback that toasts any
 * non-empty message. popup then searches that activity's content view for an UpdatePopup. Each
 * update test first sets the version the test server reports, then waits for either the popup or
 * the toast. The push and link tests look up a user id on the server and assert the fragment route
 * and profile id extras of the activity that gets started.
 */
package com.brirelio.qeforce.payweb;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.core.SdkStarter;
import app.core.ToastUtils;

import com.allenliu.versionchecklib.v2.ui.VersionService;
import com.brirelio.basemodule.R;
import com.brirelio.basemodule.fragment.popup.UpdatePopup;
import com.brirelio.basemodule.fragment.web.FullScreenH5WebActivity;
import com.brirelio.basemodule.helper.CommonConfig;
import com.brirelio.basemodule.manager.UpdateManager;
import com.brirelio.qeforce.AppTestBase;
import com.brirelio.qeforce.wxapi.WXEntryActivity;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import java.lang.reflect.Field;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The update check against the stand-in's version (as the Mine page runs it: its answer is shown
 * as a toast), a tapped push and a link from a WeChat message.
 */
public class UpdateAndPushTest extends AppTestBase {

    /**
     * Returns the started activity so callers can find the popup attached to its content view.
     * Callers wait for the outcome with waitUntil rather than asserting straight away.
     */
    private Activity checkUpdate() {
        Activity activity = start(FullScreenH5WebActivity.class, new Intent(app(), FullScreenH5WebActivity.class));
        UpdateManager.create((FullScreenH5WebActivity) activity).checkUpdate(activity, message -> {
            // An empty message is skipped so no blank toast appears. The latest-version test
            // relies on a non-empty message reaching ToastUtils.
            if (!message.isEmpty()) {
                ToastUtils.show(message);
            }
        });
        return activity;
    }

    private UpdatePopup popup(Activity activity) {
        // Returns null while no UpdatePopup is attached. The tests use that both as their wait
        // condition and as the no-popup assertion.
        return BridgePageTest.find(activity.findViewById(android.R.id.content), UpdatePopup.class);
    }

    @Test
    public void newerVersionShowsTheUpdateAndTheDownloadEndsAtTheInstaller() {
        // Offers a newer version whose third value is low (10). The resulting popup keeps its
        // close icon visible, so the user may dismiss it.
        server.setVersion("1.8.0", 80, 10);
        Activity activity = checkUpdate();
        waitUntil(() -> popup(activity) != null);
        UpdatePopup popup = popup(activity);
        assertEquals(View.VISIBLE, popup.findViewById(R.id.iv_close).getVisibility());
        popup.findViewById(R.id.btn_update).performClick();

        // Robolectric records started services without creating them. The test therefore takes the
        // VersionService intent from the shadow application and runs the service itself.
        Intent service = shadowOf(app()).getNextStartedService();
        assertEquals(VersionService.class.getName(), service.getComponent().getClassName());
        // create followed by startCommand (flags 0, startId 1) runs the service's download path
        // inside the test.
        Robolectric.buildService(VersionService.class, service).create().startCommand(0, 1);
        // The service ends by starting the installer: a VIEW intent with the APK MIME type.
        waitUntil(() -> shadowOf(app()).peekNextStartedActivity() != null);
        Intent install = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void versionBelowTheMinimumForcesTheUpdate() {
        // Only the third value changes, from 10 to 75. The installed version counts as at least 74
        // (the latest-version test sets 74 and gets no popup) and is below 75, which makes this
        // the forced case.
        server.setVersion("1.8.0", 80, 75);
        Activity activity = checkUpdate();
        waitUntil(() -> popup(activity) != null);
        // For the forced update the close icon is INVISIBLE, so the popup cannot be dismissed.
        assertEquals(View.INVISIBLE, popup(activity).findViewById(R.id.iv_close).getVisibility());
    }

    @Test
    public void currentVersionIsTheLatest() {
        // Same name and code as the installed app, so no popup appears and the callback's message
        // is toasted instead.
        server.setVersion("1.7.4", 74, 10);
        Activity activity = checkUpdate();
        waitUntil(() -> BridgePageTest.lastToast() != null);
        assertEquals("已是最新版本", BridgePageTest.lastToast());
        assertEquals(null, popup(activity));
    }

    @Test
    public void profilePushOpensThatUsersPage() throws Exception {
        // The push SDK stand-in is one per process; this test's application gets a fresh one.
        Field agent = PushAgent.class.getDeclaredField("instance");
        // The field is static, so null is passed as the receiver. Clearing it makes
        // PushAgent.getInstance build a new agent for this application.
        agent.setAccessible(true);
        agent.set(null, null);
        // Runs after the reset, so whatever SdkStarter sets up is bound to the agent that
        // deliverClick reaches below.
        CommonConfig.setFirstStart();
        SdkStarter.start(app(), false);
        // The server's id for this phone number is the value expected in key_profile_id.
        String profileId = server.userId("10000000000");
        // A custom-action notification. modelData is a JSON string nested inside extra, not a
        // nested object, and the id inside it is expected to reach the opened page.
        UMessage message = new UMessage(new JSONObject().put("after_open", UMessage.NOTIFICATION_GO_CUSTOM)
                .put("extra", new JSONObject().put("modelType", "profile")
                        .put("modelData", new JSONObject().put("id", profileId).toString())));
        // deliverClick acts as the user tapping the notification.
        PushAgent.getInstance(app()).deliverClick(message);
        waitUntil(() -> shadowOf(app()).peekNextStartedActivity() != null);
        Intent page = shadowOf(app()).getNextStartedActivity();
        assertEquals("/user/user_info_fragment", page.getStringExtra("key_fragment_url"));
        assertEquals(profileId, page.getBundleExtra("key_params").getString("key_profile_id"));
    }

    @Test
    public void wechatMessageLinkOpensThePage() {
        String profileId = server.userId("10000000000");
        // The message extension carries an app-scheme link with the profile id. It should route to
        // the same user-info fragment as the push does.
        Intent fromWechat = new Intent(app(), WXEntryActivity.class)
                .putExtra("_wxobject_message_ext", "qeforce://app/profile?id=" + profileId);
        start(WXEntryActivity.class, fromWechat);
        // Activities are started asynchronously, so the test waits until the shadow application
        // has recorded one.
        waitUntil(() -> shadowOf(app()).peekNextStartedActivity() != null);
        Intent page = shadowOf(app()).getNextStartedActivity();
        assertEquals("/user/user_info_fragment", page.getStringExtra("key_fragment_url"));
        assertEquals(profileId, page.getBundleExtra("key_params").getString("key_profile_id"));
    }
}
