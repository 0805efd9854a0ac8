/*
 * Panel that hosts an InputMoreFragment in the container with id panel_input_more. attachFragment
 * looks the fragment up by TAG in the given FragmentManager and reuses it if found, otherwise it
 * creates one and commits it. Repeated calls therefore do not add a second copy under the same
 * tag, and getFragment returns whichever instance was bound last.
 */
package com.brirelio.immodule.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.core.InputMoreFragment;

import com.brirelio.immodule.R;

/**
 * 输入更多面板
 */
public class InputMorePanelView extends ImPanelView {
    
    /**
     * Tag used both to find an existing instance and to add a new one.
     */
    public static final String TAG = InputMorePanelView.class.getSimpleName();

    public InputMorePanelView(@NonNull Context context) {
        super(context);
    }

    public InputMorePanelView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public InputMorePanelView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Null until attachFragment has run.
     */
    public InputMoreFragment fragment;

    @Override
    public void onInitPanel() {
        super.onInitPanel();
    }

    public void attachFragment(FragmentManager fragmentManager) {
        Fragment f = fragmentManager.findFragmentByTag(TAG);
        // 使用已存在的实例
        if (f instanceof InputMoreFragment) {
            this.fragment = (InputMoreFragment)f;
        } else {
            // 创建新的实例并添加到面板中
            this.fragment = InputMoreFragment.newInstance();
            // The commit is synchronous, so the fragment is added when attachFragment returns, and
            // it does not throw if state was already saved.
            fragmentManager.beginTransaction()
                    .add(R.id.panel_input_more, this.fragment, TAG)
                    .commitNowAllowingStateLoss();
        }
    }

    public InputMoreFragment getFragment() {
        return fragment;
    }
}
