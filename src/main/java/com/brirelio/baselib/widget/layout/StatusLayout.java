/*
 * Overlays its content with a status panel built on first use: a vertical, centred column holding
 * a spinner, an icon and a hint, added as a full-size child. Each public method that touches the
 * panel's children first runs ensureStatusView, so the panel exists before use. showLoading,
 * showLayout and showEmpty each choose which of the three children is visible, and showEmpty
 * resolves the resource ids stored by setEmpty only at show time. The emptyShowing flag is raised
 * only by showEmpty and cleared by hide and the other show methods, so it marks whether the
 * current panel came from the empty state.
 */
package com.brirelio.baselib.widget.layout;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

/**
 * Lays a status over its content: loading (a spinner), or an icon with a hint, clickable to
 * retry. The status view is built on first use and covers the content while shown. It also keeps
 * the icon, hint and colour resources of the page's empty state.
 */
public class StatusLayout extends FrameLayout {

    private LinearLayout statusView;
    private ProgressBar progressView;
    private ImageView iconView;
    private TextView hintView;
    private View.OnClickListener retryListener;

    private int emptyIconRes;
    private int emptyHintRes;
    private int emptyColorRes;
    private boolean emptyShowing;

    public StatusLayout(@NonNull Context context) {
        this(context, null);
    }

    public StatusLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StatusLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void ensureStatusView() {
        // The panel is built once; later calls reuse the same panel and children.
        if (statusView != null) {
            return;
        }
        Context context = getContext();
        // 12 dp converted to pixels, e.g. 24 px at a density of 2, used as the hint's padding on
        // all sides.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        statusView = new LinearLayout(context);
        statusView.setOrientation(LinearLayout.VERTICAL);
        statusView.setGravity(Gravity.CENTER);
        // The panel is clickable so it consumes taps while shown, instead of letting them reach
        // the content beneath it.
        statusView.setClickable(true);
        progressView = new ProgressBar(context);
        iconView = new ImageView(context);
        hintView = new TextView(context);
        hintView.setGravity(Gravity.CENTER);
        hintView.setPadding(padding, padding, padding, padding);
        statusView.addView(progressView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        statusView.addView(iconView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        statusView.addView(hintView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        statusView.setOnClickListener(v -> {
            // The listener is read at click time, so setOnRetryListener takes effect without
            // rebuilding the panel; with a null listener a tap does nothing.
            if (retryListener != null) {
                retryListener.onClick(v);
            }
        });
        statusView.setVisibility(GONE);
        addView(statusView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Shows the status over the content. */
    public void show() {
        ensureStatusView();
        // Moves the panel to the top of the child order so it draws over children added after it
        // was built.
        statusView.bringToFront();
        statusView.setVisibility(VISIBLE);
    }

    /** Hides the status; the content shows again. */
    public void hide() {
        emptyShowing = false;
        // Before the first show there is no panel to hide.
        if (statusView != null) {
            statusView.setVisibility(GONE);
        }
    }

    public boolean isShow() {
        return statusView != null && statusView.getVisibility() == VISIBLE;
    }

    /** True while the empty state is shown. */
    public boolean isEmptyShowing() {
        // Needs both the flag and a visible panel, so it is false before the panel is built and
        // after hide.
        return emptyShowing && isShow();
    }

    public void showLoading() {
        emptyShowing = false;
        show();
        progressView.setVisibility(VISIBLE);
        iconView.setVisibility(GONE);
        hintView.setVisibility(GONE);
    }

    /** Shows an icon (may be null) with a hint; a click on it goes to the listener (may be null). */
    public void showLayout(@Nullable Drawable icon, @Nullable CharSequence hint, @Nullable View.OnClickListener listener) {
        emptyShowing = false;
        show();
        progressView.setVisibility(GONE);
        setIcon(icon);
        setHint(hint);
        setOnRetryListener(listener);
    }

    /** Shows the empty state kept by setEmpty. */
    public void showEmpty(@Nullable View.OnClickListener listener) {
        Context context = getContext();
        // A resource id of 0 means no icon or no hint; the resulting null hides that child in
        // setIcon or setHint.
        Drawable icon = emptyIconRes != 0 ? ContextCompat.getDrawable(context, emptyIconRes) : null;
        CharSequence hint = emptyHintRes != 0 ? context.getText(emptyHintRes) : null;
        showLayout(icon, hint, listener);
        // With no colour id the hint keeps whatever colour it last had.
        if (emptyColorRes != 0) {
            setHintColor(ContextCompat.getColor(context, emptyColorRes));
        }
        // Raised after showLayout, because showLayout clears the flag.
        emptyShowing = true;
    }

    public void setIcon(@Nullable Drawable icon) {
        ensureStatusView();
        iconView.setImageDrawable(icon);
        iconView.setVisibility(icon == null ? GONE : VISIBLE);
    }

    public void setHint(@Nullable CharSequence hint) {
        ensureStatusView();
        hintView.setText(hint);
        // An empty string is treated like null and hides the hint, so the panel shows only the
        // icon.
        hintView.setVisibility(hint == null || hint.length() == 0 ? GONE : VISIBLE);
    }

    public void setHintColor(@ColorInt int color) {
        ensureStatusView();
        hintView.setTextColor(color);
    }

    public void setOnRetryListener(@Nullable View.OnClickListener listener) {
        retryListener = listener;
    }

    public void setEmpty(int iconRes, int hintRes, int colorRes) {
        emptyIconRes = iconRes;
        emptyHintRes = hintRes;
        emptyColorRes = colorRes;
    }

    public int getEmptyIconRes() {
        return emptyIconRes;
    }

    public void setEmptyIconRes(int iconRes) {
        emptyIconRes = iconRes;
    }

    public int getEmptyHintRes() {
        return emptyHintRes;
    }

    public int getEmptyColorRes() {
        return emptyColorRes;
    }
}
