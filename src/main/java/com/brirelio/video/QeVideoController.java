/*
 * Video controller that limits when a single tap toggles the controls. It records each play state
 * it is given, and on every confirmed single tap it checks that record, the lock and the field a.
 */
package com.brirelio.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yc.video.ui.view.BasisVideoController;

import org.jetbrains.annotations.NotNull;

public class QeVideoController extends BasisVideoController {

    /**
     * Copy of the last value passed to setPlayState. It is updated only after the base call
     * returns, so during that call it still holds the previous state.
     */
    public int playState;

    public QeVideoController(@NonNull @NotNull Context context) {
        super(context);
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        return super.onDoubleTap(e);
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        // The tap is consumed even when nothing toggles. For example, with state 3, no lock and a
        // set, the controls toggle; with state 5 they do not.
        if (!isLocked() && isInteractive()) {
            toggleShowState();
        }
        return true;
    }

    // 控制器已绑定且当前状态不在下列状态中时才响应单击
    public final boolean isInteractive() {
        if (a == null) return false;
        switch (playState) {
            case -1:
            case 0:
            case 1:
            case 2:
            case 8:
            case 5:
                return false;
        }
        return true;
    }


    @Override
    public void setPlayState(int playState) {
        super.setPlayState(playState);
        this.playState = playState;
    }

    public QeVideoController(@NonNull @NotNull Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public QeVideoController(@NonNull @NotNull Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
