/*
 * Wraps text in a font tag with a fixed color, and surrounds the result with literal double-quote
 * characters.
 */
package app.core;

public class HtmlUtil {
    public static int colorIndex = 4;

    public static String wrapInFontTag(String str) {
        return "\"<font color=\"#5B6B92\">" + str + "</font>\"";
    }
}
