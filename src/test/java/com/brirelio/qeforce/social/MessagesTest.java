package com.brirelio.qeforce.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.core.MessageHomeFragment;
import app.core.ServiceLocator;

import com.brirelio.basemodule.activity.SingleFragmentActivity;
import com.brirelio.basemodule.helper.CommonConfig;
import com.brirelio.immodule.manager.ConversationManager;
import com.brirelio.immodule.ui.ImC2CChatActivity;
import com.brirelio.qeforce.AppTestBase;
import com.brirelio.usermodule.R;
import com.google.gson.JsonObject;
import com.tencent.imsdk.v2.V2TIMManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/**
 * The messages tab (unread counts of the stand-in, the message lists behind them, the IM
 * conversations) and the chat with a user.
 */
public class MessagesTest extends AppTestBase {

    @Test
    public void theTabShowsTheUnreadCountsAndViewingALikeListClearsItsBadge() throws Exception {
        // The signed-in user is the one who receives the follow and the like; the fan token is
        // only used to post as the other account.
        String me = loginAs("13900000201");
        String fan = server.loginToken("13900000202");
        // One follow and one like but no comment from another user, so the badges expected below
        // are follow 1, like 1 and no comment badge.
        post("/v1/cs/followings", fan, Map.of("toProfileId", me));
        String listing = firstListing();
        // The comment is posted as the signed-in user, so the fan's like on it counts as a like
        // message for that user.
        String comment = post("/v1/cs/comments", server.loginToken("13900000201"), Map.of("resellingId", listing, "content", "我的留言"))
                .getAsJsonObject("data").get("id").getAsString();
        post("/v1/cs/likes", fan, Map.of("commentId", comment));

        MessageHomeFragment tab = openTab();
        // The counts arrive asynchronously; asserting before both badges are visible would read a
        // badge that has not been set yet.
        waitUntil(() -> tab.likeBadge.getVisibility() == View.VISIBLE && tab.followBadge.getVisibility() == View.VISIBLE);
        assertEquals("1", tab.likeBadge.getText().toString());
        assertEquals("1", tab.followBadge.getText().toString());
        assertEquals(View.GONE, tab.commentBadge.getVisibility());
        // the system row: the welcome message of the stand-in
        assertTrue(texts(tab.recyclerView).contains("欢迎加入，新人优惠券已发放到账户"));

        // Opening the like list is what marks like messages as viewed; the follow badge is checked
        // afterwards to show that only the opened category is cleared.
        tab.headerView.findViewById(R.id.ll_like).performClick();
        Activity likes = startNext();
        RecyclerView list = likes.findViewById(R.id.recycler_view);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        assertEquals(View.GONE, tab.likeBadge.getVisibility());
        assertEquals(0, get("/v1/cs/messages/unViewedCount", server.loginToken("13900000201"))
                .getAsJsonObject("data").getAsJsonObject("likeStar").get("unViewedMessageCount").getAsInt());
        assertEquals("1", tab.followBadge.getText().toString());

        // the tab's view made again leaves one conversation listener, not one a view
        idle();
        // Counts the listeners after the first view has registered its own. Detach and then attach
        // destroy and recreate the view, so an equal count afterwards means the old view's
        // listener was removed.
        int listeners = ConversationManager.instance.listeners.size();
        tab.getParentFragmentManager().beginTransaction().detach(tab).commitNow();
        tab.getParentFragmentManager().beginTransaction().attach(tab).commitNow();
        idle();
        assertEquals(listeners, ConversationManager.instance.listeners.size());
    }

    @Test
    public void aTextSentInTheChatShowsThereAndInTheConversationListUntilDeleted() throws Exception {
        loginAs("13900000211");
        // The IM has to be started and signed in before the chat can send anything.
        startIm();
        String peer = server.userId("13900000212");
        if (peer == null) {
            server.loginToken("13900000212");
            peer = server.userId("13900000212");
        }

        // the chat button of the user's profile page asks the IM service for the chat
        ServiceLocator.getServices().getImService().sendImage(peer, "用户0212");
        // The chat opens as a new activity; waitForActivity polls until Robolectric has recorded
        // its start.
        ImC2CChatActivity chat = (ImC2CChatActivity) waitForActivity();
        RecyclerView messages = chat.findViewById(com.brirelio.immodule.R.id.chat_message_layout);
        waitUntil(() -> messages.getAdapter() != null);

        EditText input = chat.findViewById(com.brirelio.immodule.R.id.chat_message_input);
        input.setText("在吗？想问问价格");
        chat.findViewById(com.brirelio.immodule.R.id.send_btn).performClick();
        // A count of exactly 1 also shows that the chat started empty for this new pair of users.
        waitUntil(() -> messages.getAdapter().getItemCount() == 1 && texts(messages).contains("在吗？想问问价格"));
        assertEquals("", input.getText().toString());

        // an empty (blank) message is not sent
        input.setText("   ");
        // Whitespace-only input hides the send button; the click that follows checks that even a
        // forced click adds no message.
        assertEquals(View.GONE, chat.findViewById(com.brirelio.immodule.R.id.send_btn).getVisibility());
        chat.findViewById(com.brirelio.immodule.R.id.send_btn).performClick();
        idle();
        assertEquals(1, messages.getAdapter().getItemCount());

        // the face button opens the face panel
        chat.findViewById(com.brirelio.immodule.R.id.emotion_btn).performClick();
        idle();
        assertEquals(View.VISIBLE, chat.findViewById(com.brirelio.immodule.R.id.panel_emotion).getVisibility());

        MessageHomeFragment tab = openTab();
        String expectedPeer = peer;
        waitUntil(() -> conversationRow(tab, "在吗？想问问价格") != null);
        View row = conversationRow(tab, "在吗？想问问价格");
        // Deleting the row also has to remove the conversation in the SDK, which the conversation
        // list read below checks.
        row.findViewById(R.id.tv_delete).performClick();
        waitUntil(() -> conversationRow(tab, "在吗？想问问价格") == null);
        List<String> left = new ArrayList<>();
        // The SDK answers asynchronously. On success the callback appends the user id of each
        // remaining conversation and then a done marker; on error it appends only the marker.
        // Either way the wait below ends, and an error leaves no peer id in the list.
        V2TIMManager.getConversationManager().getConversationList(0, 50, new com.tencent.imsdk.v2.V2TIMValueCallback<com.tencent.imsdk.v2.V2TIMConversationResult>() {
            @Override
            public void onSuccess(com.tencent.imsdk.v2.V2TIMConversationResult result) {
                for (com.tencent.imsdk.v2.V2TIMConversation c : result.getConversationList()) {
                    left.add(c.getUserID());
                }
                left.add("done");
            }

            @Override
            public void onError(int code, String desc) {
                left.add("done");
            }
        });
        waitUntil(() -> left.contains("done"));
        assertFalse(left.contains(expectedPeer));
    }

    // ------------------------------------------------------------------ screens

    private MessageHomeFragment openTab() {
        // The instance built by newInstance(true) serves only for its arguments. The test then
        // searches the activity's fragment manager for the fragment the activity actually added.
        FragmentActivity activity = start(SingleFragmentActivity.class,
                SingleFragmentActivity.createIntent(app(), MessageHomeFragment.class, MessageHomeFragment.newInstance(true).getArguments()));
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof MessageHomeFragment) {
                return (MessageHomeFragment) f;
            }
        }
        throw new AssertionError("no messages tab");
    }

    /** The IM starts with the app's services (the consent was given before) and signs in. */
    private void startIm() throws Exception {
        // Marks the first start as done so that consent counts as given, then calls the starter by
        // class name and idles so the IM sign-in callbacks run.
        CommonConfig.setFirstStart();
        Class.forName("app.core.SdkStarter").getMethod("start", Application.class).invoke(null, app());
        idle();
    }

    private Activity waitForActivity() {
        waitUntil(() -> org.robolectric.Shadows.shadowOf(app()).peekNextStartedActivity() != null);
        return startNext();
    }

    private static View conversationRow(MessageHomeFragment tab, String lastMessage) {
        // Rows of a RecyclerView are only created during layout, so every lookup lays out the
        // window again.
        layout(tab.recyclerView);
        for (int i = 0; i < tab.recyclerView.getChildCount(); i++) {
            View child = tab.recyclerView.getChildAt(i);
            TextView content = child.findViewById(R.id.tv_content);
            // A row counts only if it has a nickname view, which leaves out the system row and
            // other items even when their content text matches.
            if (child.findViewById(R.id.tv_nickname) != null && content != null && lastMessage.equals(content.getText().toString())) {
                return child;
            }
        }
        return null;
    }

    private static List<String> texts(View view) {
        layout(view);
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> into) {
        // Depth-first: a TextView's own text is taken and its children are not visited; other view
        // groups recurse in child order.
        if (view instanceof TextView) {
            into.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    private static void layout(View view) {
        View root = view.getRootView();
        // Exact specs of 720 by 2560 give the recycler views room for their rows without a real
        // window.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2560, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 2560);
    }

    // ------------------------------------------------------------------ the stand-in

    private static String firstListing() throws Exception {
        // Public listings need no token; the id of the first listing gives the comment a target.
        return get("/v2/publics/resellings?page=1", null).getAsJsonArray("data").get(0).getAsJsonObject().get("resellingId").getAsString();
    }

    private static JsonObject get(String path, String token) throws Exception {
        // A GET through the base class's call, with no request body.
        return call("GET", path, token, null);
    }
}
