package app.core;

import android.os.Bundle;

import com.brirelio.basemodule.bean.comment.CommentBean;
import com.brirelio.commentmodule.CommentFragment;
import com.brirelio.commentmodule.helper.CommentListener;
import com.brirelio.network.entity.PageResponse;

import java.util.List;

/**
 * The comment list under the names CommentFragmentPopup uses: a CommentFragment whose events go
 * to a CommentActionListener (load start and finish, comment clicks, count changes).
 */
public class CommentListFragment extends CommentFragment {

    public CommentListenerWrapper actionListener;

    public static CommentListFragment newInstance(Bundle bundle) {
        CommentListFragment fragment = new CommentListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setCommentListener(CommentListenerWrapper listener) {
        actionListener = listener;
        setCommentListener(new CommentListener() {
            @Override
            public void onViewInitialized() {
            }

            @Override
            public void onTotalCountChanged(int count) {
                listener.onCommentCountChanged(count);
            }

            @Override
            public void onCommentClick(CommentBean comment) {
                listener.onCommentClick(comment);
            }

            @Override
            public void onCommentRefresh() {
                listener.onLoadStart();
            }
        });
    }

    @Override
    public void refreshList(PageResponse<List<CommentBean>> pageResponse) {
        super.refreshList(pageResponse);
        if (actionListener != null) {
            actionListener.onLoadFinish();
        }
    }

    @Override
    public void onResponseError(boolean more) {
        super.onResponseError(more);
        if (actionListener != null && !more) {
            actionListener.onLoadFinish();
        }
    }

    /** Opens the input for a comment on the post or listing itself. */
    public void showCommentInput() {
        replyWorks();
    }

    /** New params (another post or listing): the list loads again for them. */
    public void updateParams(Bundle params) {
        setArgumentsSafely(params);
    }
}
