package com.brirelio.qeforce.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.core.ClickThrottle;
import app.core.DeviceIdStore;
import app.core.EmptyStateView;
import app.core.HomeFragment2;
import app.core.LoginInterceptAspect;
import app.core.MessageHomeFragment;
import app.core.MineFragment;
import app.core.OutputListFragment;
import app.core.UserInfoManager;

import com.brirelio.basemodule.fragment.popup.UpdatePopup;
import com.brirelio.basemodule.manager.BaseDataManager;
import com.brirelio.qeforce.AppTestBase;
import com.brirelio.qeforce.MainActivity;
import com.brirelio.shopmodule.ui.output.ShopOutputHomeFragment;
import com.brirelio.shopmodule.ui.popup.ShopFirstPopup;
import com.tencent.imsdk.v2.V2TIMManager;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** MainActivity: its tabs and their first pages, and the rules of the main screen. */
public class MainScreenTest extends AppTestBase {

    /**
     * Counter behind phone(): the first call increments it to 4001 and returns 13900004001, the
     * next returns 13900004002, and so on.
     */
    private static final AtomicInteger PHONES = new AtomicInteger(4000);

    private static String phone() {
        return "1390000" + PHONES.incrementAndGet();
    }

    @Before
    @After
    public void theStandInsOwnVersion() {
        // Runs as both @Before and @After, so a test that sets a newer version cannot leak it into
        // the next test.
        server.setVersion("1.7.4", 74, 10);
    }

    private static EmptyStateView tab(MainActivity main, Class<?> page) {
        // Matches on the page held as the tab's data item, so the order of the tabs does not
        // matter; a missing page fails with its class name.
        for (EmptyStateView tab : main.tabs) {
            if (page.isInstance(tab.getDataItem())) {
                return tab;
            }
        }
        throw new AssertionError("no tab of " + page.getSimpleName());
    }

    /** The tab is selected and its page is the pager's current one. */
    private static void assertShown(MainActivity main, Class<?> page) {
        EmptyStateView tab = tab(main, page);
        assertTrue(tab.getView().isSelected());
        // The tab's index in main.tabs is also its pager position, which is what this check relies
        // on.
        assertEquals(main.tabs.indexOf(tab), main.viewPager.getCurrentItem());
    }

    private void pass(Duration time) {
        // Runs the main-looper tasks due within the given time while moving the simulated clock
        // forward; delayed posts only run this way.
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    @Test
    public void loggedOutHomeShowsItsPageOutputIsHiddenAndMessagesOrMineOpenTheLoginScreen() {
        MainActivity main = startMain();
        pass(Duration.ofSeconds(1));
        // nothing asks for the login on its own
        assertNull(shadowOf(app()).getNextStartedActivity());
        // HAS_YFS only: home, output, messages, mine; the output tab is for signed-in users who are not limited
        assertEquals(4, main.tabs.size());
        assertEquals(View.GONE, tab(main, ShopOutputHomeFragment.class).getView().getVisibility());
        assertShown(main, HomeFragment2.class);
        HomeFragment2 home = (HomeFragment2) tab(main, HomeFragment2.class).getDataItem();
        waitUntil(() -> home.recyclerView.getAdapter() != null && home.recyclerView.getAdapter().getItemCount() > 0);

        for (Class<?> page : new Class<?>[] {MessageHomeFragment.class, MineFragment.class}) {
            // one login prompt per 2 s (wall clock): the last one is long ago
            LoginInterceptAspect.setLastPromptTime(0);
            tab(main, page).getView().performClick();
            idle();
            Intent login = shadowOf(app()).getNextStartedActivity();
            // The tab click is intercepted: the login screen starts and the home tab stays
            // selected, so the gated page itself never shows.
            assertTrue(login.getComponent().getClassName().endsWith("LoginActivity"));
            assertShown(main, HomeFragment2.class);
        }
    }

    private static OutputListFragment firstList(ShopOutputHomeFragment output) {
        for (Fragment f : output.getChildFragmentManager().getFragments()) {
            // Only a resumed child list that already has an adapter is taken, so a list that
            // exists but is not resumed is skipped; null until one is ready.
            if (f instanceof OutputListFragment && f.isResumed() && ((OutputListFragment) f).recyclerView.getAdapter() != null) {
                return (OutputListFragment) f;
            }
        }
        return null;
    }

    @Test
    public void signedInOutputMessagesAndMineShowTheirPagesAndALimitedUserLosesTheOutputTab() {
        String me = loginAs(phone());
        MainActivity main = startMain();
        View outputTab = tab(main, ShopOutputHomeFragment.class).getView();
        // The output tab appears only once the member info, which arrives asynchronously, says
        // signed in and not limited.
        waitUntil(() -> outputTab.getVisibility() == View.VISIBLE);

        outputTab.performClick();
        assertShown(main, ShopOutputHomeFragment.class);
        ShopOutputHomeFragment output = (ShopOutputHomeFragment) tab(main, ShopOutputHomeFragment.class).getDataItem();
        waitUntil(() -> firstList(output) != null && firstList(output).recyclerView.getAdapter().getItemCount() > 0);

        tab(main, MessageHomeFragment.class).getView().performClick();
        assertShown(main, MessageHomeFragment.class);
        MessageHomeFragment messages = (MessageHomeFragment) tab(main, MessageHomeFragment.class).getDataItem();
        waitUntil(() -> messages.recyclerView.getAdapter() != null && messages.recyclerView.getAdapter().getItemCount() > 0);

        tab(main, MineFragment.class).getView().performClick();
        assertShown(main, MineFragment.class);
        MineFragment mine = (MineFragment) tab(main, MineFragment.class).getDataItem();
        // The nickname is filled in from the profile call; empty text means the answer has not
        // arrived yet.
        waitUntil(() -> mine.nicknameText.getText().length() > 0);
        assertEquals(UserInfoManager.getInstance().getNickname(), mine.nicknameText.getText().toString());
        // No activity was started on any of the three clicks, so none of the tabs was gated for a
        // signed-in user.
        assertNull(shadowOf(app()).getNextStartedActivity());

        // the member info read on the way back to the screen says limited
        server.setLimited(me, true);
        // Calls the member-info read directly instead of leaving the screen and coming back.
        main.fetchMemberInfo();
        waitUntil(() -> outputTab.getVisibility() == View.GONE);
    }

    @Test
    public void backPressedTwiceWithinOneAndAHalfSecondsLeaves() {
        MainActivity main = startMain();
        // Clears the click throttle's stored times so clicks made earlier in this process cannot
        // swallow the first back press.
        Arrays.fill(ClickThrottle.lastClickTimes, 0);
        pass(Duration.ofSeconds(2));

        main.onBackPressed();
        assertEquals("再按一次退出", lastToast());
        // Two seconds is past the 1.5 second window, so the next press does not leave and the
        // activity stays open.
        pass(Duration.ofSeconds(2));
        main.onBackPressed();
        pass(Duration.ofMillis(300));
        assertFalse(main.isFinishing());

        // This press comes 300 ms after the previous one, inside the window, so the activity
        // finishes.
        main.onBackPressed();
        pass(Duration.ofMillis(300));
        assertTrue(main.isFinishing());
    }

    @Test
    public void loginSignsTheImInTheUnreadBadgeFollowsTheCountAndLogoutHidesIt() throws Exception {
        // the push stand-in is one per process: this application gets its own
        Field agent = PushAgent.class.getDeclaredField("instance");
        // Clears the static singleton so the next getInstance builds a new agent bound to this
        // test's application.
        agent.setAccessible(true);
        agent.set(null, null);
        // a later start: the base data is cached from before, so the tabs stand before a count arrives
        BaseDataManager.INSTANCE.fetchData(null, null);
        waitUntil(() -> BaseDataManager.INSTANCE.getDataFromCache() != null);
        MainActivity main = startMain();
        TextView badge = main.messageTab.getTextView();
        // Nothing is counted while logged out, so the badge starts hidden.
        assertEquals(View.GONE, badge.getVisibility());

        String me = loginAs(phone());
        // the login event signs the IM in
        waitUntil(() -> UserInfoManager.getInstance().getProfileId().equals(V2TIMManager.getInstance().getLoginUser()));
        // a pushed notification makes the main screen count again
        push("m1");
        waitUntil(() -> badge.getVisibility() == View.VISIBLE);
        settle();
        // The count is read after settle so that no pending count request can change it. The
        // follow from a fresh account must then add exactly one, for example 3 becoming 4.
        int before = Integer.parseInt(badge.getText().toString());
        follow(server.loginToken(phone()), me);
        push("m2");
        waitUntil(() -> badge.getText().toString().equals(String.valueOf(before + 1)));

        // A count of 150 is shown as the capped text 99+.
        main.updateMessageBadge(150);
        assertEquals("99+", badge.getText().toString());

        // (no page that asks for the counts is open, and no count asked for is still unanswered)
        settle();
        UserInfoManager.getInstance().logout();
        idle();
        // Logout hides the badge and also signs the IM out, so the SDK reports no logged-in user.
        assertEquals(View.GONE, badge.getVisibility());
        assertNull(V2TIMManager.getInstance().getLoginUser());
    }

    private void push(String id) throws Exception {
        // Delivers a push through the agent; each call uses its own message id (m1, then m2) so
        // each one is a separate message.
        PushAgent.getInstance(app()).deliverMessage(new UMessage(new JSONObject().put("msg_id", id)
                .put("body", new JSONObject().put("title", "消息").put("text", "你有新的消息"))));
    }

    private static void follow(String token, String profileId) throws Exception {
        post("/v1/cs/followings", token, Map.of("toProfileId", profileId));
    }

    @Test
    public void afterOneSecondTheDailyPopupShowsOnceADayAndNoUpdateIsOffered() {
        MainActivity main = startMain();
        pass(Duration.ofSeconds(1));
        // The daily popup shows only after the one-second delay that pass moved the clock through.
        waitUntil(() -> popup(main, ShopFirstPopup.class) != null);
        // the stand-in's version is the app's own
        idle();
        assertNull(popup(main, UpdatePopup.class));
        // The popup's date is stored, and that stored date keeps the second start below from
        // showing the popup again.
        assertFalse(DeviceIdStore.getLastPopupDate().isEmpty());

        // A second MainActivity on the same day. After two seconds, and once its tabs exist, its
        // window holds no daily popup.
        MainActivity again = start(MainActivity.class, new Intent(app(), MainActivity.class));
        pass(Duration.ofSeconds(2));
        waitUntil(() -> !again.tabs.isEmpty());
        assertNull(popup(again, ShopFirstPopup.class));
    }

    @Test
    public void aNewerVersionIsOfferedAfterOneSecond() {
        server.setVersion("1.8.0", 80, 10);
        MainActivity main = startMain();
        pass(Duration.ofSeconds(1));
        waitUntil(() -> popup(main, UpdatePopup.class) != null);
    }

    private static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        // Reads the text only when the toast's view is a TextView, and returns null otherwise or
        // when no toast was shown.
        return toast != null && toast.getView() instanceof TextView ? ((TextView) toast.getView()).getText().toString() : null;
    }

    private static <V extends View> V popup(Activity activity, Class<V> type) {
        // Searches the whole decor view, so popups attached to the activity's window are found;
        // null when none is there.
        return SplashTest.find(activity.getWindow().getDecorView(), type);
    }
}
