/*
 * Shows a bottom popup that hosts a comment list fragment and keeps its title in step with the
 * comment count. Callers set `params` and the action listener before the popup is created.
 * `onCreate` then wraps that listener, attaches a new fragment or reuses the existing one, and
 * fills the title from the initial count. When the fragment reports a count change, the wrapper
 * rewrites the title from the fragment's own total.
 */
package com.brirelio.commentmodule;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import app.core.CommentActionListener;
import app.core.CommentListFragment;
import app.core.CommentListenerWrapper;
import app.core.CountFormatter;
import app.core.ScreenUtils;

import com.lxj.xpopup.core.BottomPopupView;

import org.jetbrains.annotations.NotNull;

public class CommentFragmentPopup extends BottomPopupView {
    /**
     * Kept across `onCreate` calls, so a popup shown again reuses this fragment instead of adding
     * a second one.
     */
    public CommentListFragment commentFragment;
    public CommentListenerWrapper commentLoader;
    public CommentActionListener commentListener;

    /**
     * Read by key in `onCreate`. The keys match those written by `CommentParams.buildBundle`, and
     * a null value is tolerated there.
     */
    public Bundle params;

    public CommentFragmentPopup(@NonNull @NotNull Context context) {
        super(context);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.comment_layout_popup_comments;
    }

    @Override
    public int getMaxHeight() {
        // The `1f` forces float math before truncation, so a 2400 px screen gives 1600.
        return (int) (ScreenUtils.getScreenHeight() * 1f * 2 / 3);
    }

    @Override
    public int getMinimumHeight() {
        // Matches `getMaxHeight`, so the popup opens at exactly two thirds of the screen height.
        return (int) (ScreenUtils.getScreenHeight() * 1f * 2 / 3);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The cast requires the popup to be built with a `FragmentActivity` context, because the
        // fragment is added through its support manager.
        FragmentActivity activity = (FragmentActivity) getContext();
        // `commentListener` is captured at this point, so `setCommentListener` must be called
        // before the popup is created.
        commentLoader = new CommentListenerWrapper(commentListener) {
            @Override
            public void onLoadStart() {
                super.onLoadStart();
            }

            @Override
            public void onCommentCountChanged(int total) {
                super.onCommentCountChanged(total);
                final TextView title = findViewById(R.id.tv_popup_title);
                if (title != null && commentFragment != null) {
                    // Uses the fragment's `getTotalCount()` rather than the `total` argument to
                    // build the "All comments" title.
                    title.setText(String.format("所有评论 %s", CountFormatter.format(commentFragment.getTotalCount(), "")));
                }
            }
        };
        if (commentFragment == null) {
            commentFragment = CommentListFragment.newInstance(params);
            commentFragment.setCommentListener(commentLoader);
            activity.getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.fragment_container, commentFragment, CommentFragmentPopup.class.getSimpleName())
                    .commitAllowingStateLoss();
        } else {
            commentFragment.setCommentListener(commentLoader);
            commentFragment.updateParams(params);
        }
        final TextView title = findViewById(R.id.tv_popup_title);
        long total = 0;
        // A missing key leaves the initial title at 0 until the fragment reports a count.
        if (params != null && params.containsKey("key_comment_total_count")) {
            total = params.getLong("key_comment_total_count");
        }
        title.setText(String.format("所有评论 %s", CountFormatter.format(total, "")));
        findViewById(R.id.tv_input).setOnClickListener(this::onInputClick);
        findViewById(R.id.iv_close).setOnClickListener(this::onCloseClick);
    }

    private void onInputClick(View v) {
        // Delegates to the fragment, so it depends on `commentFragment` having been set in
        // `onCreate`.
        commentFragment.showCommentInput();
    }

    private void onCloseClick(View v) {
        dismiss();
    }

    public void setCommentListener(CommentActionListener listener) {
        this.commentListener = listener;
    }

    public CommentListFragment getCommentFragment() {
        return commentFragment;
    }
}
