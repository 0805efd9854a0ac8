/*
 * Callbacks a comment list reports to: the start and end of a load, a tapped comment, and a
 * changed comment count.
 */
package app.core;

import com.brirelio.basemodule.bean.comment.CommentBean;

public interface CommentActionListener {
    void onLoadStart();

    void onLoadFinish();

    void onCommentClick(CommentBean bean);

    void onCommentCountChanged(int count);
}
