/*
 * Implements CustomToast for an activity by keeping the toast's layout settings and view in fields
 * and passing show and cancel to a WindowToast built around this wrapper. setView finds the
 * message TextView once, through CustomToastDefaults; setText later writes into that view.
 */
package app.core;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

public final class ToastWrapper implements CustomToast {

    public final WindowToast toast;

    public int gravity;
    public int xOffset;
    public int yOffset;
    public float horizontalMargin;
    public float verticalMargin;
    public int duration;

    public View view;

    public TextView messageView;

    public ToastWrapper(Activity activity) {
        // This wrapper is handed over before any setter runs, so until they are called, gravity,
        // offsets, margins and duration are all zero.
        this.toast = new WindowToast(activity, this);
    }

    @Override
    public void show() {
        this.toast.show();
    }

    @Override
    public void cancel() {
       this.toast.cancel();
    }

    @Override
    public int getDuration() {
        return this.duration;
    }

    @Override
    public void setDuration(int duration) {
        this.duration = duration;
    }

    @Override
    public void setGravity(int gravity, int xOffset, int yOffset) {
        this.gravity = gravity;
        this.xOffset = xOffset;
        this.yOffset = yOffset;
    }

    @Override
    public int getGravity() {
        return this.gravity;
    }

    @Override
    public int getXOffset() {
        return this.xOffset;
    }

    @Override
    public int getYOffset() {
        return this.yOffset;
    }

    @Override
    public void setMargin(float horizontalMargin, float verticalMargin) {
        this.horizontalMargin = horizontalMargin;
        this.verticalMargin = verticalMargin;
    }

    @Override
    public float getHorizontalMargin() {
        return this.horizontalMargin;
    }

    @Override
    public float getVerticalMargin() {
        return this.verticalMargin;
    }

    @Override
    public void setView(View view) {
        this.view = view;
        // A null view clears the cached message view too, so a later setText does nothing.
        if (view == null) {
            messageView = null;
            return;
        }
        messageView = findMessageView(view);
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public TextView findMessageView(View layout) {
        return CustomToastDefaults.findMessageView(this, layout);
    }

    @Override
    public void setText(final CharSequence s) {
        // Text set before setView, or when no message view was found, is dropped silently.
        if (messageView == null) return;
        messageView.setText(s);
    }
}
