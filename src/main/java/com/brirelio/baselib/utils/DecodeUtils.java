package com.brirelio.baselib.utils;

/**
 * Decodes a pay payload from the server (wechatPayObj, alipayOrderString): Base64 of the UTF-8
 * text.
 */
public class DecodeUtils {

    public static String decode(String value) {
        return AESCrypt.decrypt(value);
    }
}
