/*
 * Builds request parameters for comment operations and hands them to BaseApi's get or post with a
 * fixed path. Each call returns at once, and its result arrives through the given callback.
 * Listing uses GET on a public path. Creating, deleting and liking use POST on /v1/cs paths, and
 * reporting posts to a public complaint path. Optional identifiers are left out when they are null
 * or empty, because TextUtils.isEmpty treats both alike.
 */
package app.core;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.brirelio.basemodule.bean.comment.CommentBean;

public class CommentApi extends BaseApi {

    public static CommentApi create() {
        return new CommentApi();
    }

    public static CommentApi createWithOwner(LifecycleOwner owner) {
        return new CommentApi(owner);
    }

    public void fetchCommentPage(String postId, String resellingId, int page, TypedResponseCallback<CommentBean> cb) {
        // Passes a null commentId, so fetchComments leaves that key out and asks for the plain
        // page.
        fetchComments(postId, resellingId, null, page, cb);
    }

    public final void fetchComments(String postId, String resellingId, @Nullable String commentId, int page, TypedResponseCallback<CommentBean> cb) {
        ApiParams bb = ApiParams.newBuilder();
        if (!TextUtils.isEmpty(postId)) {
            bb.put("postId", postId);
        }
        if (!TextUtils.isEmpty(resellingId)) {
            bb.put("resellingId", resellingId);
        }
        // The page is sent on every call, with no range check, so zero or negative values go out
        // too; for example, page 2 is sent as the string "2".
        bb.put("page", String.valueOf(page));
        if (!TextUtils.isEmpty(commentId)) {
            bb.put("commentId", commentId);
        }
        get("/v1/publics/comments", bb.build(), cb);
    }

    public void postComment(String postId, String resellingId, @NonNull String content, String parentId, String replyProfileId, String replyCommentId, TypedResponseCallback<CommentBean> cb) {
        submitComment(postId, resellingId, content, parentId, replyProfileId, replyCommentId, cb);
    }

    public void postSimpleComment(String postId, String resellingId, @NonNull String content, TypedResponseCallback<CommentBean> cb) {
        submitComment(postId, resellingId, content, null, null, null, cb);
    }

    public final void submitComment(String postId, String resellingId, @NonNull String content, @Nullable String parentId, @Nullable String replyProfileId, String replyCommentId, TypedResponseCallback<CommentBean> cb) {
        ApiParams bb = ApiParams.newBuilder();
        if (!TextUtils.isEmpty(postId)) {
            bb.put("postId", postId);
        }
        if (!TextUtils.isEmpty(resellingId)) {
            bb.put("resellingId", resellingId);
        }
        // Content skips the emptiness check that the other fields get, so an empty string is still
        // sent.
        bb.put("content", content);
        if (!TextUtils.isEmpty(parentId)) {
            bb.put("parentId", parentId);
        }
        if (!TextUtils.isEmpty(replyProfileId)) {
            bb.put("replyProfileId", replyProfileId);
        }
        if (!TextUtils.isEmpty(replyCommentId)) {
            bb.put("replyCommentId", replyCommentId);
        }
        post("/v1/cs/comments", bb.build(), cb);
    }

    public void deleteComment(String commentId, TypedResponseCallback<String> cb) {
        // The id is placed into the path by String.format; a null id becomes the text "null"
        // inside the path.
        post(String.format("/v1/cs/comments/%s/destroy", commentId), ApiParams.empty(), cb);
    }

    public void reportComment(String commentId, String note, TypedResponseCallback<String> cb) {
        // Both fields are sent as given, with no emptiness check.
        post("/v1/publics/complaint", ApiParams.newBuilderWithCapacity(2).put("commentId", commentId).put("note", note).build(), cb);
    }

    public void likeComment(String commentId, TypedResponseCallback<String> cb) {
        post("/v1/cs/likes", ApiParams.newBuilder().put("commentId", commentId).build(), cb);
    }

    /**
     * The owner is passed to BaseApi; the no-argument constructor, and create(), supply none.
     */
    public CommentApi(LifecycleOwner owner) {
        super(owner);
    }

    public CommentApi() {
    }
}
