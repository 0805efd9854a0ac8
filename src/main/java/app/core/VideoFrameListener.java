/*
 * A callback that receives a video frame's presentation time span, its Format and an optional
 * output MediaFormat.
 */
package app.core;

import android.media.MediaFormat;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.Format;

public interface VideoFrameListener {

    void onVideoFrame(long presentationTimeUs, long endPresentationTimeUs, Format format,
                      @Nullable MediaFormat outputMediaFormat);
}
