/*
 * Callback set for comment views: initialization done, total count changes, comment taps and
 * refresh requests.
 */
package com.brirelio.commentmodule.helper;

import com.brirelio.basemodule.bean.comment.CommentBean;

/**
 * 描述：评论点击监听
 */
public interface CommentListener {

    void onViewInitialized();

    void onTotalCountChanged(int count);

    void onCommentClick(CommentBean comment);

    void onCommentRefresh();
}
