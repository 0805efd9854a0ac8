/*
 * Drives the listing comment screen (CommentFragment inside SingleFragmentActivity) and one post
 * detail screen under Robolectric, then checks both the shown views and the server's JSON answers.
 * Each test logs in with its own phone number, finds the seed listing that holds the comment
 * "还在吗？" through listingWithComments, opens the screen with openComments and acts on rows found by
 * rowWithText. The screen helpers force a 720×2560 layout so that RecyclerView rows exist, and
 * they tap the nearest clickable ancestor of a matching text. The server helpers read listings and
 * comments with unauthenticated GET calls.
 */
package com.brirelio.qeforce.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.brirelio.basemodule.activity.SingleFragmentActivity;
import com.brirelio.basemodule.manager.BaseDataManager;
import com.brirelio.commentmodule.CommentFragment;
import com.brirelio.commentmodule.R;
import com.brirelio.commentmodule.helper.CommentParams;
import com.brirelio.qeforce.AppTestBase;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Comments of a listing, on the comment section the listing detail hosts (CommentFragment with
 * the listing's params), against the backend stand-in.
 */
public class CommentsTest extends AppTestBase {

    @Test
    public void commentsShowWithTheirReplies() throws Exception {
        String listing = listingWithComments();
        // Index 0 is the newest first-level comment, since comments() lists newest first. The
        // reply is posted under it with parentId and is then expected below the seed comment's
        // row.
        String root = comments(listing, null).get(0).getAsJsonObject().get("id").getAsString();
        // The reply goes straight to the server with another user's token, so it already exists
        // when the screen loads.
        post("/v1/cs/comments", server.loginToken("13900000101"), Map.of("resellingId", listing, "content", "还有的", "parentId", root));

        CommentFragment fragment = openComments(listing);
        View row = rowWithText(fragment, "还在吗？");
        // rv_second is the nested list of replies inside a first-level row.
        RecyclerView replies = row.findViewById(R.id.rv_second);
        assertEquals(View.VISIBLE, replies.getVisibility());
        // Lays out the window again so that the nested reply rows are created before their texts
        // are read.
        layout(replies);
        // The list of texts serves as the failure message, so a failed run shows what the row
        // actually displayed.
        assertTrue(textsOf(replies).toString(), textsOf(replies).contains("回复 小鱼: 还有的"));
    }

    @Test
    public void newCommentAndReplyReachTheServer() throws Exception {
        loginAs("13900000102");
        String listing = listingWithComments();
        CommentFragment fragment = openComments(listing);

        fragment.replyWorks();
        send(fragment.getActivity(), "这个还能便宜吗");
        waitUntil(() -> rowWithText(fragment, "这个还能便宜吗") != null);
        View row = rowWithText(fragment, "这个还能便宜吗");
        // The new comment is the newest one, so it must be first in the server's list.
        assertEquals("这个还能便宜吗", comments(listing, null).get(0).getAsJsonObject().get("content").getAsString());

        // a second send within a second counts as a double tap (the click guard of the send)
        Thread.sleep(1100);
        // Tapping the row makes the next send a reply to this comment, as the wait below on its
        // rv_second shows.
        row.performClick();
        send(fragment.getActivity(), "自己顶一下");
        // The expected reply label ends with the last four digits of the login phone.
        waitUntil(() -> textsOf(rowWithText(fragment, "这个还能便宜吗").findViewById(R.id.rv_second)).contains("回复 用户0102: 自己顶一下"));
        String root = comments(listing, null).get(0).getAsJsonObject().get("id").getAsString();
        // Passing the root id lists that comment's replies instead of the first-level comments.
        assertEquals("自己顶一下", comments(listing, root).get(0).getAsJsonObject().get("content").getAsString());
    }

    @Test
    public void aSaySomePostTakesACommentFromItsDetailPage() throws Exception {
        loginAs("13900000109");
        String postId = server.addPost("13900000109", "今天开箱了", 2);

        // as the say-some list opens a post (SaySomeDetailFragment.startActivity)
        Activity detail = start(SingleFragmentActivity.class, SingleFragmentActivity.createIntent(app(),
                com.brirelio.shopmodule.ui.saysome.SaySomeDetailFragment.class, bundleWithId(postId)));
        // The detail page loads asynchronously, so the comment container is only tapped once it is
        // shown.
        waitUntil(() -> detail.findViewById(com.brirelio.shopmodule.R.id.ll_comment_container).isShown());
        detail.findViewById(com.brirelio.shopmodule.R.id.ll_comment_container).performClick();
        send(detail, "看着不错");
        // Post comments are queried by postId rather than by resellingId.
        JsonArray list = get("/v1/publics/comments?page=1&postId=" + postId).getAsJsonObject().getAsJsonArray("data");
        // Exactly one comment shows that a single send produced a single post.
        assertEquals(1, list.size());
        assertEquals("看着不错", list.get(0).getAsJsonObject().get("content").getAsString());
    }

    @Test
    public void likeTogglesTheCountBothWays() throws Exception {
        loginAs("13900000103");
        String listing = listingWithComments();
        CommentFragment fragment = openComments(listing);
        View row = rowWithText(fragment, "还在吗？");
        // With newest-first order, the last first-level comment is the seed comment whose row was
        // found above.
        int before = comments(listing, null).get(comments(listing, null).size() - 1).getAsJsonObject().get("likeCount").getAsInt();

        TextView like = row.findViewById(R.id.iv_primary_like);
        like.performClick();
        // The like request is asynchronous, so the test waits for the selected state before
        // checking the count.
        waitUntil(() -> rowWithText(fragment, "还在吗？").<TextView>findViewById(R.id.iv_primary_like).isSelected());
        assertEquals(String.valueOf(before + 1), rowWithText(fragment, "还在吗？").<TextView>findViewById(R.id.iv_primary_like).getText().toString());

        rowWithText(fragment, "还在吗？").findViewById(R.id.iv_primary_like).performClick();
        waitUntil(() -> !rowWithText(fragment, "还在吗？").<TextView>findViewById(R.id.iv_primary_like).isSelected());
        // A zero count is shown as empty text. For example, with before = 0 the label reads "1"
        // after the like and "" after the unlike.
        assertEquals(before == 0 ? "" : String.valueOf(before),
                rowWithText(fragment, "还在吗？").<TextView>findViewById(R.id.iv_primary_like).getText().toString());
        JsonArray list = comments(listing, null);
        // The server's count returns to its starting value, which proves the unlike was sent and
        // not only drawn.
        assertEquals(before, list.get(list.size() - 1).getAsJsonObject().get("likeCount").getAsInt());
    }

    @Test
    public void deletingOnesOwnCommentRemovesIt() throws Exception {
        loginAs("13900000104");
        String listing = listingWithComments();
        // The comment is posted with the logged-in user's own token, so the menu offers deletion.
        post("/v1/cs/comments", server.loginToken("13900000104"), Map.of("resellingId", listing, "content", "写错了要删"));
        CommentFragment fragment = openComments(listing);

        // A long click opens the comment's action menu, and chooseInMenu taps the named item in
        // it.
        rowWithText(fragment, "写错了要删").performLongClick();
        chooseInMenu(fragment.getActivity(), "删除");
        // The confirmation is the most recent dialog shown after choosing delete.
        Dialog confirm = ShadowDialog.getLatestDialog();
        clickText(confirm.getWindow().getDecorView(), "确定");
        waitUntil(() -> rowWithText(fragment, "写错了要删") == null);
        for (JsonElement c : comments(listing, null)) {
            assertFalse("写错了要删".equals(c.getAsJsonObject().get("content").getAsString()));
        }
    }

    @Test
    public void reportReachesTheServerAndCopyFillsTheClipboard() throws Exception {
        loginAs("13900000105");
        String listing = listingWithComments();
        CommentFragment fragment = openComments(listing);

        rowWithText(fragment, "还在吗？").performLongClick();
        chooseInMenu(fragment.getActivity(), "复制");
        // The copy action puts the comment text into the first item of the primary clip.
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("还在吗？", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        rowWithText(fragment, "还在吗？").performLongClick();
        chooseInMenu(fragment.getActivity(), "举报");
        // Choosing report requests another activity, which the test then starts itself.
        Activity report = startNext();
        RecyclerView reasons = report.findViewById(R.id.recycler_view);
        layout(reasons);
        // Child 1 is the second reason row once the list is laid out. Its reason must come back as
        // the complaint's note.
        reasons.getChildAt(1).performClick();
        report.findViewById(R.id.btn_submit).performClick();
        // The report screen finishes once the submission succeeds, so waiting on it also waits for
        // the request.
        waitUntil(report::isFinishing);
        // The newest complaint recorded by the server is the one just submitted.
        Map<String, Object> complaint = server.complaints().get(server.complaints().size() - 1);
        assertEquals("违法诈骗", complaint.get("note"));
    }

    @Test
    public void aCommentWithAFilterWordIsRefused() throws Exception {
        loginAs("13900000106");
        // The app's base data is loaded into its cache before the screen opens. The refusal toast
        // is expected only after that cache is filled.
        BaseDataManager.INSTANCE.fetchData(null, null);
        waitUntil(() -> BaseDataManager.INSTANCE.getDataFromCache() != null);
        String listing = listingWithComments();
        int count = comments(listing, null).size();
        CommentFragment fragment = openComments(listing);

        fragment.replyWorks();
        send(fragment.getActivity(), "你是骗子吧");
        // The refusal is local: the toast appears and the server's comment count stays the same.
        assertEquals(app().getString(R.string.common_tips_sensitive_words), lastToast());
        assertEquals(count, comments(listing, null).size());
    }

    @Test
    public void anEmptyCommentSendsNothing() throws Exception {
        loginAs("13900000107");
        String listing = listingWithComments();
        int count = comments(listing, null).size();
        CommentFragment fragment = openComments(listing);

        fragment.replyWorks();
        waitUntil(() -> input(fragment.getActivity()) != null);
        EditText input = input(fragment.getActivity());
        // Whitespace-only text leaves send disabled. The click is still made, to prove that
        // nothing is sent.
        input.setText("   ");
        View sendButton = fragment.getActivity().findViewById(R.id.btn_send);
        assertFalse(sendButton.isEnabled());
        sendButton.performClick();
        // Lets any queued work run before the server count is read.
        idle();
        assertEquals(count, comments(listing, null).size());
    }

    @Test
    public void aBannedUserGetsTheBannedToast() throws Exception {
        // A token is obtained for the number before the server marks it punished, and only then
        // does the app log in.
        server.loginToken("13900000108");
        server.setPunished("13900000108", true);
        loginAs("13900000108");
        String listing = listingWithComments();
        int count = comments(listing, null).size();
        CommentFragment fragment = openComments(listing);

        fragment.replyWorks();
        send(fragment.getActivity(), "能看看细节图吗");
        // The server's refusal is shown as a toast, and no comment is stored.
        assertEquals("您被关小黑屋了，暂时不能进行操作~", lastToast());
        assertEquals(count, comments(listing, null).size());
    }

    // ------------------------------------------------------------------ the screen

    /** The text of the last toast, plain or on the app's toast view. */
    private static String lastToast() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        // Null when no toast has been shown, so comparing with an expected text fails the
        // assertion instead of throwing.
        if (toast == null) {
            return null;
        }
        return toast.getView() instanceof TextView ? ((TextView) toast.getView()).getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    private CommentFragment openComments(String listing) {
        FragmentActivity activity = start(SingleFragmentActivity.class, SingleFragmentActivity.createIntent(app(), CommentFragment.class,
                CommentParams.create().setOutputId(listing).setTotalCount(1).buildBundle()));
        CommentFragment fragment = null;
        // If several CommentFragments are attached, the last one listed is kept.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof CommentFragment) {
                fragment = (CommentFragment) f;
            }
        }
        assertNotNull(fragment);
        // A final copy, so that the lambda below can capture it.
        CommentFragment shown = fragment;
        // Waits until the first page has loaded at least one row into the adapter.
        waitUntil(() -> list(shown).getAdapter() != null && list(shown).getAdapter().getItemCount() > 0);
        return fragment;
    }

    private static android.os.Bundle bundleWithId(String id) {
        android.os.Bundle bundle = new android.os.Bundle();
        // The post id goes under key_id in the arguments handed to the detail fragment.
        bundle.putString("key_id", id);
        return bundle;
    }

    private static RecyclerView list(CommentFragment fragment) {
        return fragment.getView().findViewById(R.id.recycler_view);
    }

    /** The row of the first-level comment with that text, null when there is none. */
    private View rowWithText(CommentFragment fragment, String text) {
        RecyclerView list = list(fragment);
        // Rows exist only after layout. Only attached children are scanned, so a row lying past
        // the 2560 px height is not found.
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView content = list.getChildAt(i).findViewById(R.id.tv_primary_content);
            // Hidden content views are skipped, so a row that does not show its text does not
            // match.
            if (content != null && content.getVisibility() == View.VISIBLE && text.equals(content.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static EditText input(Activity activity) {
        return activity.findViewById(R.id.et_input);
    }

    /** Types into the comment input and sends, then lets the answer arrive. */
    private void send(Activity activity, String text) throws Exception {
        waitUntil(() -> input(activity) != null);
        input(activity).setText(text);
        activity.findViewById(R.id.btn_send).performClick();
        // The first pause lets the click start its work. The wait then holds until the input is
        // gone or hidden, and the second pause with idle lets the server answer arrive.
        Thread.sleep(300);
        waitUntil(() -> input(activity) == null || !input(activity).isShown());
        Thread.sleep(300);
        idle();
    }

    private void chooseInMenu(Activity activity, String item) {
        // Idling first lets the popup menu appear in the window before it is laid out and
        // searched.
        idle();
        View decor = activity.getWindow().getDecorView();
        layout(decor);
        clickText(decor, item);
        idle();
    }

    private static boolean clickText(View view, String text) {
        // Only a shown text view with exactly this text matches. The click goes to its nearest
        // ancestor with a click listener, falling back to the root view.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
            View target = view;
            while (!target.hasOnClickListeners() && target.getParent() instanceof View) {
                target = (View) target.getParent();
            }
            target.performClick();
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are searched from last to first, so views added later, such as a popup over
            // content, win over earlier matches.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                if (clickText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Collects the text of every TextView under the view, hidden or not, in depth-first order. It
     * does no layout, so callers lay out first.
     */
    private static List<String> textsOf(View view) {
        List<String> texts = new java.util.ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(textsOf(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /**
     * Measures and lays out only the root view, at exactly 720×2560 px.
     */
    private static void layout(View view) {
        View root = view.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2560, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 2560);
    }

    // ------------------------------------------------------------------ the stand-in

    /** The seed's listing that has a comment. */
    private static String listingWithComments() throws Exception {
        // Searches only the first page of listings, and the first listing with the seed comment
        // text wins.
        for (JsonElement l : get("/v2/publics/resellings?page=1").getAsJsonObject().getAsJsonArray("data")) {
            String id = l.getAsJsonObject().get("resellingId").getAsString();
            for (JsonElement c : comments(id, null)) {
                if ("还在吗？".equals(c.getAsJsonObject().get("content").getAsString())) {
                    return id;
                }
            }
        }
        throw new AssertionError("no listing with the seed's comment");
    }

    /** First-level comments of the listing (newest first), or the replies to root. */
    private static JsonArray comments(String listing, String root) throws Exception {
        // Only page 1 is read. Adding commentId switches the query from a listing's first-level
        // comments to the replies of that comment.
        return get("/v1/publics/comments?page=1&resellingId=" + listing + (root == null ? "" : "&commentId=" + root))
                .getAsJsonObject().getAsJsonArray("data");
    }

    private static JsonElement get(String path) throws Exception {
        // Sends no token, so only public endpoints answer it.
        return call("GET", path, null, null);
    }
}
