package com.brirelio.commentmodule.helper;

import android.os.Bundle;

import androidx.annotation.IdRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.brirelio.commentmodule.CommentFragment;
import com.brirelio.commentmodule.action.CommentAction;

/**
 * Puts the comment section (a CommentFragment built from CommentParams' bundle) into a
 * container of the page and hands the page its actions: reply to the work, header, total count.
 */
public class CommentHelper {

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

    public CommentAction getAction() {
        return fragment;
    }
}
