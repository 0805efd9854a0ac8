package com.brirelio.baselib.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Encodes a text for a request header: UTF-8 bytes in Base64 (no line breaks).
 */
public final class EncodeUtils {

    private EncodeUtils() {
    }

    public static String encode(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
