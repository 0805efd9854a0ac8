/*
 * Builds a ShapeGroup from reader values with four fields: name, ind, a shape path read by
 * ShapeDataParser, and a hidden flag. Fields that never appear stay null, 0, null and false.
 */
package app.core;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

public class ShapeGroupParser {
  /**
   * The case numbers in parse follow this key order: 0 nm, 1 ind, 2 ks, 3 hd.
   */
  public static JsonReader.a NAMES = JsonReader.a.a("nm", "ind", "ks", "hd");

  public static ShapeGroup parse(
      JsonReader reader, ParseContext context) throws IOException {
    String name = null;
    int ind = 0;

    ShapeData shapePath = null;

    boolean hidden = false;
    while (reader.p()) {
      switch (reader.R(NAMES)) {
        case 0:
          name = reader.N();
          break;
        case 1:
          ind = reader.G();
          break;
        case 2:
          shapePath = ShapeDataParser.parse(reader, context);
          break;
        case 3:
          hidden = reader.t();
          break;
        default:
          // Any other result goes to reader.T() and leaves the four fields unchanged.
          reader.T();
      }
    }
    return new ShapeGroup(name, ind, shapePath, hidden);
  }
}
