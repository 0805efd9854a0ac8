/*
 * ASCII-only case helpers. Letters A–Z and a–z are converted or compared by flipping bit 0x20, the
 * only bit that separates the two cases in ASCII; every other char passes through unchanged.
 */
package app.core;

/**
 *  String 处理大小写的工具类。<br><br>
 *
 *  本类只考虑 A ~ Z 及 a ~ z 内的字符。<br>
 *  传入其他 char 时，则不会处理和影响传入的字符。
 */
public final class StringCaseUtil {
    /**
     *  比较两字串大小写是否相等。此函数不会考虑字串编码。
     */
    public static boolean equalsIgnoreCase(CharSequence string1, CharSequence string2) {
        // The length is read before the identity check, so a null first argument throws even when
        // both arguments are null.
        final int count = string1.length();
        if (string1 == string2) { return true; }
        if (count != string2.length()) { return false; }
        for (int i = 0; i < count; i++) {
            char char1 = string1.charAt(i);
            char char2 = string2.charAt(i);
            if (char1 != char2) {
                // Two differing chars match only if both fold to the same index below 26. 'A'
                // (65|32 = 97) and 'a' both give 0. A non-letter folds to 26 or more, because a
                // negative result wraps to a large char, so any difference involving it fails.
                if (letterIndex(char1) >= 26 || letterIndex(char1) != letterIndex(char2)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     *  把指定字串中的大写字母转为小写。此函数不会考虑字串编码。<br>
     *  回传为转换过后的字串。(假如不需要转换，会直接回传原字串)
     */
    public static String toLowerCase(String string) {
        final int count = string.length();
        char[] chars = string.toCharArray();
        // The outer loop only scans for the first uppercase letter. The inner loop converts from
        // there to the end and returns a new string, so input with none comes back as the same
        // instance.
        for (int i = 0; i < count; i++) {
            if (isUpperLetter(chars[i])) {
                for (; i < count; i++) {
                    if (isUpperLetter(chars[i])) {
                        // XOR with 0x20 maps 'A' (65) to 'a' (97).
                        chars[i] = (char) (chars[i] ^ 0x20);
                    }
                }
                return String.valueOf(chars);
            }
        }
        return string;
    }

    /**
     *  把指定的小写字母转为大写。
     *  回传处理过后的字符。(假如不需要转换，会直接回传原字符)
     */
    public static char toUpperCase(char character) {
        if (isLowerLetter(character)) { return (char) (character ^ 0x20); }
        return character;
    }

    /**
     *  把指定字串中的小写字母转为大写。<br>
     *  回传为转换过后的字串。(假如不需要转换，会直接回传原字串)
     */
    public static String toUpperCase(String string) {
        // Like toLowerCase, the original instance comes back when there is no 'a'–'z' to convert.
        final int count = string.length();
        char[] chars = string.toCharArray();
        for (int i = 0; i < count; i++) {
            if (isLowerLetter(chars[i])) {
                for (; i < count; i++) {
                    if (isLowerLetter(chars[i])) {
                        chars[i] = (char) (chars[i] ^ 0x20);
                    }
                }
                return String.valueOf(chars);
            }
        }
        return string;
    }

    /**
     *  回传去除大小写后的字符索引。<br>
     *  假如传入字符非英文字母，则回传结果可能无意义。
     */
    public static int letterIndex(char character) {
        // For example, 'C' is 67; 67|0x20 = 99, and 99 - 'a' = 2. Both cases of a letter give
        // 0–25.
        character = (char) ((character | 0x20) - 'a');
        return character;
    }

    public static boolean isLowerLetter(char character) {
        return (character >= 'a' && character <= 'z');
    }

    public static boolean isUpperLetter(char character) {
        return (character >= 'A' && character <= 'Z');
    }

}
