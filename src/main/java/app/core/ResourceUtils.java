/*
 * Reads a raw resource fully into memory and decodes it as UTF-8 text.
 */
package app.core;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads app resources.
 */
public final class ResourceUtils {

    private ResourceUtils() {
    }

    /** The text of a raw resource (UTF-8), or "" when it can't be read. */
    public static String readRawText(Context context, int rawId) {
        // try-with-resources closes the stream both on success and on IOException. An unknown id
        // throws Resources.NotFoundException, which this catch does not handle.
        try (InputStream in = context.getResources().openRawResource(rawId)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // All bytes are collected first and decoded once, so a multi-byte character split
            // across two 4096-byte reads still decodes correctly.
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toString(StandardCharsets.UTF_8.name());
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }
}
