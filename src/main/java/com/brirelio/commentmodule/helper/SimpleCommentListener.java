/*
 * Empty implementation of every CommentListener callback, letting callers subclass and override
 * only the events they need.
 */
package com.brirelio.commentmodule.helper;

import com.brirelio.basemodule.bean.comment.CommentBean;

public class SimpleCommentListener implements CommentListener {

    @Override
    public void onViewInitialized() {
    }

    @Override
    public void onTotalCountChanged(int count) {
    }

    @Override
    public void onCommentClick(CommentBean comment) {
    }

    @Override
    public void onCommentRefresh() {

    }
}
