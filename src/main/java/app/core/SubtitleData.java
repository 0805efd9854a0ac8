/*
 * Holds a parsed subtitle tree with its style, region and font maps and serves it as a
 * SubtitleOutput. Event times are taken from the tree once at construction, and the index lookups
 * read that array. getCues asks the tree for the cues at a given time.
 */
package app.core;

import com.google.android.exoplayer2.text.Cue;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class SubtitleData implements SubtitleOutput {

  public final SubtitleNode layout;
  public final Map<String, SubtitleStyle> styles;
  public final Map<String, SubtitleRegion> regions;
  public final Map<String, String> fonts;
  public final long[] cueTimesUs;

  public SubtitleData(
          SubtitleNode layout,
          Map<String, SubtitleStyle> styles,
          Map<String, SubtitleRegion> regions,
          Map<String, String> fonts) {
    this.layout = layout;
    this.regions = regions;
    this.fonts = fonts;
    // Only the style map is wrapped read-only, with null becoming an empty map; regions and fonts
    // are stored as given.
    this.styles = styles != null ? Collections.unmodifiableMap(styles) : Collections.emptyMap();
    cueTimesUs = layout.getEventTimesUs();
  }


  @Override
  public int getNextCueIndex(long timeUs) {
    int index = com.google.android.exoplayer2.util.l.e(cueTimesUs, timeUs, false, false);
    // A result past the last event becomes -1, meaning no later cue.
    return index < cueTimesUs.length ? index : -1;
  }


  @Override
  public long getEventTimeUs(int index) {
    return cueTimesUs[index];
  }


  @Override
  public int getEventTimeCount() {
    return cueTimesUs.length;
  }


  @Override
  public List<Cue> getCues(long timeUs) {
    return layout.getCues(timeUs, styles, regions, fonts);
  }

}
