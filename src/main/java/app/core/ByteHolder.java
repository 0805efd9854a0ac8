/*
 * Keeps the given byte array by reference, without copying, and turns it into text through
 * ByteText.decode.
 */
package app.core;

public class ByteHolder {

    public final byte[] bytes;

    public ByteHolder(byte[] srcBytes) {
        bytes = srcBytes;
    }
    public final String toText(){
            return ByteText.decode(bytes);
    }
}
