package com.brirelio.baselib.utils;

/**
 * Decodes a pay payload from the server (wechatPayObj): Base64 of the UTF-8 JSON.
 */
public class CryptoUtils {

    public static String decrypt(String value) {
        return AESCrypt.decrypt(value);
    }
}
