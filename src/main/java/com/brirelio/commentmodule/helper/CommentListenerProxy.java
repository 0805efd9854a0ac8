/*
 * Forwards every CommentListener callback to a wrapped listener that can be swapped at any time
 * through setListener. Each forward first checks for null, so with no listener set every event is
 * silently dropped. Subclasses can reach the wrapped listener through the protected field.
 */
package com.brirelio.commentmodule.helper;

import com.brirelio.basemodule.bean.comment.CommentBean;

/**
 * 描述：评论代理接口
 */
public class CommentListenerProxy implements CommentListener {

    /**
     * May be null; every forwarding method checks it before each call.
     */
    protected CommentListener listener;

    public CommentListenerProxy(CommentListener listener) {
        this.listener = listener;
    }

    /**
     * Replacing the target takes effect on the next event; no event is queued or replayed.
     */
    public void setListener(CommentListener listener) {
        this.listener = listener;
    }

    @Override
    public void onViewInitialized() {
        if (listener != null) {
            listener.onViewInitialized();
        }
    }

    @Override
    public void onTotalCountChanged(int count) {
        if (listener != null) {
            listener.onTotalCountChanged(count);
        }
    }

    @Override
    public void onCommentClick(CommentBean comment) {
        if (listener != null) {
            listener.onCommentClick(comment);
        }
    }

    @Override
    public void onCommentRefresh() {
        if (listener != null) {
            listener.onCommentRefresh();
        }
    }
}
