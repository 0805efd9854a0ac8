package com.brirelio.commentmodule.helper;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.brirelio.commentmodule.CommentFragment;
import com.brirelio.commentmodule.action.CommentAction;

/**
 * Puts the comment section (a CommentFragment built from CommentParams' bundle) into a
 * container of the page and hands the page its actions: reply to the work, header, total count.
 */
public class CommentHelper implements CommentAction {

    private CommentFragment fragment;

    public static CommentHelper createHelper() {
        return new CommentHelper();
    }

    /**
     * Each call puts a fresh comment section into the container, replacing the one before.
     */
    public void init(FragmentManager manager, @IdRes int containerId, Bundle params, CommentListener listener) {
        fragment = CommentFragment.newInstance(params);
        fragment.setCommentListener(listener);
        manager.beginTransaction()
                .replace(containerId, fragment)
                .commitAllowingStateLoss();
    }

    public Fragment getFragment() {
        return fragment;
    }

    /** The actions of the current section, or null before init. */
    public CommentAction getAction() {
        return fragment == null ? null : this;
    }

    @Override
    public void replyWorks() {
        fragment.replyWorks();
    }

    @Override
    public void refreshComment() {
        fragment.refreshComment();
    }

    @Override
    public void addHeader(@LayoutRes int headerLayout) {
        fragment.addHeader(headerLayout);
    }

    /** The page keeps one header across reloads: a section that replaced another takes it over. */
    @Override
    public void addHeader(View headerView) {
        if (headerView != null && headerView.getParent() instanceof ViewGroup) {
            ((ViewGroup) headerView.getParent()).removeView(headerView);
        }
        fragment.addHeader(headerView);
    }

    @Override
    public long getTotalCount() {
        return fragment.getTotalCount();
    }
}
