package com.brirelio.baselib.utils;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * The encoding of the values the app exchanges with its server: the pay payloads it receives
 * (alipayOrderString) and the Epoch value it sends are Base64 of the UTF-8 text.
 */
public class AESCrypt {

    public static String encrypt(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Throws IllegalArgumentException when the value is not Base64.
     */
    public static String decrypt(String value) {
        return new String(Base64.getDecoder().decode(value.trim()), StandardCharsets.UTF_8);
    }
}
