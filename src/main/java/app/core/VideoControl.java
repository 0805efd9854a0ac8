package app.core;

import com.yc.video.controller.ControlWrapper;

/**
 * What a prepare view may do with the player it is attached to (the player library's ControlWrapper).
 */
public class VideoControl extends ControlWrapper {

    public VideoControl(ControlWrapper wrapper) {
        super(wrapper);
    }
}
