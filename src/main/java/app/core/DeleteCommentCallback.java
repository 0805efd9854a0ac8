/*
 * Handles the server response to a comment delete request started by DeleteConfirmListener. A
 * failure shows the server message, and success tells the confirm listener's ReplyListener, if
 * any, which comment was removed before showing a deleted toast.
 */
package app.core;

import com.brirelio.commentmodule.R;
import com.brirelio.network.entity.PageResponse;

public class DeleteCommentCallback extends TypedResponseCallback<String> {
    public final DeleteConfirmListener outer;

    public DeleteCommentCallback(DeleteConfirmListener confirmListener, Class clazz) {
        super(clazz);
        this.outer = confirmListener;
    }

    @Override
    public void onFailure(int i, String str) {
        super.onFailure(i, str);
        ToastUtils.showMessage(str);
    }

    @Override
    public void onSuccess(PageResponse<String> response) {
        super.onSuccess(response);
        if (outer.listener != null) {
            outer.listener.onDeleted(outer.bean);
        }
        ToastUtils.showRes(R.string.common_tips_comment_delete);
    }
}
