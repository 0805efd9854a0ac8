package app.core;

import android.view.View;

/**
 * Default implementations of the {@link ClickListenerBinder} methods. A view id that is not in
 * the layout is skipped.
 */
public final class ClickHelper {

    private ClickHelper() {
    }

    /** The default click handler: does nothing; owners override onClick. */
    public static void onClick(Object owner, View view) {
    }

    public static void handleClick(Object owner, View view) {
        onClick(owner, view);
    }

    public static void bindClickIds(ClickListenerBinder owner, int... ids) {
        bindClickListenerById(owner, owner, ids);
    }

    public static void bindClickViews(ClickListenerBinder owner, View... views) {
        bindClickListener(owner, owner, views);
    }

    public static void bindClickListenerById(ClickListenerBinder owner, View.OnClickListener listener, int... ids) {
        for (int id : ids) {
            View view = owner.findViewById(id);
            if (view != null) {
                view.setOnClickListener(listener);
            }
        }
    }

    public static void bindClickListener(ClickListenerBinder owner, View.OnClickListener listener, View... views) {
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(listener);
            }
        }
    }
}
