/*
 * Hashes a string's UTF-8 bytes with SHA-1 and returns the 20-byte digest as 40 lowercase hex
 * characters, or null for blank input or on any exception.
 */
package app.core;

import java.security.MessageDigest;

public final class Sha1Util {
    public static String sha1Hex(String value) {
        try {
            if (StringUtils.isBlank(value)) {
                return null;
            }

            final MessageDigest SHA1 = MessageDigest.getInstance("SHA-1");
            SHA1.update(value.getBytes("UTF-8"));
            byte[] messageDigest = SHA1.digest();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < messageDigest.length; ++i) {
                // %02x pads each byte to two digits and formats negative bytes as 80 through ff.
                sb.append(String.format("%02x", messageDigest[i]));
            }
            return sb.toString();
        } catch (Exception exception) {
            return null;
        }
    }
}
