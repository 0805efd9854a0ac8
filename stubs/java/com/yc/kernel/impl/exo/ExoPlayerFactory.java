// Stand-in for the YCVideoPlayer library (not served): makes ExoPlayer kernels.
package com.yc.kernel.impl.exo;

import android.content.Context;

import com.yc.kernel.factory.PlayerFactory;

public class ExoPlayerFactory extends PlayerFactory<ExoMediaPlayer> {
    public static ExoPlayerFactory create() {
        return new ExoPlayerFactory();
    }

    @Override
    public ExoMediaPlayer createPlayer(Context context) {
        return new ExoMediaPlayer(context);
    }
}
