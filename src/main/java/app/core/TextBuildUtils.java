/*
 * Static helpers for StringBuilder concatenation and for saving one string preference with apply,
 * which writes asynchronously.
 */
package app.core;

import android.content.SharedPreferences;

public class TextBuildUtils {
    /**
     * Returns the builder's whole contents, not just a and b.
     */
    public static String appendBoth(StringBuilder builder, String a, String b) {
        builder.append(a);
        builder.append(b);
        return builder.toString();
    }

    public static StringBuilder newBuilderWith(String a) {
        return new StringBuilder().append(a);
    }

    public static void saveString(SharedPreferences sp, String key, String value) {
        sp.edit().putString(key, value).apply();
    }
}
