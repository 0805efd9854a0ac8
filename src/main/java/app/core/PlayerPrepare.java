package app.core;

import androidx.annotation.NonNull;

import com.yc.video.controller.ControlWrapper;
import com.yc.video.ui.view.InterControlView;

/**
 * A view shown over the player before and around playback (cover, start button, mobile-data warning): a
 * controller component of the player library that takes its player as a VideoControl.
 */
public interface PlayerPrepare extends InterControlView {

    void attach(@NonNull VideoControl controller);

    @Override
    default void attach(@NonNull ControlWrapper controlWrapper) {
        attach(controlWrapper instanceof VideoControl ? (VideoControl) controlWrapper : new VideoControl(controlWrapper));
    }
}
