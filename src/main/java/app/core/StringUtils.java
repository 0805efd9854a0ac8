/*
 * Static string helpers: null-safe map lookup and equality, blank checks, stack-trace text, a
 * reflective system-property read, SHA-1 digesting and two gzip-then-Base64 encoders. Methods that
 * work inside try blocks catch the exception and return a fallback instead: the default, null or
 * an empty string.
 */
package app.core;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

public final class StringUtils {
    /**
     * printStackTrace writes the trace, including any causes, into an in-memory writer whose text
     * is returned.
     */
    public static String stackTraceToString(Throwable th) {
        StringWriter stringWriter = new StringWriter();
        th.printStackTrace(new PrintWriter(stringWriter));
        return stringWriter.toString();
    }

    /**
     * A null map, a missing key or a null value all yield the default.
     */
    public static String getOrDefault(Map<String, String> map, String str, String str2) {
        if (map == null) {
            return str2;
        }
        String str3 = map.get(str);
        return str3 != null ? str3 : str2;
    }

    /**
     * True for null, empty or whitespace-only input, such as a string of spaces and tabs; the
     * first non-whitespace char returns false.
     */
    public static boolean isBlank(String str) {
        int length;
        if (str == null || (length = str.length()) == 0) {
            return true;
        }
        for (int i = 0; i < length; i++) {
            if (!Character.isWhitespace(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean equalsNullSafe(String str, String str2) {
        return str == null ? str2 == null : str.equals(str2);
    }

    /**
     * Calls the platform's non-public SystemProperties.get by reflection; any failure, such as the
     * class being absent off Android, returns the default.
     */
    public static String getSystemProperty(String str, String str2) {
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            final Method method = cls.getMethod("get", String.class, String.class);
            return (String) method.invoke(null, str, str2);
        } catch (final Exception e) {
            return str2;
        }
    }

    public static boolean isNotBlank(String str) {
        return !isBlank(str);
    }

    /**
     * Bytes come from the platform default charset; a byte from 0 to 31 or equal to 127 makes the
     * result false.
     */
    public static boolean isPrintableAscii(String str) {
        for (byte b : str.getBytes()) {
            if ((b >= 0 && b <= 31) || b >= Byte.MAX_VALUE) {
                return false;
            }
        }
        return true;
    }

    public static String nullToEmpty(String str) {
        return str == null ? "" : str;
    }

    public static String sha1Hex(String str) {
        // Blank input, or any exception while digesting, returns null.
        if (isBlank(str)) {
            return null;
        }
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-1");
            messageDigest.update(str.getBytes("UTF-8"));
            byte[] digest = messageDigest.digest();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < digest.length; i++) {
                sb.append(String.format("", Byte.valueOf(digest[i])));
            }
            return sb.toString();
        } catch (Exception unused) {
            return null;
        }
    }

    /**
     * Output is a 4-byte little-endian prefix holding str.length(), the char count rather than the
     * UTF-8 byte count, followed by the gzip data; for abc the prefix is 03 00 00 00. A null input
     * throws inside the try and yields an empty string.
     */
    public static String gzipWithLengthBase64(String str) {
        try {
            byte[] array = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(str.length()).array();
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(str.length());
            GZIPOutputStream gZIPOutputStream = new GZIPOutputStream(byteArrayOutputStream);
            gZIPOutputStream.write(str.getBytes("UTF-8"));
            // Closing the gzip stream writes its trailer, which must happen before the bytes are
            // read out.
            gZIPOutputStream.close();
            byteArrayOutputStream.close();
            byte[] bArr = new byte[byteArrayOutputStream.toByteArray().length + 4];
            System.arraycopy(array, 0, bArr, 0, 4);
            System.arraycopy(byteArrayOutputStream.toByteArray(), 0, bArr, 4, byteArrayOutputStream.toByteArray().length);
            // Flag 8 is Base64.URL_SAFE, so the output uses - and _ in place of + and /.
            return Base64.encodeToString(bArr, 8);
        } catch (Exception unused) {
            return "";
        }
    }

    public static String gzipBase64(String str) {
        // Blank input returns an empty string without compressing.
        if (isBlank(str)) {
            return "";
        }
        try {
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(str.getBytes("utf-8"));
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            GZIPOutputStream gZIPOutputStream = new GZIPOutputStream(byteArrayOutputStream);
            byte[] bArr = new byte[1024];
            while (true) {
                // Copies the UTF-8 bytes in 1024-byte chunks until read returns -1.
                int read = byteArrayInputStream.read(bArr, 0, 1024);
                if (read == -1) {
                    break;
                }
                gZIPOutputStream.write(bArr, 0, read);
            }
            gZIPOutputStream.flush();
            // close finishes the gzip stream, so toByteArray below sees the complete data.
            gZIPOutputStream.close();
            byte[] byteArray = byteArrayOutputStream.toByteArray();
            byteArrayOutputStream.flush();
            byteArrayOutputStream.close();
            byteArrayInputStream.close();
            // Flag 2 is Base64.NO_WRAP, giving a single line with no line breaks.
            return new String(Base64.encode(byteArray, 2));
        } catch (Exception unused) {
            return "";
        }
    }
}
