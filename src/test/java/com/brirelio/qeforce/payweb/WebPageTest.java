/*
 * Tests the full-screen web activity's JS bridge by opening the page and sending handler messages
 * through helpers inherited from BridgePageTest. send posts a message to a handler, and ask also
 * reads back the handler's JSON answer. One form of ask takes a block that runs before the answer
 * is read. Results are checked through the WebView shadow's last URL, the session in
 * UserInfoManager, the activities started on the shadow application, and the share actions
 * recorded in ShareAction.SHARED.
 */
package com.brirelio.qeforce.payweb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import androidx.recyclerview.widget.RecyclerView;

import app.core.UserInfoManager;

import com.brirelio.basemodule.R;
import com.brirelio.basemodule.fragment.popup.ShareViewPopup;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

import org.json.JSONObject;
import org.junit.Test;

/**
 * The full-screen web page and its JS bridge: page loading, the info the page asks for, page
 * jumps, re-login and sharing.
 */
public class WebPageTest extends BridgePageTest {

    @Test
    public void pageLoadsTheBaseDataUrlWithTheStatusBarHeight() {
        openPage();
        // Robolectric's WebView shadow records the requested URL instead of loading it.
        String url = shadowOf(page.webView).getLastLoadedUrl();
        // Only the prefix is checked because the value after h= depends on the status bar height.
        // The url passed as the first argument is the failure message.
        assertTrue(url, url.startsWith(server.url() + "/h5/yfs?h="));
    }

    @Test
    public void loginInfoIsTheSessionOrEmpty() throws Exception {
        openPage();
        JSONObject action = new JSONObject().put("action", "getLoginInfo");
        // Logged out, the answer is an empty JSON object: a length of 0 means it has no keys.
        assertEquals(0, ask("getInfoFromNativeAppAction", action).length());

        // The same action after login must return the member id from loginAs and the current user
        // sign as accessToken.
        String memberId = loginAs("13911110001");
        JSONObject info = ask("getInfoFromNativeAppAction", action);
        assertEquals(memberId, info.getString("userMemberId"));
        assertEquals(UserInfoManager.getInstance().getUserSign(), info.getString("accessToken"));
    }

    @Test
    public void jumpToPageOpensTheProductDetail() throws Exception {
        openPage();
        // params travels as a JSON string inside the message, not as a nested object.
        send("doActionsCalledByJS", new JSONObject().put("action", "jumpToPage").put("pageName", "productDetailPage")
                .put("params", new JSONObject().put("productId", "p42").toString()));
        // other starts of the app meanwhile (none of them a page route) are passed over
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes each intent it returns, so unrelated starts are drained
        // until one carries key_fragment_url. The result goes into a one-element array because the
        // lambda cannot assign a local variable.
        waitUntil(() -> {
            Intent started = shadowOf(app()).getNextStartedActivity();
            if (started != null && started.hasExtra("key_fragment_url")) {
                next[0] = started;
            }
            return next[0] != null;
        });
        assertEquals("/shop/shop_product_detail_fragment", next[0].getStringExtra("key_fragment_url"));
        assertEquals("p42", next[0].getBundleExtra("key_params").getString("key_id"));
    }

    @Test
    public void jumpToPageWithoutANameClosesThePage() throws Exception {
        openPage();
        // An empty pageName finishes the activity instead of routing anywhere.
        send("doActionsCalledByJS", new JSONObject().put("action", "jumpToPage").put("pageName", ""));
        waitUntil(() -> activity.isFinishing());
    }

    @Test
    public void reloginLogsOut() throws Exception {
        // Logging in before openPage gives the page a session for relogin to clear.
        loginAs("13911110002");
        openPage();
        send("getInfoFromNativeAppAction", new JSONObject().put("action", "relogin"));
        waitUntil(() -> !UserInfoManager.getInstance().isLoggedIn());
    }

    @Test
    public void sharePopupShowsItsChannelsSideBySideAndQqSharesThePageLink() throws Exception {
        // Registers a package under the QQ app's package name with the shadow package manager.
        // This test expects four channels with it installed.
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        qq.applicationInfo = new ApplicationInfo();
        qq.applicationInfo.packageName = qq.packageName;
        shadowOf(app().getPackageManager()).installPackage(qq);
        openPage();
        // Each share appends to ShareAction.SHARED. Recording the size first lets the test pick
        // out exactly the new entry at that index.
        int shared = ShareAction.SHARED.size();
        String link = server.url() + "/h5/activity?id=1";
        // The block runs while the share call is pending, so the popup is handled before the
        // answer is read.
        JSONObject answer = ask("doActionsCalledByJS", new JSONObject().put("action", "share")
                .put("params", new JSONObject().put("url", link).put("title", "星之少女 一番赏").toString()), () -> {
            waitUntil(() -> shown(ShareViewPopup.class) != null);
            RecyclerView channels = shown(ShareViewPopup.class).findViewById(R.id.rv_first);
            // A RecyclerView has no children or right edges until it is laid out.
            layout(channels);
            // all four channels stand within the list's width
            assertEquals(4, channels.getChildCount());
            for (int i = 0; i < 4; i++) {
                // A right edge equal to the list's width still counts as inside. The message shows
                // both values on failure.
                assertTrue(channels.getChildAt(i).getRight() + " > " + channels.getWidth(), channels.getChildAt(i).getRight() <= channels.getWidth());
            }
            // The third channel, index 2, is the one the assertions below expect to be QQ.
            channels.getChildAt(2).performClick();
        });
        // "0" is the code the page receives once the share has gone through.
        assertEquals("0", answer.getString("code"));
        assertEquals(shared + 1, ShareAction.SHARED.size());
        ShareAction share = ShareAction.SHARED.get(shared);
        assertEquals(SHARE_MEDIA.QQ, share.getPlatform());
        UMWeb web = (UMWeb) share.getMedia();
        assertEquals(link, web.toUrl());
        assertEquals("星之少女 一番赏", web.getTitle());
    }
}
