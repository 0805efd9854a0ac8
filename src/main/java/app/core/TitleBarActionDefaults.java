/*
 * Holds static default bodies for TitleBarAction owners, which subclasses such as TitleBarHelper
 * reuse under other names.
 */
package app.core;

import android.view.View;
import android.view.ViewGroup;

import com.hjq.bar.TitleBar;

/**
 * Default implementations of the {@link TitleBarAction} methods: the title and the right button
 * do nothing.
 */
public class TitleBarActionDefaults {

    protected TitleBarActionDefaults() {
    }

    /**
     * Children are checked in order, and each child's subtree is searched before the next sibling,
     * so the first TitleBar in that order wins; a null group or a tree without one gives null.
     */
    public static TitleBar obtainTitleBar(TitleBarAction owner, ViewGroup group) {
        if (group == null) {
            return null;
        }
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TitleBar) {
                return (TitleBar) child;
            }
            if (child instanceof ViewGroup) {
                TitleBar titleBar = obtainTitleBar(owner, (ViewGroup) child);
                if (titleBar != null) {
                    return titleBar;
                }
            }
        }
        return null;
    }

    public static void onRightClick(TitleBarAction owner, View view) {
    }

    public static void onTitleClick(TitleBarAction owner, View view) {
    }
}
