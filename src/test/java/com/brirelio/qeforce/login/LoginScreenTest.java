/*
 * Drives the login screens with Robolectric the way a user would. Each test opens LoginActivity,
 * clicks its views or commits digits into the code boxes, and follows the next started activity.
 * For the code and bind steps that next activity is another LoginActivity in a different input
 * mode. Outcomes are read back from UserInfoManager, the latest toast, the soft keyboard and the
 * test server's records (server.smsCode, server.userId). The inherited waitUntil and idle wait for
 * the answers that arrive asynchronously.
 */
package com.brirelio.qeforce.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import app.core.AuthCodeEvent;
import app.core.ServiceLocator;
import app.core.UserInfoManager;

import com.brirelio.basemodule.service.ILoginService;
import com.brirelio.loginmodule.R;
import com.brirelio.loginmodule.login.LoginInputModel;
import com.brirelio.loginmodule.ui.LoginActivity;
import com.brirelio.qeforce.AppTestBase;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LoginScreenTest extends AppTestBase {

    private LoginActivity openLogin() {
        return start(LoginActivity.class, new Intent(app(), LoginActivity.class));
    }

    /**
     * Returns null when no toast was shown. Otherwise it returns the recorded text of the latest
     * toast, or, when none was recorded, the text of the toast's own view, which must then be a
     * TextView or the cast throws.
     */
    private static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        String text = ShadowToast.getTextOfLatestToast();
        return text != null ? text : ((TextView) toast.getView()).getText().toString();
    }

    /** Phone screen: tick the box, type the number, ask for the code; the code screen opens. */
    private LoginActivity requestCode(String phone) {
        LoginActivity login = openLogin();
        // The privacy tick has to come before the button. Without it the button only shows a toast
        // and sends no code, as uncheckedPrivacyOrWrongPhoneLengthSendsNoCode checks.
        login.checkView.performClick();
        login.phoneInput.setText(phone);
        login.loginButton.performClick();
        // Peeking leaves the started intent queued, so startNext can then launch the code screen
        // from it.
        waitUntil(() -> shadowOf(app()).peekNextStartedActivity() != null);
        return (LoginActivity) startNext();
    }

    private static void type(LoginActivity screen, String code) {
        // Commits the whole code at once through the code boxes' input connection, as a keyboard
        // would, instead of setting text on a child view. A cursor position of 1 places the cursor
        // after the committed text.
        screen.passWordLayout.onCreateInputConnection(new EditorInfo()).commitText(code, 1);
    }

    @Test
    public void phoneAndSmsCodeLogIn() {
        String phone = "13955500001";
        LoginActivity code = requestCode(phone);
        assertEquals(LoginInputModel.CODE, code.inputMode);
        assertEquals(View.VISIBLE, code.passWordLayout.getVisibility());
        assertEquals(View.GONE, code.inputLayout.getVisibility());
        // The resend button starts disabled while the countdown after sending runs. The resend
        // test shows it enabled again after 61 seconds.
        assertFalse(code.sendCodeView.isEnabled());
        assertTrue(code.normalTitleView.getText().toString().contains(phone));
        // the boxes open the keyboard; put away, it comes back with a finger's tap on them
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        InputMethodManager keyboard = code.getSystemService(InputMethodManager.class);
        assertTrue(shadowOf(keyboard).isSoftInputVisible());
        keyboard.hideSoftInputFromWindow(code.passWordLayout.getWindowToken(), 0);
        tap(code, code.passWordLayout);
        idle();
        assertTrue(shadowOf(keyboard).isSoftInputVisible());

        type(code, server.smsCode(phone));
        waitUntil(() -> UserInfoManager.getInstance().isLoggedIn());
        idle();
        // The new member id is the one the server holds for this phone, and the IM user sign is
        // saved as part of the same login.
        assertEquals(server.userId(phone), UserInfoManager.getInstance().getMemberId());
        assertNotNull(UserInfoManager.getInstance().getImUserSign());
        assertTrue(code.isFinishing());
    }

    @Test
    public void uncheckedPrivacyOrWrongPhoneLengthSendsNoCode() {
        LoginActivity login = openLogin();
        login.phoneInput.setText("13955500002");
        login.loginButton.performClick();
        // Without the tick, the toast asks for the privacy agreement first.
        assertEquals(login.getString(R.string.login_privacy_and_agreement_tips), toast());

        login.checkView.performClick();
        // This ten-digit number is one digit shorter than the eleven-digit numbers used elsewhere,
        // so it fails the length check.
        login.phoneInput.setText("1395550000");
        login.loginButton.performClick();
        assertEquals(login.getString(R.string.login_phone_input_error), toast());
        idle();
        // Neither attempt left an SMS code on the server, and no screen was started.
        assertNull(server.smsCode("13955500002"));
        assertNull(server.smsCode("1395550000"));
        assertNull(shadowOf(app()).peekNextStartedActivity());
    }

    @Test
    public void wrongCodeShowsTheServersMessage() {
        String phone = "13955500003";
        LoginActivity code = requestCode(phone);
        String right = server.smsCode(phone);
        // Chooses a code whose first digit differs from the right one, so it is wrong whatever the
        // server sent. For example, a right code of 1234 gives 0000, and 5678 gives 1111.
        type(code, right.startsWith("1") ? "0000" : "1111");
        // The server's own error text shows as the toast, while the user stays logged out and the
        // code screen stays open.
        waitUntil(() -> "验证码错误".equals(toast()));
        assertFalse(UserInfoManager.getInstance().isLoggedIn());
        assertFalse(code.isFinishing());
    }

    @Test
    public void resendAfterTheCountdownClearsTheCodeAndCountsAgain() {
        LoginActivity code = requestCode("13955500004");
        // Two typed digits must be cleared by the resend, as the last assertion on the first box
        // checks.
        type(code, "12");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(code.sendCodeView.isEnabled());

        code.sendCodeView.performClick();
        waitUntil(() -> !code.sendCodeView.isEnabled());
        assertEquals(code.getString(R.string.common_code_send_hint), toast());
        // The first child of the code boxes shows the first digit and is empty again after the
        // resend.
        assertEquals("", ((TextView) code.passWordLayout.getChildAt(0)).getText().toString());
    }

    @Test
    public void weChatCodeOfANewAccountBindsAPhoneThenLogsInDirectly() {
        String phone = "13955500005";
        openLogin();
        // WXEntryActivity posts the authorization code WeChat hands back.
        new AuthCodeEvent("login-c5").post();
        waitUntil(() -> shadowOf(app()).peekNextStartedActivity() != null);
        LoginActivity bind = (LoginActivity) startNext();
        // An authorization code without an account leads to the bind screen, which hides the
        // privacy row.
        assertEquals(LoginInputModel.BIND, bind.inputMode);
        assertEquals(View.GONE, bind.privacyLayout.getVisibility());

        bind.phoneInput.setText(phone);
        bind.loginButton.performClick();
        waitUntil(() -> shadowOf(app()).peekNextStartedActivity() != null);
        LoginActivity bindCode = (LoginActivity) startNext();
        // Sending the code from the bind screen opens a second screen in BIND_CODE mode, where the
        // SMS code completes the binding and logs in.
        assertEquals(LoginInputModel.BIND_CODE, bindCode.inputMode);
        type(bindCode, server.smsCode(phone));
        waitUntil(() -> UserInfoManager.getInstance().isLoggedIn());

        // After logging out, the same authorization code logs in directly with no bind step, as
        // the member bound to this phone, and the login screen finishes.
        UserInfoManager.getInstance().logout();
        LoginActivity again = openLogin();
        new AuthCodeEvent("login-c5").post();
        waitUntil(() -> UserInfoManager.getInstance().isLoggedIn());
        assertEquals(server.userId(phone), UserInfoManager.getInstance().getMemberId());
        assertTrue(again.isFinishing());
    }

    @Test
    public void weChatAndQqButtonsEndOnThePhoneScreen() {
        LoginActivity login = openLogin();
        View weChat = login.findViewById(R.id.btn_wechat_login);
        weChat.performClick();
        // Without the tick, the WeChat button also stops at the privacy toast.
        assertEquals(login.getString(R.string.login_privacy_and_agreement_tips), toast());

        login.checkView.performClick();
        for (View button : new View[] {weChat, login.findViewById(R.id.btn_qq_login)}) {
            // Clearing the toasts first ensures the cancel toast checked below comes from this
            // button's click.
            ShadowToast.reset();
            button.performClick();
            idle();
            // The Umeng sign-in stand-in reports the authorization cancelled.
            assertEquals("取消授权", toast());
            // After the cancelled authorization the screen stays open in PHONE mode and starts
            // nothing.
            assertEquals(LoginInputModel.PHONE, login.inputMode);
            assertFalse(login.isFinishing());
            assertNull(shadowOf(app()).peekNextStartedActivity());
        }
    }

    @Test
    public void oneTapTokenLogsInThroughTheLoginService() {
        String phone = "13955500006";
        AtomicBoolean done = new AtomicBoolean();
        ILoginService service = ServiceLocator.getInstance().getLoginService();
        // server.ssoToken issues a one-tap token for the phone. onError does nothing, so on a
        // failure done stays false and the wait below never sees it set.
        service.login(server.ssoToken(phone), new ILoginService.LoginCallback() {
            @Override
            public void onSuccess() {
                done.set(true);
            }

            @Override
            public void onError(int code, String message) {
            }
        });
        waitUntil(done::get);
        assertEquals(server.userId(phone), UserInfoManager.getInstance().getMemberId());
    }
}
