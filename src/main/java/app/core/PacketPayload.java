/*
 * Base for a packet section whose kind, length and data are filled by prepare; EncodedPacket calls
 * prepare first, then expects data to hold exactly length bytes, with length read as unsigned.
 */
package app.core;

public abstract class PacketPayload {
    public byte kind;
    public byte length;
    public byte[] data;

    public abstract void prepare() throws Exception;

}
