/*
 * Runs login and logout flows end to end against the shared test server: tapping the mine tab
 * while logged out, a session ended on the server, and logout from settings. Each test drives the
 * real screens and takes the next started activity from Robolectric. It waits on UserInfoManager,
 * IM or view state instead of fixed delays. The mine tab and its fragment are always taken as the
 * last entry of MainActivity.tabs. Each test uses its own phone number, so each signs in as a
 * different user.
 */
package com.brirelio.qeforce.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import app.core.MineFragment;
import app.core.UserInfoManager;

import com.brirelio.immodule.ImLogin;
import com.brirelio.loginmodule.login.LoginInputModel;
import com.brirelio.loginmodule.ui.LoginActivity;
import com.brirelio.qeforce.AppTestBase;
import com.brirelio.qeforce.MainActivity;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class LoginFromMainTest extends AppTestBase {

    /** The mine tab: always the last one. */
    private static View mineTab(MainActivity main) {
        // This throws on an empty tab list; startMain waits until the list is non-empty, so calls
        // made after it are covered.
        return main.tabs.get(main.tabs.size() - 1).getView();
    }

    private static MineFragment mine(MainActivity main) {
        return (MineFragment) main.tabs.get(main.tabs.size() - 1).getDataItem();
    }

    /** The login screen the app opened next, in the mode it was opened in. */
    private LoginActivity nextLogin() {
        // peek leaves the intent queued so startNext can still take it. Polling first covers a
        // start that happens only after later looper work.
        waitUntil(() -> shadowOf(app()).peekNextStartedActivity() != null);
        Activity next = startNext();
        assertTrue(String.valueOf(next), next instanceof LoginActivity);
        return (LoginActivity) next;
    }

    @Test
    public void mineWhileLoggedOutOpensLoginAndAfterItShowsTheNickname() {
        String phone = "13955500031";
        MainActivity main = startMain();
        mineTab(main).performClick();
        LoginActivity login = nextLogin();
        assertEquals(LoginInputModel.PHONE, login.inputMode);

        login.checkView.performClick();
        login.phoneInput.setText(phone);
        login.loginButton.performClick();
        LoginActivity code = nextLogin();
        // The server's SMS code is committed through the view's input connection, the way a
        // keyboard would type it.
        code.passWordLayout.onCreateInputConnection(new EditorInfo()).commitText(server.smsCode(phone), 1);
        waitUntil(() -> UserInfoManager.getInstance().isLoggedIn());
        assertEquals(server.userId(phone), UserInfoManager.getInstance().getMemberId());

        // Back on the main screen: the login screens are closed, the tap goes through to mine.
        assertTrue(login.isFinishing() && code.isFinishing());
        assertFalse(main.isFinishing());
        assertTrue(mineTab(main).isSelected());
        String nickname = UserInfoManager.getInstance().getNickname();
        TextView shown = mine(main).nicknameText;
        // The nickname text may change only after login handling has run, so this polls instead of
        // asserting once.
        waitUntil(() -> nickname.equals(shown.getText().toString()));
    }

    /** Ends the token's session on the server (as another device would): the HTTP status. */
    private static int endSession(String token) throws Exception {
        // A fresh OkHttpClient sends the logout without any of the app's session handling. The
        // caller gets the raw status: 200 the first time, 401 once the token's session is gone.
        Request end = new Request.Builder().url(server.url() + "/v1/cs/logout")
                .header("Authorization", "Bearer " + token)
                .post(RequestBody.create(new byte[0])).build();
        // try-with-resources closes the response. A 401 comes back as a status code, not as an
        // exception.
        try (Response response = new OkHttpClient().newCall(end).execute()) {
            return response.code();
        }
    }

    @Test
    public void expiredSessionLogsOutAndOpensLogin() throws Exception {
        loginAs("13955500032");
        // The session ends on the server (HTTP 401 for its token from now on).
        assertEquals(200, endSession(UserInfoManager.getInstance().getUserSign()));

        // The app starts with a token the server now rejects. The test then waits for the app to
        // drop the login and open the login screen in phone mode.
        startMain();
        waitUntil(() -> !UserInfoManager.getInstance().isLoggedIn());
        assertNull(UserInfoManager.getInstance().getMemberInfo());
        assertEquals(LoginInputModel.PHONE, nextLogin().inputMode);
    }

    @Test
    public void logoutFromSettingsEndsTheSessionAndMineAsksForLoginAgain() throws Exception {
        loginAs("13955500033");
        String token = UserInfoManager.getInstance().getUserSign();
        MainActivity main = startMain();
        // Waits for the IM login first, so the later check that logout ended it tests a real
        // change.
        waitUntil(ImLogin::isLogin);
        mineTab(main).performClick();
        mine(main).findViewById(com.brirelio.usermodule.R.id.ll_mine_more_setting).performClick();
        // startNext takes the settings screen the tap started. settle lets that screen's server
        // calls finish, so no late answer lands after the logout.
        Activity settings = startNext();
        settle();
        settings.findViewById(com.brirelio.usermodule.R.id.btn_logout).performClick();
        // The logout button opens a confirmation dialog; the newest dialog's tree is searched for
        // the confirm text and that view is clicked.
        Dialog confirm = ShadowDialog.getLatestDialog();
        clickText(confirm.getWindow().getDecorView(), "确定");
        waitUntil(() -> !UserInfoManager.getInstance().isLoggedIn());
        assertNull(UserInfoManager.getInstance().getMemberInfo());
        assertEquals("", mine(main).nicknameText.getText().toString());
        assertFalse(ImLogin.isLogin());
        // the logout call ended the session on the server
        assertEquals(401, endSession(token));

        // After logout, tapping mine again must open login in phone mode, as it did before the
        // first login.
        mineTab(main).performClick();
        assertEquals(LoginInputModel.PHONE, nextLogin().inputMode);
    }

    /**
     * Depth-first search that clicks the first TextView whose text equals text exactly, then
     * stops. It returns false when nothing matches, and the caller ignores that result.
     */
    private static boolean clickText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            view.performClick();
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (clickText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
