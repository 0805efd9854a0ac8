/*
 * Reads a UTF-8 string stored at the end of a file, just before a fixed 8-byte marker and a 2-byte
 * little-endian length. readFooterString compares the last 8 bytes with MAGIC through
 * matchesMagic, reads the length with readLittleEndianShort, then reads that many bytes just
 * before the length field. It returns an empty string when the marker is absent or the length is
 * not positive, and null after any exception.
 */
package app.core;

import java.io.DataInput;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class TrailerReader {

  public static final byte[] MAGIC =
          new byte[]{108, 116, 108, 111, 118, 101, 122, 104};

  public static String readFooterString(File apkFile) {
    RandomAccessFile raf = null;
    try {
      raf = new RandomAccessFile(apkFile, "r");
      long fileLen = raf.length();

      // The number of bytes at the end of the file that we need to check.
      final int scanRange = MAGIC.length;
      byte[] buffer = new byte[scanRange];
      // A file shorter than 8 bytes gives a negative offset, so seek throws IOException and the
      // method returns null.
      long scanOffset = fileLen - buffer.length;
      raf.seek(scanOffset);
      raf.readFully(buffer);

      if (!matchesMagic(buffer)) {
        return "";
      }

      // If the magic number check passed, the two bytes prior to the magic number will contain the
      // length of the footer string.
      long footerStringLenOffset = scanOffset - 2;
      raf.seek(footerStringLenOffset);
      // The length is a signed short, so stored values above 32767 read as negative and yield an
      // empty string.
      int footerStringLen = readLittleEndianShort(raf);
      if (footerStringLen <= 0) {
        return "";
      }

      // For a length of 5, the string starts 5 bytes before the length field, which is 15 bytes
      // before the end of the file.
      long footerStringOffset = footerStringLenOffset - footerStringLen;
      raf.seek(footerStringOffset);
      buffer = new byte[footerStringLen];
      raf.readFully(buffer);
      return new String(buffer, "UTF-8");
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (raf != null) {
        try {
          raf.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
    return null;
  }

  public static boolean matchesMagic(byte[] buffer) {
    if (buffer.length != MAGIC.length) {
      return false;
    }

    for (int i = 0; i < MAGIC.length; i++) {
      if (buffer[i] != MAGIC[i]) {
        return false;
      }
    }

    return true;
  }

  public static short readLittleEndianShort(DataInput in) throws IOException {
    byte[] buffer = new byte[2];
    in.readFully(buffer);
    return ByteBuffer.wrap(buffer).order(ByteOrder.LITTLE_ENDIAN).getShort(0);
  }
}
