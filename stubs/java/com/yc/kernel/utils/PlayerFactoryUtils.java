// Stand-in for the YCVideoPlayer library (not served): picks the player kernel by type.
package com.yc.kernel.utils;

import com.yc.kernel.factory.PlayerFactory;
import com.yc.kernel.impl.exo.ExoPlayerFactory;

public final class PlayerFactoryUtils {
    private PlayerFactoryUtils() {
    }

    /** Type 1 is ExoPlayer; the library's other kernels (ijk, ...) are not served, so they get ExoPlayer too. */
    public static PlayerFactory<?> getPlayer(int type) {
        return ExoPlayerFactory.create();
    }
}
