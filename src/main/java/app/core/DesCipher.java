package app.core;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class DesCipher {
    // 指定加密算法为DESede
    public static String transformation = "DESede/CBC/PKCS5Padding";

    /**
     * 加密字符串
     * @param key 加密秘钥
     * @param data  加密字符串
     * @param iv  向量
     */
    public static String encryptToString(String key, String data, String iv) {
        String encodeText = null;
        try {
            byte[] result = encryptBytes(key , data.getBytes(), iv);
            encodeText = Base64Utils.encode(result);
        } catch (Exception e) {

        }
        return encodeText;
    }

    /**
     * 加密
     * @param key 加密秘钥
     * @param targetBytes  加密内容
     * @param iv 向量
     */
    public static byte[] encryptBytes(String key, byte[] targetBytes, String iv) {

        byte[] result = null;
        try {
            // 生成密钥
            SecretKeySpec deskey = new SecretKeySpec(key.getBytes(), "DESede");
            // 实例化Cipher对象，它用于完成实际的加密操作
            Cipher cipher = Cipher.getInstance(transformation);
            // 初始化Cipher对象，设置为加密模式
            cipher.init(Cipher.ENCRYPT_MODE, deskey, new IvParameterSpec(CipherUtils.getIvBytes(cipher,iv)));

            // 执行加密操作
            result = cipher.doFinal(targetBytes);
        } catch (Exception e) {
            // ignored
        }
        return result;
    }

    /**
     * 解密
     * @param key 解密秘钥
     * @param secretString 解密密文
     * @param iv 向量
     */
    public static String decryptToString(String key, String secretString, String iv) {
        String result = null;
        try {
            byte[] targetBytes = decryptBytes(key, Base64Utils.decode(secretString), iv);
            result = new String(targetBytes);
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * 解密
     * @param key 解密秘钥
     * @param secretArray  解密密文
     * @param iv 向量
     */
    public static byte[] decryptBytes(String key, byte[] secretArray, String iv) {
        byte[] result = null;
        try {
            // 生成密钥
            SecretKeySpec deskey = new SecretKeySpec(key.getBytes(), "DESede");
            // 实例化Cipher对象，它用于完成实际的解密操作
            Cipher cipher = Cipher.getInstance(transformation);
            // 初始化Cipher对象，设置为解密模式
            cipher.init(Cipher.DECRYPT_MODE, deskey, new IvParameterSpec(CipherUtils.getIvBytes(cipher,iv)));

            // 执行解密操作
            result = cipher.doFinal(secretArray);
        } catch (Exception e) {

        }
        return result;
    }
}
