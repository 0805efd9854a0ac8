/*
 * Defines what a comment screen must offer (replying, refreshing, header views, a total count) and
 * gives a default helper that stamps post and reselling ids onto fetched comments.
 */
package com.brirelio.commentmodule.action;

import android.view.View;

import androidx.annotation.LayoutRes;

import com.brirelio.basemodule.bean.comment.CommentBean;

import java.util.List;

public interface CommentAction {
    void replyWorks();
    void refreshComment();
    void addHeader(@LayoutRes int headerLayout);
    void addHeader(View headerView);
    long getTotalCount();

    default void convertList(String postId, String resellingId, List<CommentBean> commentBeans) {
        if (commentBeans == null || commentBeans.size() == 0) {
            return;
        }
        for (CommentBean commentBean : commentBeans) {
            if (commentBean == null) {
                continue;
            }
            commentBean.setPostId(postId);
            commentBean.setResellingId(resellingId);
            if (commentBean.getSubComments() == null) {
                continue;
            }
            for (CommentBean subBean : commentBean.getSubComments()) {
                // Only one level of replies is stamped, and each reply takes its parent's id as
                // its root id along with the same post and reselling ids.
                subBean.setRootId(commentBean.getId());
                subBean.setPostId(postId);
                subBean.setResellingId(resellingId);
            }
        }
    }
}
