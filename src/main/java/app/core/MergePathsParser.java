/*
 * Reads one merge-paths object from the JSON reader into a MergePaths model, using the NAMES table
 * for its keys. Keys that are absent leave name and mode null and hidden false.
 */
package app.core;

import com.airbnb.lottie.model.content.MergePaths;
import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

public class MergePathsParser {
  public static final JsonReader.a NAMES = JsonReader.a.a("nm", "mm", "hd");

  public static MergePaths parse(JsonReader reader) throws IOException {
    String name = null;
    MergePaths.MergePathsMode mode = null;
    boolean hidden = false;

    while (reader.p()) {
      // The cases follow the order of NAMES: 0 is nm, 1 is mm and 2 is hd.
      switch (reader.R(NAMES)) {
        case 0:
          name = reader.N();
          break;
        case 1:
          mode = MergePaths.MergePathsMode.forId(reader.G());
          break;
        case 2:
          hidden = reader.t();
          break;
        default:
          reader.S();
          reader.T();
      }
    }
    return new MergePaths(name, mode, hidden);
  }
}
