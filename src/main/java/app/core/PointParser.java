/*
 * Reads points, colors and floats from Lottie JSON in array, object or bare-number form,
 * multiplying point coordinates by scale. parsePoint picks the form from the next token, and
 * parsePointList collects points while array tokens keep appearing.
 */
package app.core;

import android.graphics.Color;
import android.graphics.PointF;

import androidx.annotation.ColorInt;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PointParser {

  /**
   * Indexes for selectName: "x" is 0 and "y" is 1.
   */
  public static final JsonReader.Options xyKeyOptions = JsonReader.Options.of("x", "y");

  public static PointF parseArrayPoint(JsonReader reader, float scale) throws IOException {
    float x = 0;
    float y = 0;

    reader.b();
    x = (float) reader.C();
    y = (float) reader.C();
    // Only the first two numbers count, so [10, 20, 5] with scale 2 gives (20, 40).
    while (reader.P() != JsonReader.Token.END_ARRAY) {
      reader.T();
    }
    reader.g();

    return new PointF(x * scale, y * scale);
  }

  public static PointF parseObjectPoint(JsonReader reader, float scale) throws IOException {
    float x = 0f;
    float y = 0f;

    reader.c();
    while (reader.p()) {
      switch (reader.selectName(xyKeyOptions)) {
        // Missing keys leave a coordinate at 0, and other keys fall to the default branch. Each
        // value goes through parseFloat, so both 5 and [5] are accepted.
        case 0:
          x = parseFloat(reader);
          break;
        case 1:
          y = parseFloat(reader);
          break;
        default:
          reader.S();
          reader.T();
      }
    }
    reader.l();

    return new PointF(x * scale, y * scale);
  }

  @ColorInt public static int parseColor(JsonReader reader) throws IOException {
    reader.b();
    // Each component in 0..1 is scaled to 0..255 and truncated, so 0.5 gives 127. Alpha is always
    // opaque.
    int r = (int) (reader.C() * 255);
    int g = (int) (reader.C() * 255);
    int b = (int) (reader.C() * 255);
    while (reader.p()) {
      reader.T();
    }
    reader.g();
    return Color.argb(255, r, g, b);
  }

  public static PointF parsePoint(JsonReader reader, float scale) throws IOException {
    switch (reader.P()) {
      case BEGIN_ARRAY:
        return parseArrayPoint(reader, scale);
      case BEGIN_OBJECT:
        return parseObjectPoint(reader, scale);
      case NUMBER:
        return parseNumberPoint(reader, scale);
      default:
        // Any token other than array, object or number fails here.
        throw new IllegalArgumentException("Unknown point starts with " + reader.P());
    }
  }

  public static PointF parseNumberPoint(JsonReader reader, float scale) throws IOException {
    float x = (float) reader.C();
    float y = (float) reader.C();
    while (reader.p()) {
      reader.T();
    }
    return new PointF(x * scale, y * scale);
  }

  public static List<PointF> parsePointList(JsonReader reader, float scale) throws IOException {
    List<PointF> points = new ArrayList<>();

    reader.b();
    // Stops at the first token that is not an array start, so the list may come back empty.
    while (reader.P() == JsonReader.Token.BEGIN_ARRAY) {
      reader.b();
      points.add(parsePoint(reader, scale));
      reader.g();
    }
    reader.g();
    return points;
  }

  public static float parseFloat(JsonReader reader) throws IOException {
    JsonReader.Token token = reader.P();
    switch (token) {
      case NUMBER:
        return (float) reader.C();
      // An array stands for its first number, and anything after it is passed over.
      case BEGIN_ARRAY:
        reader.b();
        float val = (float) reader.C();
        while (reader.p()) {
          reader.T();
        }
        reader.g();
        return val;
      default:
        throw new IllegalArgumentException("Unknown value for token of type " + token);
    }
  }
}
