/*
 * Checks another user's profile page end to end against the test server. Each test creates a
 * second user and opens the mine tab for the signed-in user, which sets main. It then routes to
 * the other user's page through ServiceLocator and waits for page.profile to load. The follow test
 * toggles the button and compares the fan count on the page with the one fans reads from the
 * server's public profile. The report test picks a reason from the more button's popup and reads
 * the complaint the server recorded.
 */
package com.brirelio.qeforce.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import app.core.AppConfig;
import app.core.RelationListFragment;
import app.core.ServiceLocator;
import app.core.UserInfoFragment;

import com.brirelio.basemodule.fragment.popup.CommonOperatorPopup;
import com.brirelio.usermodule.R;

import java.util.Map;

import org.junit.Test;

/** Another user's profile page, its follow button and its fans list. */
public class FollowTest extends UserTestBase {

    @Test
    public void followingMovesTheFansCountOnTheStandInAndTheFansListShowsTheFollower() throws Exception {
        String otherPhone = newPhone();
        server.loginToken(otherPhone);
        String other = server.userId(otherPhone);
        server.addPost(other, "我的第一篇", 1);
        // openMine signs in a separate new user and sets main, the activity openUserProfile is
        // started from.
        openMine();
        // a post's author or a commenter opens the profile page through the router
        ServiceLocator.getInstance().openUserProfile(main, other);
        UserInfoFragment page = next(UserInfoFragment.class);
        // Waits for the profile because the button text and the fan count are filled from it.
        waitUntil(() -> page.profile != null);
        assertEquals("关注", page.followButton.getText().toString());
        assertEquals("0", page.fansCountView.getText().toString());
        // the tabs switch the pager between the works and the collection
        page.collectTab.performClick();
        assertEquals(1, page.pager.getCurrentItem());
        page.worksTab.performClick();
        assertEquals(0, page.pager.getCurrentItem());

        page.followButton.performClick();
        waitUntil(() -> "已关注".contentEquals(page.followButton.getText()));
        // Each toggle is checked on the page and on the server through fans: 0 → 1 → 0.
        assertEquals("1", page.fansCountView.getText().toString());
        assertEquals(1, fans(other));
        page.followButton.performClick();
        waitUntil(() -> "关注".contentEquals(page.followButton.getText()));
        assertEquals("0", page.fansCountView.getText().toString());
        assertEquals(0, fans(other));

        // Follows again and waits on the server, so the fans list below has one row to show.
        page.followButton.performClick();
        waitUntil(() -> fans(other) == 1);
        // a fans list that fails to load shows the error, and a tap on it loads again
        AppConfig.hostUrl = server.url() + "/offline";
        page.findViewById(R.id.ll_fans).performClick();
        RelationListFragment list = next(RelationListFragment.class);
        waitUntil(() -> texts(list.getStatusLayout()).contains("加载失败，点击重试"));
        AppConfig.hostUrl = server.url();
        // The tap lands on the status layout, whose error view triggers the reload.
        tap(list.requireActivity(), list.getStatusLayout());
        RecyclerView rows = list.recyclerView;
        waitUntil(() -> rows.getAdapter().getItemCount() > 0);
        layout(list.getActivity());
        // The follower's default nickname is 用户 plus the phone's digits from index 7 on. For
        // 13700000003 that is 用户0003.
        assertTrue(texts(rows).contains("用户" + phone.substring(7)));
    }

    @Test
    public void theMoreButtonReportsAnotherUserToTheStandIn() {
        String otherPhone = newPhone();
        server.loginToken(otherPhone);
        String other = server.userId(otherPhone);
        openMine();
        ServiceLocator.getInstance().openUserProfile(main, other);
        UserInfoFragment page = next(UserInfoFragment.class);
        waitUntil(() -> page.profile != null);
        // Counting first makes index complaints in the list the complaint this test adds.
        int complaints = server.complaints().size();
        page.moreButton.performClick();
        CommonOperatorPopup reasons = popup(page.getActivity(), CommonOperatorPopup.class);
        layout(page.getActivity());
        // Adapter position 1 is the reason tapped; the note asserted below is that row's text.
        reasons.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        waitUntil(() -> server.complaints().size() == complaints + 1);
        Map<String, Object> complaint = server.complaints().get(complaints);
        assertEquals(other, complaint.get("profileId"));
        assertEquals("违法诈骗", complaint.get("note"));
        waitUntil(() -> "举报成功".equals(lastToast()));
    }

    /**
     * Reads fansCount from the public profile without a token. Checked exceptions become
     * AssertionError, so it can be called inside waitUntil lambdas.
     */
    private int fans(String id) {
        try {
            return get("/v1/publics/profiles/" + id, null).getAsJsonObject("data").get("fansCount").getAsInt();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
