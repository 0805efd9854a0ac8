package com.brirelio.baselib.utils;

/**
 * Decodes a pay payload from the server (wechatPayObj): Base64 of the UTF-8 JSON.
 */
public class Base64Util {

    public static String decode(String value) {
        return AESCrypt.decrypt(value);
    }
}
