/*
 * Reads one glyph JSON object into a FontGlyph. Keys ch, size, w, style and fFamily fill the
 * scalar fields, and the shapes array under data is parsed item by item through ShapeParser.
 * Unknown keys are skipped at both levels, and absent fields keep 0 or null.
 */
package app.core;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FontParser {

  /**
   * The option order matches the switch case numbers in parseFont, so reordering these names
   * changes which field each key fills.
   */
  public static final JsonReader.Options FONT_OPTIONS = JsonReader.Options.of(
          "ch", "size", "w", "style", "fFamily", "data");
  public static final JsonReader.Options SHAPE_OPTIONS = JsonReader.Options.of("shapes");

  public static FontGlyph parseFont(JsonReader reader, Composition composition) throws IOException {

    List<GlyphShape> shapes = new ArrayList<>();
    char character = 0;
    double size = 0;
    double width = 0;
    String style = null;
    String family = null;

    reader.beginObject();

    while (reader.hasNext()) {
      switch (reader.selectName(FONT_OPTIONS)) {
        case 0:
          // Only the first char of ch is kept; an empty string makes charAt(0) throw.
          character = reader.nextString().charAt(0);
          break;
        case 1:
          size = reader.nextDouble();
          break;
        case 2:
          width = reader.nextDouble();
          break;
        case 3:
          style = reader.nextString();
          break;
        case 4:
          family = reader.nextString();
          break;
        case 5:
          reader.beginObject();
          while (reader.hasNext()) {
            switch (reader.selectName(SHAPE_OPTIONS)) {
              case 0:
                reader.beginArray();
                while (reader.hasNext()) {
                  // Each shape is cast to GlyphShape, so a parsed shape of another type throws
                  // ClassCastException.
                  shapes.add((GlyphShape) ShapeParser.parseShape(reader, composition));
                }
                reader.endArray();
                break;
              default:
                reader.skipName();
                reader.skipValue();
            }
          }
          reader.endObject();
          break;
       default:
          reader.skipName();
          reader.skipValue();
      }
    }

    reader.endObject();
    return new FontGlyph(shapes, character, size, width, style, family);
  }
}
