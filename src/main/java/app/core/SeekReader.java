/*
 * Declares seeking to a time in microseconds, reading a seek position from an ExtractorInput, and
 * an optional ExoPlayer SeekMap.
 */
package app.core;

import com.google.android.exoplayer2.extractor.ExtractorInput;

import androidx.annotation.Nullable;

import java.io.IOException;

public interface SeekReader  {

    void seekToTime(long timeUs);

   long readSeekPosition(ExtractorInput input) throws IOException;


    @Nullable
    com.google.android.exoplayer2.extractor.SeekMap getSeekMap();



}
