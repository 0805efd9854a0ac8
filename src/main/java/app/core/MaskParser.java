/*
 * Reads one mask JSON object into a Mask. The inv, mode, pt and o keys map to inversion, mode,
 * shape and opacity, and any other key is skipped. The object is consumed in full, from
 * beginObject to endObject, so the reader is left just past it. A key that never appears leaves
 * its value null, or false for inversion.
 */
package app.core;

import com.airbnb.lottie.model.content.Mask;
import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

public class MaskParser {
  public static Mask parse(JsonReader reader, Composition composition)
      throws IOException {
    Mask.MaskMode maskMode = null;
    AnimatableShape maskAnimation = null;
    AnimatableInteger opacityAnimation = null;
    boolean inverted = false;

    reader.beginObject();

    while (reader.hasNext()) {
      String nm = reader.nextName();
      switch (nm) {
        case "inv":
          inverted = reader.nextBoolean();
          break;
        case "mode":
          String modeName = reader.nextString();
          switch (modeName) {
            case "a":
              maskMode = Mask.MaskMode.MASK_MODE_ADD;
              break;
            case "s":
              maskMode = Mask.MaskMode.MASK_MODE_SUBTRACT;
              break;
            case "n":
              maskMode = Mask.MaskMode.MASK_MODE_NONE;
              break;
            case "i":
              // Intersect masks still get their own mode, but a warning is recorded on the
              // composition.
              composition.addWarning(
                  "Animation contains intersect masks. They are not supported but will be treated"
                      + " like add masks.");
              maskMode = Mask.MaskMode.MASK_MODE_INTERSECT;
              break;
            default:
              // An unrecognized letter, for example "x", is logged and treated as add rather than
              // failing the parse.
              LottieLog.warning("Unknown mask mode " + modeName + ". Defaulting to Add.");
              maskMode = Mask.MaskMode.MASK_MODE_ADD;
          }
          break;
        case "pt":
          maskAnimation = AnimatableParser.parseShapeData(reader, composition);
          break;
        case "o":
          opacityAnimation = AnimatableParser.parseInteger(reader, composition);
          break;
        default:
          reader.skipValue();
      }
    }

    reader.endObject();

    return new Mask(maskMode, maskAnimation, opacityAnimation, inverted);
  }
}
