package com.brirelio.qeforce.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;

import app.core.FullscreenH5WebFragment;
import app.core.SdkStarter;
import app.core.ServiceLocator;
import app.core.UserInfoManager;

import com.brirelio.basemodule.aop.NeedLoginAspect;
import com.brirelio.basemodule.fragment.web.FullScreenH5WebActivity;
import com.brirelio.basemodule.helper.CommonConfig;
import com.brirelio.basemodule.service.IImService;
import com.brirelio.immodule.ImLogin;
import com.brirelio.loginmodule.login.LoginInputModel;
import com.brirelio.loginmodule.ui.LoginActivity;
import com.brirelio.qeforce.AppTestBase;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Test;

public class LoginGateTest extends AppTestBase {

    /** The phone screen in front: tick, type, ask for the code, enter the server's code. */
    private void logInOn(LoginActivity login, String phone) {
        login.checkView.performClick();
        login.phoneInput.setText(phone);
        login.loginButton.performClick();
        waitUntil(() -> shadowOf(app()).peekNextStartedActivity() != null);
        LoginActivity code = (LoginActivity) startNext();
        code.passWordLayout.onCreateInputConnection(new EditorInfo()).commitText(server.smsCode(phone), 1);
        waitUntil(() -> UserInfoManager.getInstance().isLoggedIn());
    }

    @Test
    public void gatedActionPromptsOnceThenRunsAfterLogin() throws Exception {
        // As in a new process, the @NeedLogin gate has not prompted yet (its window is its own).
        Field lastLaunch = NeedLoginAspect.class.getDeclaredField("lastLaunchTime");
        lastLaunch.setAccessible(true);
        lastLaunch.setLong(null, 0);
        // A later start: the privacy consent was given, so the SDKs (IM among them) start.
        CommonConfig.setFirstStart();
        SdkStarter.start(app());
        // "Contact us" in the settings opens the service chat (IImService.sendImage), gated by @NeedLogin.
        IImService im = ServiceLocator.getInstance().getImService();
        im.sendImage("5473", "客服");
        im.sendImage("5473", "客服");
        // One-tap sign-in is not available, so the gate opens the phone login screen, once.
        LoginActivity login = (LoginActivity) startNext();
        assertEquals(LoginInputModel.PHONE, login.inputMode);
        assertNull(shadowOf(app()).peekNextStartedActivity());

        logInOn(login, "13955500011");
        // The gated action runs again: it signs in to IM with the user sign the login saved,
        // then opens the chat.
        waitUntil(ImLogin::isLogin);
        waitUntil(() -> {
            for (Intent next; (next = shadowOf(app()).getNextStartedActivity()) != null; ) {
                if ("5473".equals(next.getStringExtra("chatId"))) {
                    return true;
                }
            }
            return false;
        });
    }

    @Test
    public void pageAskingForReloginLogsOutPromptsAndIsAnsweredAfterLogin() throws Exception {
        loginAs("13955500012");
        FullScreenH5WebActivity web = start(FullScreenH5WebActivity.class, new Intent(app(), FullScreenH5WebActivity.class));
        AtomicReference<FullscreenH5WebFragment> page = new AtomicReference<>();
        waitUntil(() -> {
            page.set((FullscreenH5WebFragment) web.getSupportFragmentManager().findFragmentByTag(FullScreenH5WebActivity.TAG));
            return page.get() != null && page.get().webView != null;
        });
        // What the page's script sends through the bridge.
        page.get().webView.handleMessage(new JSONObject().put("handlerName", "getInfoFromNativeAppAction")
                .put("data", new JSONObject().put("action", "relogin").toString())
                .put("callbackId", "cb_relogin").toString());
        waitUntil(() -> shadowOf(app()).peekNextStartedActivity() != null);
        assertFalse(UserInfoManager.getInstance().isLoggedIn());
        LoginActivity login = (LoginActivity) startNext();
        assertEquals(LoginInputModel.PHONE, login.inputMode);
        assertNull(shadowOf(page.get().webView).getLastEvaluatedJavascript());

        logInOn(login, "13955500013");
        assertEquals(server.userId("13955500013"), UserInfoManager.getInstance().getMemberId());
        // The page's call is answered once the new login is in.
        waitUntil(() -> String.valueOf(shadowOf(page.get().webView).getLastEvaluatedJavascript()).contains("cb_relogin"));
    }
}
