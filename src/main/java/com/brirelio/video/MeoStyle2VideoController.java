/*
 * Video controller that keeps all of BasisVideoController's behavior. Its double-tap and
 * play-state overrides only call the base class, and its constructors pass their arguments
 * straight through.
 */
package com.brirelio.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yc.video.ui.view.BasisVideoController;

import org.jetbrains.annotations.NotNull;

public class MeoStyle2VideoController extends BasisVideoController {

    public MeoStyle2VideoController(@NonNull @NotNull Context context) {
        super(context);
    }

    /**
     * Returns the base class result unchanged, so double-tap handling is the base behavior.
     */
    @Override
    public boolean onDoubleTap(MotionEvent e) {
        return super.onDoubleTap(e);
    }

    @Override
    public void setPlayState(int playState) {
        super.setPlayState(playState);
    }

    public MeoStyle2VideoController(@NonNull @NotNull Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MeoStyle2VideoController(@NonNull @NotNull Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
