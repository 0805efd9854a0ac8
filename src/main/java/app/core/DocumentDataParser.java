/*
 * Reads a text-document JSON object into a DocumentData. Each key is matched by its index in the
 * shared FIELD_NAMES options, and its value goes into a local variable that starts at a default.
 * Keys absent from the JSON keep those defaults, such as CENTER justification and stroke over
 * fill. All collected values reach the DocumentData constructor in one call after the loop ends.
 */
package app.core;

import com.airbnb.lottie.model.DocumentData;
import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

public class DocumentDataParser implements JsonValueParser<DocumentData> {

    /**
     * One shared instance serves every call, since parse keeps all its working values in locals.
     */
    public static final DocumentDataParser instance = new DocumentDataParser();

    /**
     * The switch in parse depends on this order: index 0 is "t" (text), 1 is "f" (font name), and
     * so on up to 10 for "of" (stroke over fill). Reordering these names changes which case each
     * key reaches.
     */
    public static final JsonReader.Options FIELD_NAMES = JsonReader.Options.of("t", "f", "s", "j", "tr", "lh", "ls", "fc", "sc", "sw", "of");

    @Override
    public DocumentData parse(JsonReader jsonReader, float scale) throws IOException {
        String text = null;
        String fontName = null;
        float fontSize = 0f;
        DocumentData.Justification justification = DocumentData.Justification.CENTER;
        int tracking = 0;
        float lineHeight = 0f;
        float baselineShift = 0f;
        int fillColor = 0;
        int strokeColor = 0;
        float strokeWidth = 0f;
        // Starts true, so the result draws stroke over fill unless the "of" key is present.
        boolean strokeOverFill = true;

        jsonReader.c();
        while (jsonReader.p()) {
            switch (jsonReader.R(FIELD_NAMES)) {
                case 0:
                    text = jsonReader.N();
                    break;
                case 1:
                    fontName = jsonReader.N();
                    break;
                case 2:
                    fontSize = (float) jsonReader.C();
                    break;
                case 3:
                    int justificationInt = jsonReader.G();
                    // An out-of-range index falls back to CENTER. Any value above CENTER's ordinal
                    // or below zero, for example -1, is replaced, so values() is only indexed from
                    // 0 up to CENTER's position.
                    if (justificationInt > DocumentData.Justification.CENTER.ordinal() || justificationInt < 0) {
                        justification = DocumentData.Justification.CENTER;
                    } else {
                        justification = DocumentData.Justification.values()[justificationInt];
                    }
                    break;
                case 4:
                    tracking = jsonReader.G();
                    break;
                case 5:
                    lineHeight = (float) jsonReader.C();
                    break;
                case 6:
                    baselineShift = (float) jsonReader.C();
                    break;
                case 7:
                    // Both colours go through PointParser.parseColor and are stored as plain ints.
                    fillColor = PointParser.parseColor(jsonReader);
                    break;
                case 8:
                    strokeColor = PointParser.parseColor(jsonReader);
                    break;
                case 9:
                    strokeWidth = (float) jsonReader.C();
                    break;
                case 10:
                    strokeOverFill = jsonReader.t();
                    break;
                // Any key not listed in FIELD_NAMES reaches this branch, and its value is not
                // stored.
                default:
                    jsonReader.S();
                    jsonReader.T();
            }
        }
        jsonReader.l();
        return new DocumentData(text, fontName, fontSize, justification,
                tracking, lineHeight, baselineShift, fillColor, strokeColor, strokeWidth,
                strokeOverFill);
    }
}
