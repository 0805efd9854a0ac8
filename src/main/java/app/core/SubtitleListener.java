/*
 * Listener that receives a list of ExoPlayer Cue objects through onSubtitles.
 */
package app.core;

import com.google.android.exoplayer2.text.Cue;

import java.util.List;

public interface SubtitleListener {

    void onSubtitles(List<Cue> subtitles);

}
