/*
 * Keeps a text field to digits and dots, stopping fraction digits past two after an existing dot
 * and refusing values above Integer.MAX_VALUE. The framework calls filter on every edit. Returning
 * "" drops the incoming characters, returning the replaced slice of dest keeps the old text, and
 * returning sourceText accepts the edit.
 */
package app.core;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DecimalInputFilter implements InputFilter {
    /**
     * Matches strings made only of digits and dots, the empty string included; matches() must
     * cover the whole source.
     */
    public Pattern numberPattern;

    public DecimalInputFilter() {
        numberPattern = Pattern.compile("([0-9]|\\.)*");
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String sourceText = source.toString();

        String destText = dest.toString();

        // An empty source is a deletion, so returning "" lets it go through.
        if (TextUtils.isEmpty(sourceText)) return "";
        Matcher matcher = numberPattern.matcher(source);
        if (destText.contains(".")) {
            //已经有小数点的情况
            if (!matcher.matches()) return "";
            if (".".equals(source.toString())) return "";
            int dotPos = destText.indexOf(".");
            // len is the distance from the dot to the end of the replaced range. Example: with
            // dest "12.34", typing at the end gives dend 5, dotPos 2 and len 3, so the edit is
            // refused.
            int len = dend - dotPos;
            if (len > 2) {
                //如果有小数点只保留2位小数
                return dest.subSequence(dstart, dend);
            }

        } else {
            //不存在小数点的情况
            if (!matcher.matches()) {
                return "";
            } else {
                // A dot cannot start an empty field.
                if (".".equals(source.toString()) && TextUtils.isEmpty(destText)) {
                    return "";
                }
                // When the field is exactly "0", only a dot may follow, so "00" or "05" cannot be
                // formed.
                if (!".".equals(source.toString()) && "0".equals(destText)) {
                    return "";
                }
            }
        }

        // The candidate is dest followed by source, wherever the cursor is. Example: dest
        // "2147483647" plus "0" parses to 21474836470, above Integer.MAX_VALUE, so the edit is
        // refused.
        String s = destText + sourceText;
        double v;
        try {
            v = Double.parseDouble(s);
        } catch (NumberFormatException e) {
            // Text such as "1" with a pasted ".." gives "1..", which fails to parse and leaves
            // dest unchanged.
            return dest.subSequence(dstart, dend);
        }
        if (v > Integer.MAX_VALUE) {
            return dest.subSequence(dstart, dend);
        }

        return sourceText;
    }
}
