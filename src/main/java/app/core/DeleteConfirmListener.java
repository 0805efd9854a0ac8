/*
 * Confirm-dialog listener for deleting one comment, holding the helper, the comment and the
 * ReplyListener to notify. onItemRemoved sends the delete through the helper's commentApi with a
 * DeleteCommentCallback, and onItemAdded defers to ItemListenerDefaults.onCancel.
 */
package app.core;

import com.brirelio.basemodule.bean.comment.CommentBean;

public class DeleteConfirmListener implements ItemListener {
    public final CommentSendHelper.ReplyListener listener;
    public final CommentBean bean;
    public final CommentSendHelper helper;

    public DeleteConfirmListener(CommentSendHelper sendHelper, CommentBean commentBean, CommentSendHelper.ReplyListener replyListener) {
        this.helper = sendHelper;
        this.bean = commentBean;
        this.listener = replyListener;
    }

    @Override
    public void onItemRemoved(ActionCallback2 callback) {
        this.helper.commentApi.commentDelete(this.bean.getId(), new DeleteCommentCallback(this, String.class));
    }

    @Override
    public void onItemAdded(ActionCallback2 callback) {
        ItemListenerDefaults.onCancel(this, callback);
    }
}
