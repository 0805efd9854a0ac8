/*
 * Decodes MP4-packaged WebVTT samples into a list of cues. Each sample is a sequence of boxes
 * whose 4-byte size field counts the 8-byte header. z walks the top-level boxes with one reusable
 * reader and passes each cue box to parseCueBox. parseCueBox reads the settings and payload child
 * boxes of that cue and builds one cue from them.
 */
package app.core;

import com.google.android.exoplayer2.text.SubtitleDecoderException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A {@link com.google.android.exoplayer2.text.b_2} for mp4 webvtt. */
public final class Mp4WebvttDecoder extends com.google.android.exoplayer2.text.b_2 {

  /**
   * Reused across samples; each decode resets it over the new data.
   */
  public final ParsableByteArray boxReader;

  public Mp4WebvttDecoder() {
    super("Mp4WebvttDecoder");
    boxReader = new ParsableByteArray();
  }

  @Override
  public SubtitleOutput z(byte[] data, int size, boolean reset)
      throws SubtitleDecoderException {
    boxReader.reset(data, size);
    List<com.google.android.exoplayer2.text.a> cues = new ArrayList<>();
    while (boxReader.bytesLeft() > 0) {
      // A box header is a size int and a type int, so fewer than 8 remaining bytes means the box
      // is cut short.
      if (boxReader.bytesLeft() < 8) {
        throw new SubtitleDecoderException("Incomplete Mp4Webvtt Top Level box header found.");
      }
      int boxSize = boxReader.readInt();
      int boxType = boxReader.readInt();
      if (boxType == 1987343459) { // "vttc" cue box
        cues.add(parseCueBox(boxReader, boxSize - 8));
      } else {
        // Sizes count the header, so a 20-byte box has 12 payload bytes to skip.
        boxReader.skipBytes(boxSize - 8);
      }
    }
    return new CueListSubtitle(cues);
  }

  public static com.google.android.exoplayer2.text.a parseCueBox(
      ParsableByteArray cueBoxData, int size) throws SubtitleDecoderException {
    com.google.android.exoplayer2.text.a.b_2 cueBuilder = null;
    CharSequence cueText = null;
    while (size > 0) {
      if (size < 8) {
        throw new SubtitleDecoderException("Incomplete vtt cue box header found.");
      }
      int boxSize = cueBoxData.readInt();
      int boxType = cueBoxData.readInt();
      // size holds the bytes left in the cue box; the header and then the payload are subtracted
      // as each child box is read.
      size -= 8;
      int payloadLength = boxSize - 8;
      String boxPayload =
          com.google.android.exoplayer2.util.l.F(
              cueBoxData.getData(), cueBoxData.getPosition(), payloadLength);
      cueBoxData.skipBytes(payloadLength);
      size -= payloadLength;
      if (boxType == 1937011815) { // "sttg" settings box
        cueBuilder = CueParser.parseCueSettings(boxPayload);
      } else if (boxType == 1885436268) { // "payl" payload box
        cueText =
            CueParser.parseCueText(
                null,
                boxPayload.trim(),
                Collections.emptyList());
      }
    }
    if (cueText == null) {
      cueText = "";
    }

    return cueBuilder != null
        ? cueBuilder.o(cueText).a()
        : CueParser.newCue(cueText);
  }

}
