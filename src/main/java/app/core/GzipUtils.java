/*
 * Converts whole byte arrays to and from gzip format entirely in memory, copying through a
 * 4096-byte buffer in both directions. Each method opens its streams inside try and closes all of
 * them in finally, ignoring any failure to close. As a result, only errors raised while
 * compressing or decompressing reach the caller as IOException. A null array fails with a
 * NullPointerException from the ByteArrayInputStream constructor.
 */
package app.core;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Gzip工具类
 */
public class GzipUtils {

    /**
     * Gzip压缩
     */
    public static byte[] compress(byte[] data) throws IOException {
        ByteArrayInputStream bais = null;
        ByteArrayOutputStream baos = null;
        GZIPOutputStream gos = null;
        try {
            bais = new ByteArrayInputStream(data);
            baos = new ByteArrayOutputStream();
            gos = new GZIPOutputStream(baos);

            // Copies the input in chunks of up to 4096 bytes; a 10000-byte array takes three
            // reads, of 4096, 4096 and 1808 bytes.
            byte[] buf = new byte[4096];
            int n;
            while ((n = bais.read(buf)) != -1) {
                gos.write(buf, 0, n);
            }
            gos.flush();
            // finish writes the remaining compressed data and the gzip trailer into baos before
            // toByteArray runs; the close in finally comes after the return value is taken, too
            // late to add them.
            gos.finish();

            return baos.toByteArray();
        } finally {
            //关闭流
            if (bais != null) {
                try {
                    bais.close();
                } catch (Exception ignore) {
                }
            }
            if (baos != null) {
                try {
                    baos.close();
                } catch (Exception ignore) {
                }
            }
            if (gos != null) {
                try {
                    gos.close();
                } catch (Exception ignore) {
                }
            }
        }
    }

    /**
     * Gzip解压
     */
    public static byte[] decompress(final byte[] data) throws IOException {
        ByteArrayInputStream bais = null;
        ByteArrayOutputStream baos = null;
        GZIPInputStream gzip = null;
        try {
            bais = new ByteArrayInputStream(data);

            byte[] buf = new byte[4096];
            // The constructor reads the gzip header at once, so input without a valid header fails
            // here with an IOException before anything is copied.
            gzip = new GZIPInputStream(bais);
            baos = new ByteArrayOutputStream();
            int n;
            // read gives -1 only at the end of the compressed data; truncated input raises an
            // EOFException instead, which propagates.
            while ((n = gzip.read(buf, 0, buf.length)) != -1) {
                baos.write(buf, 0, n);
            }
            baos.flush();
            return baos.toByteArray();
        } finally {
            //关闭流
            if (baos != null) {
                try {
                    baos.close();
                } catch (Exception ignore) {
                }
            }
            if (gzip != null) {
                try {
                    gzip.close();
                } catch (Exception ignore) {
                }
            }
            if (bais != null) {
                try {
                    bais.close();
                } catch (Exception ignore) {
                }
            }
        }
    }
}
