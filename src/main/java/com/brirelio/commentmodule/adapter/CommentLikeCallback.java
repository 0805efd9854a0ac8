/*
 * Handles the server reply to a like or unlike request on one secondary comment. On success it
 * flips the comment's liked flag, moves the like count by one, shows a toast, refreshes the
 * adapter row and posts a DataChangeEvent. On error it shows the server's message.
 */
package com.brirelio.commentmodule.adapter;

import androidx.lifecycle.LifecycleOwner;

import com.brirelio.basemodule.api.callback.SimpleCallback;
import com.brirelio.basemodule.bean.comment.CommentBean;
import com.brirelio.basemodule.event.DataChangeEvent;
import com.brirelio.commentmodule.R;
import com.brirelio.network.entity.PageResponse;
import com.hjq.toast.ToastUtils;

class CommentLikeCallback extends SimpleCallback<String> {
    final CommentSecondaryAdapter adapter;
    final CommentBean commentBean;
    /**
     * Adapter position of the row to redraw, taken when the like view was tapped.
     */
    final int position;

    CommentLikeCallback(CommentSecondaryAdapter commentSecondaryAdapter, LifecycleOwner lifecycleOwner, Class cls, CommentBean commentBean, int i) {
        super(lifecycleOwner, cls);
        this.adapter = commentSecondaryAdapter;
        this.commentBean = commentBean;
        this.position = i;
    }

    @Override
    public void onSuccess(PageResponse<String> pageResponse) {
        super.onSuccess(pageResponse);
        // The new state is derived by inverting the local flag, not read from the response. So the
        // same request path serves both like and unlike: a liked comment becomes unliked and its
        // count drops by one.
        this.commentBean.setLiked(this.commentBean.isLiked() ? false : true);
        if (this.commentBean.isLiked()) {
            ToastUtils.show(R.string.common_tips_like_success);
            this.commentBean.setLikeCount(this.commentBean.getLikeCount() + 1);
        } else {
            this.commentBean.setLikeCount(this.commentBean.getLikeCount() - 1);
            ToastUtils.show(R.string.common_tips_like_cancel);
        }
        this.adapter.notifyItemChanged(this.position);
        // Broadcasts the change under the "type_comment_like" type with the comment id, so other
        // screens can sync their copy.
        DataChangeEvent.create("type_comment_like", this.commentBean.getId(), 0L).post();
    }

    @Override
    public void onError(int i, String str) {
        super.onError(i, str);
        ToastUtils.show(str);
    }
}
