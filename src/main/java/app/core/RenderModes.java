package app.core;

import com.yc.kernel.factory.PlayerFactory;
import com.yc.kernel.utils.PlayerFactoryUtils;

/**
 * The player kernels of the video player (see PlayerFactoryUtils): 1 is ExoPlayer.
 */
public final class RenderModes {

    private RenderModes() {
    }

    public static PlayerFactory<?> of(int type) {
        return PlayerFactoryUtils.getPlayer(type);
    }
}
