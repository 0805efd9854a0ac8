/*
 * Static helpers that fetch the owner's StatusLayout anew on every call and act only when it is
 * non-null, so an owner without a layout gets no-ops, 0 or false. The show methods switch between
 * loading, a fixed error layout, a custom placeholder, the stored empty state and hidden. The
 * getters read back the stored empty-state resource ids.
 */
package app.core;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.brirelio.baselib.widget.layout.StatusLayout;

/**
 * Default implementations of the {@link StatusController} methods, on the owner's StatusLayout;
 * without one they do nothing (getters give 0 / false).
 */
public final class StatusControllers {

    private StatusControllers() {
    }

    public static void showLoading(StatusController owner) {
        StatusLayout layout = owner.getStatusLayout();
        if (layout != null) {
            layout.showLoading();
        }
    }

    public static void showError(StatusController owner) {
        StatusLayout layout = owner.getStatusLayout();
        if (layout != null) {
            // The error layout passes a null icon and a null click listener, with a fixed hint
            // string.
            layout.showLayout(null, "加载失败，点击重试", null);
        }
    }

    public static void showPlaceholder(StatusController owner, Drawable icon, CharSequence hint, int colorInt,
                                       View.OnClickListener listener) {
        StatusLayout layout = owner.getStatusLayout();
        if (layout != null) {
            layout.showLayout(icon, hint, listener);
            // The colour is set after showLayout, and here it is a colour int, unlike the colour
            // resource id that setEmptyView stores.
            layout.setHintColor(colorInt);
        }
    }

    public static void clearStatus(StatusController owner) {
        StatusLayout layout = owner.getStatusLayout();
        if (layout != null) {
            layout.hide();
        }
    }

    /** Keeps the empty state (icon, hint, hint colour resources) and shows it. */
    public static void setEmptyView(StatusController owner, int iconRes, int hintRes, int colorRes,
                                    View.OnClickListener listener) {
        StatusLayout layout = owner.getStatusLayout();
        if (layout != null) {
            layout.setEmpty(iconRes, hintRes, colorRes);
            layout.showEmpty(listener);
        }
    }

    public static int getDrawableRes(StatusController owner) {
        StatusLayout layout = owner.getStatusLayout();
        // A return of 0 means either that there is no layout or that no empty icon is stored, and
        // callers cannot tell the two apart.
        return layout != null ? layout.getEmptyIconRes() : 0;
    }

    public static void setIconRes(StatusController owner, int iconRes) {
        StatusLayout layout = owner.getStatusLayout();
        if (layout != null) {
            layout.setEmptyIconRes(iconRes);
            // The stored id always changes. The visible icon is swapped only while the layout is
            // showing and the id is non-zero, so passing 0 leaves the current icon on screen.
            if (layout.isShow() && iconRes != 0) {
                layout.setIcon(ContextCompat.getDrawable(layout.getContext(), iconRes));
            }
        }
    }

    public static int getHint(StatusController owner) {
        StatusLayout layout = owner.getStatusLayout();
        return layout != null ? layout.getEmptyHintRes() : 0;
    }

    public static int getColorRes(StatusController owner) {
        StatusLayout layout = owner.getStatusLayout();
        return layout != null ? layout.getEmptyColorRes() : 0;
    }

    public static boolean isStatusShowing(StatusController owner) {
        StatusLayout layout = owner.getStatusLayout();
        // This asks isShow for any shown state, while isEmpty below asks isEmptyShowing. Both give
        // false without a layout.
        return layout != null && layout.isShow();
    }

    public static boolean isEmpty(StatusController owner) {
        StatusLayout layout = owner.getStatusLayout();
        return layout != null && layout.isEmptyShowing();
    }

    public static void setButtonClickListener(StatusController owner, View.OnClickListener listener) {
        StatusLayout layout = owner.getStatusLayout();
        if (layout != null) {
            layout.setOnRetryListener(listener);
        }
    }
}
