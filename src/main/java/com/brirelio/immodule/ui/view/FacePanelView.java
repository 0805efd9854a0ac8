/*
 * Emoji panel view that hosts a FacePanelFragment in its panel_emotion container.
 * attachEmotionFragment must be called with a FragmentManager before getFragment returns anything
 * but null. It reuses a fragment already registered under TAG, and otherwise creates one and adds
 * it synchronously.
 */
package com.brirelio.immodule.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.core.FacePanelFragment;

import com.brirelio.immodule.R;

/**
 * 表情面板
 */
public class FacePanelView extends ImPanelView {
    public static final String TAG = FacePanelView.class.getSimpleName();

    public FacePanelFragment emotionFragment;

    public FacePanelView(@NonNull Context context) {
        super(context);
    }

    public FacePanelView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FacePanelView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onInitPanel() {
        super.onInitPanel();
    }

    public void attachEmotionFragment(FragmentManager fragmentManager) {
        // Looking up by TAG first stops a recreated host from adding a second fragment to the same
        // container.
        Fragment fragment = fragmentManager.findFragmentByTag(TAG);
        if (fragment instanceof FacePanelFragment) {
            emotionFragment = (FacePanelFragment) fragment;
        } else {
            emotionFragment = FacePanelFragment.newInstance();
            // commitNowAllowingStateLoss adds the fragment at once, so it is attached when this
            // method returns, and it does not throw if the host's state was already saved.
            fragmentManager.beginTransaction().add(R.id.panel_emotion, emotionFragment, TAG).commitNowAllowingStateLoss();
        }
    }

    public FacePanelFragment getFragment() {
        return emotionFragment;
    }
}
