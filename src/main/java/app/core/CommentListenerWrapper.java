/*
 * Passes each comment event, from load start and finish to clicks and count changes, on to one
 * delegate, and silently drops it while the delegate is null.
 */
package app.core;

import com.brirelio.basemodule.bean.comment.CommentBean;

public class CommentListenerWrapper implements CommentActionListener {
    /**
     * Public and mutable, so it can be swapped or cleared after construction; each callback reads
     * it at the moment it is called.
     */
    public CommentActionListener delegate;


    public CommentListenerWrapper(CommentActionListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onLoadStart() {
        if (delegate != null) {
            delegate.onLoadStart();
        }
    }

    @Override
    public void onLoadFinish() {
        if (delegate != null) {
            delegate.onLoadFinish();
        }
    }

    @Override
    public void onCommentClick(CommentBean commentBean) {
        if (delegate != null) {
            delegate.onCommentClick(commentBean);
        }
    }

    @Override
    public void onCommentCountChanged(int totalCommentCount) {
        if (delegate != null) {
            delegate.onCommentCountChanged(totalCommentCount);
        }
    }
}
