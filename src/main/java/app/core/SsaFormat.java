/*
 * Records which comma-separated column holds each dialogue field, as declared by an SSA Format
 * line, plus the total column count. parseFormatLine trims each key, passes it through
 * StringCaseUtil.toLowerCase and matches it against lowercase names. It returns null unless start,
 * end and text are all found; style is optional and stays -1 when absent.
 */
package app.core;

import android.text.TextUtils;

import androidx.annotation.Nullable;

/** Column indices read from an SSA "Format:" line. */
public final class SsaFormat {

  public final int startIndex;
  public final int endIndex;
  public final int styleIndex;
  public final int textIndex;

  public final int fieldCount;

  public SsaFormat(
      int startIndex, int endIndex, int styleIndex, int textIndex, int formatKeyCount) {
    this.startIndex = startIndex;
    this.endIndex = endIndex;
    this.styleIndex = styleIndex;
    this.textIndex = textIndex;
    this.fieldCount = formatKeyCount;
  }

  @Nullable
  public static SsaFormat parseFormatLine(String formatLine) {
    com.google.android.exoplayer2.util.Assertions.checkArgument(formatLine.startsWith("Format:"));

    int startIndex = -1; // the only fields which must be present
    int endIndex = -1;
    int styleIndex = -1;
    int textIndex = -1;
    // Drops the 7-character "Format:" prefix. For "Format: layer, start, end, style, text" this
    // gives start 1, end 2, style 3, text 4 and fieldCount 5.
    String[] keys = TextUtils.split(formatLine.substring(7), ",");
    for (int i = 0; i < keys.length; i++) {
      switch (StringCaseUtil.toLowerCase(keys[i].trim())) {
        case "start":
          startIndex = i;
          break;
        case "end":
          endIndex = i;
          break;
        case "style":
          styleIndex = i;
          break;
        case "text":
          textIndex = i;
          break;
        default:
          break;
      }
    }

    return (startIndex != -1 && endIndex != -1 && textIndex != -1)
        ? new SsaFormat(startIndex, endIndex, styleIndex, textIndex, /* formatKeyCount= */ keys.length)
        : null;
  }
}
