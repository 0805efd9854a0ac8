/*
 * Reads one Lottie shape object, finds its "ty" type code, and hands the reader to the parser for
 * that type, which returns a LayerFactory or null. Keys are read only up to "ty", so an ellipse
 * direction "d" counts only if it appears before the type.
 */
package app.core;

import androidx.annotation.Nullable;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

public class ShapeParser {

  public static JsonReader.Options typeKeyOptions = JsonReader.Options.of("ty", "d");

  @Nullable
  public static LayerFactory parseShape(
      JsonReader reader, Composition composition) throws IOException {
    String type = null;
    // Stays 2 unless a "d" key comes before "ty"; only the ellipse parser receives it.
    int d = 2;

    reader.c();
    // Key reading stops as soon as the type is known.
    readKeys:
    while (reader.p()) {
      switch (reader.selectName(typeKeyOptions)) {
        case 0:
          type = reader.N();
          break readKeys;
        case 1:
          d = reader.G();
          break;
        default:
          reader.S();
          reader.T();
      }
    }

    // An object with no "ty" key gives no content.
    if (type == null) {
      reader.l();
      return null;
    }

    LayerFactory content = null;

    switch (type) {
      case "gr":
        content = GroupParser.parse(reader, composition);
        break;
      case "st":
        content = StrokeParser.parse(reader, composition);
        break;
      case "gs":
        content = GradientStrokeParser.parse(reader, composition);
        break;
      case "fl":
        content = FillParser.parse(reader, composition);
        break;
      case "gf":
        content = GradientFillParser.parse(reader, composition);
        break;
      case "tr":
        content = TransformParser.parse(reader, composition);
        break;
      case "sh":
        content = ShapeGroupParser.parse(reader, composition);
        break;
      case "el":
        content = EllipseParser.parse(reader, composition, d);
        break;
      case "rc":
        content = RectangleParser.parse(reader, composition);
        break;
      case "tm":
        content = TrimPathParser.parse(reader, composition);
        break;
      case "sr":
        content = StarParser.parse(reader, composition);
        break;
      case "mm":
        content = MergePathsParser.parse(reader);
        // Merge-path content is still returned, and a warning is recorded on the composition as
        // well.
        composition.addWarning("Animation contains merge paths. Merge paths are only "
            + "supported on KitKat+ and must be manually enabled by calling "
            + "enableMergePathsForKitKatAndAbove().");
        break;
      case "rp":
        content = RepeaterParser.parse(reader, composition);
        break;
      default:
        // An unknown type is only logged, so null is returned.
        LottieLog.warning("Unknown shape type " + type);
    }

    // Runs after whichever branch was taken, including unknown types, so the reader ends up at the
    // same place in every case.
    while (reader.p()) {
      reader.T();
    }
    reader.l();
    return content;
  }
}
