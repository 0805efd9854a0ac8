/*
 * Builds the request parameters for each comment endpoint and passes them to the inherited post or
 * doGetList of BaseNetRequest. The endpoints cover posting, replying, deleting, listing, liking
 * and reporting comments. Instances come only from the static create factories, and one of them
 * hands a LifecycleOwner to the base constructor. Optional ids are added only when non-empty, so
 * one private builder serves both top-level posts and nested replies, and another serves the list
 * request.
 */
package com.brirelio.commentmodule.api;

import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import com.brirelio.basemodule.api.BaseNetRequest;
import com.brirelio.network.callback.SimpleCallback;
import com.brirelio.basemodule.bean.comment.CommentBean;

/**
 * 描述：评论列表相关接口
 */
public class CommentApi extends BaseNetRequest {

    /**
     * Relative endpoint paths; COMMENT_COMMENT_DELETE carries a %s that commentDelete fills with
     * the comment id.
     */
    interface Path {
        /** 发布评论 */
        String COMMENT_COMMENT_REPLY = "/v1/cs/comments";
        /** 删除评论 */
        String COMMENT_COMMENT_DELETE = "/v1/cs/comments/%s/destroy";
        /** 评论列表 */
        String COMMENT_COMMENT_LIST = "/v1/publics/comments";

        /** 去评论点赞 */
        String COMMENT_LIKES = "/v1/cs/likes";
        /** 去评论 投诉 */
        String COMMENT_REPORTER = "/v1/publics/complaint";
    }

    public static CommentApi create() {
        return new CommentApi();
    }

    /**
     * Passes the owner straight to the BaseNetRequest constructor; the no-argument factory uses
     * the default base constructor instead.
     */
    public static CommentApi create(LifecycleOwner lifecycle) {
        return new CommentApi(lifecycle);
    }

    private CommentApi() {
    }

    private CommentApi(LifecycleOwner lifecycle) {
        super(lifecycle);
    }

    /**
     * Passes a null comment id, so getCommentList leaves out the "commentId" parameter and only
     * post, reselling and page filters are sent.
     */
    public void getPrimaryCommentList(String postId, String resellingId, int page, SimpleCallback<CommentBean> callback) {
        getCommentList(postId, resellingId, null, page, callback);
    }

    public void getSecondaryCommentList(String postId, String resellingId, int page, SimpleCallback<CommentBean> callback) {
    }

    public void replyPost(String postId, String resellingId, String content, SimpleCallback<CommentBean> callback) {
        reply(postId, resellingId, content, null, null, null, callback);
    }

    /**
     * The commentId argument is sent as "parentId" by reply; replyPost reaches the same builder
     * with all three reply ids null.
     */
    public void replyComment(String postId, String resellingId, String content, String commentId, String replyProfileId, String replyCommentId, SimpleCallback<CommentBean> callback) {
        reply(postId, resellingId, content, commentId, replyProfileId, replyCommentId, callback);
    }

    /**
     * Each id is added only when TextUtils.isEmpty is false, so null and "" both drop the key,
     * while "content" is always put as given.
     */
    private void reply(String postId, String resellingId, String content, String commentId, String replyProfileId, String replyCommentId, SimpleCallback<CommentBean> callback) {
        ParamsBuilder paramsBuilder = ParamsBuilder.create();
        if (!TextUtils.isEmpty(postId)) {
            paramsBuilder.put("postId", postId);
        }
        if (!TextUtils.isEmpty(resellingId)) {
            paramsBuilder.put("resellingId", resellingId);
        }
        paramsBuilder.put("content", content);
        if (!TextUtils.isEmpty(commentId)) {
            paramsBuilder.put("parentId", commentId);
        }
        if (!TextUtils.isEmpty(replyProfileId)) {
            paramsBuilder.put("replyProfileId", replyProfileId);
        }
        if (!TextUtils.isEmpty(replyCommentId)) {
            paramsBuilder.put("replyCommentId", replyCommentId);
        }
        post(Path.COMMENT_COMMENT_REPLY, paramsBuilder.build(), callback);
    }

    public void commentDelete(String commentId, SimpleCallback<String> callback) {
        // For commentId "42" the formatted path is "/v1/cs/comments/42/destroy", sent with no body
        // parameters.
        post(String.format(Path.COMMENT_COMMENT_DELETE, commentId), ParamsBuilder.createNoParams(), callback);
    }

    private void getCommentList(String postId, String resellingId, String commentId, int page, SimpleCallback<CommentBean> callback) {
        ParamsBuilder paramsBuilder = ParamsBuilder.create();
        if (!TextUtils.isEmpty(postId)) {
            paramsBuilder.put("postId", postId);
        }
        if (!TextUtils.isEmpty(resellingId)) {
            paramsBuilder.put("resellingId", resellingId);
        }
        // Page is always sent as its decimal string, e.g. 2 becomes "2"; no range check is made
        // here.
        paramsBuilder.put("page", String.valueOf(page));
        if (!TextUtils.isEmpty(commentId)) {
            paramsBuilder.put("commentId", commentId);
        }
        // List requests go through doGetList, unlike every other method here, which uses post.
        doGetList(Path.COMMENT_COMMENT_LIST, paramsBuilder.build(), callback);
    }

    public void commentLike(String commentId, SimpleCallback<String> callback) {
        // Liking sends only the comment id in a single-entry parameter map.
        post(Path.COMMENT_LIKES, ParamsBuilder.create().put("commentId", commentId).build(), callback);
    }

    public void commentReport(String commentId, String note, SimpleCallback<String> callback) {
        post(Path.COMMENT_REPORTER, ParamsBuilder.create(2)
                .put("commentId", commentId)
                .put("note", note)
                .build(),
                callback);
    }
}
