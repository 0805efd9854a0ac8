package app.core;

import android.content.Context;

/** Formats text. */
public interface TextFormatter {

  /**
   * Returns formatted text derived from {@code cues}.
   *
   * @param context The {@link Context}.
   * @param cues The text to format.
   */
  CharSequence format(Context context, CharSequence cues);
}
