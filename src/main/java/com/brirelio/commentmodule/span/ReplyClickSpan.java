package com.brirelio.commentmodule.span;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.brirelio.basemodule.bean.users.ProfileBean;

/**
 * The replied-to nickname in a reply's text: drawn in its own colour without underline, a tap
 * hands the profile to the callback.
 */
public class ReplyClickSpan extends ClickableSpan {

    public interface ClickCallback {
        void onClick(View view, ProfileBean data);
    }

    private final int color;
    private final ProfileBean profile;
    private final ClickCallback callback;

    public ReplyClickSpan(Context context, int color, ProfileBean profile, ClickCallback callback) {
        this.color = color;
        this.profile = profile;
        this.callback = callback;
    }

    @Override
    public void onClick(@NonNull View widget) {
        if (callback != null) {
            callback.onClick(widget, profile);
        }
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        ds.setColor(color);
        ds.setUnderlineText(false);
    }
}
