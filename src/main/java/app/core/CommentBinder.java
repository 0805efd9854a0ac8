/*
 * Stamps the post id and reselling id onto each top-level comment and its sub-comments, and links
 * each sub-comment to its parent through the root id. A null or empty list is left untouched, and
 * null top-level entries are skipped.
 */
package app.core;

import com.brirelio.basemodule.bean.comment.CommentBean;

import java.util.List;

public final class CommentBinder {
    public static void bindCommentIds(CommentOwner owner, String postId, String resellingId, List<CommentBean> comments) {
        if (comments == null || comments.size() == 0) {
            return;
        }

        for (CommentBean commentBean : comments) {
            if (commentBean == null) {
                continue;
            }

            commentBean.setPostId(postId);
            commentBean.setResellingId(resellingId);

            // Only one level of nesting is walked, so replies below a sub-comment get no ids.
            List<CommentBean> subComments = commentBean.getSubComments();
            if (subComments != null) {
                for (CommentBean subComment : subComments) {
                    subComment.setRootId(commentBean.getId());
                    subComment.setPostId(postId);
                    subComment.setResellingId(resellingId);
                }
            }
        }
    }
}
