/*
 * Handles the response to a comment like request. On success it toggles the bean's liked flag and
 * moves the count by one in the matching direction. It then shows a toast, refreshes the row at
 * the stored position and reports an analytics event. On error it shows the server's message as a
 * toast.
 */
package app.core;

import androidx.lifecycle.LifecycleOwner;

import com.brirelio.basemodule.bean.comment.CommentBean;
import com.brirelio.commentmodule.R;
import com.brirelio.network.entity.PageResponse;

public class LikeCallback extends TypedResponseCallback<String> {
    public final CommentSecondaryAdapter adapter;
    public final CommentBean bean;
    public final int position;

    public LikeCallback(CommentSecondaryAdapter adapter, LifecycleOwner owner, Class<String> stringClass, CommentBean bean, int position) {
        super(owner, stringClass);
        this.adapter = adapter;
        this.bean = bean;
        this.position = position;
    }

    @Override
    public void onError2(int status, String message) {
        super.onError2(status, message);
        ToastUtils.showToast(message);
    }

    @Override
    public void onPageSuccess(PageResponse<String> response) {
        super.onPageSuccess(response);
        // The flag is flipped before the branch, so the branch reads the new state: a bean that
        // was not liked becomes liked and gains one like.
        bean.setLiked(!bean.isLiked());
        if (bean.isLiked()) {
            ToastUtils.showToast(R.string.common_tips_like_success);
            bean.setLikeCount(bean.getLikeCount() + 1);
        } else {
            bean.setLikeCount(bean.getLikeCount() - 1);
            ToastUtils.showToast(R.string.common_tips_like_cancel);
        }
        adapter.notifyItemChanged(position);

        Analytics.event("type_comment_like", bean.getId(), 0L)
                .report();
    }
}
