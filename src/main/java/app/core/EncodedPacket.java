/*
 * Builds a binary packet by joining fixed-width header fields with two variable-length payloads.
 * build calls prepare on each payload before reading its kind, length and data. The layout is a
 * version byte of 1, two version characters, an 8-byte id, 2 reserved bytes, payload kind and
 * length bytes, payload data, a 2-byte package type, a 2-byte sub type, a custom length byte,
 * custom data and a 4-byte tail.
 */
package app.core;

public class EncodedPacket extends ByteHolder {

    public EncodedPacket(byte[] data) {
        super(data);
    }

    public static EncodedPacket build(String version, long id, PacketPayload payload, short packageType, CustomPayload custom) throws Exception {
        byte[] versionCode = ByteUtils.ofByte((byte) 1);
        assert versionCode.length == 1;
        // version needs at least two characters; a shorter string throws from charAt.
        byte[] encodeVersion = ByteUtils.ofChars(version.charAt(0), version.charAt(1));
        assert encodeVersion.length == 2;
        byte[] encodeId = ByteUtils.ofLong(id);
        assert encodeId.length == 8;
        byte[] reserved = ByteUtils.twoBytes();
        assert reserved.length == 2;
        payload.prepare();
        byte[] payloadKind = ByteUtils.ofByte(payload.kind);
        assert payloadKind.length == 1;
        byte[] payloadLength = ByteUtils.ofByte(payload.length);
        assert payloadLength.length == 1;
        byte[] payloadData = payload.data.clone();
        // Length bytes are masked with 0xFF so values above 127 count as unsigned, which caps each
        // payload at 255 bytes.
        assert payloadData.length == (payload.length & 0xFF);
        byte[] packageTypeData = ByteUtils.ofShort(packageType);
        assert packageTypeData.length == 2;
        byte[] packageSubType = ByteUtils.twoBytes();
        assert packageSubType.length == 2;
        custom.prepare();
        byte[] customKind = ByteUtils.ofByte(custom.length);
        assert customKind.length == 1;
        byte[] customData = custom.data.clone();
        assert customData.length == (custom.length & 0xFF);
        byte[] tail = ByteUtils.fourBytes();
        assert tail.length == 4;
        final byte[] result = ByteUtils.concat(versionCode, encodeVersion, encodeId, reserved, payloadKind, payloadLength, payloadData, packageTypeData, packageSubType, customKind, customData, tail);
        return new EncodedPacket(result);
    }

    /**
     * Returns null instead of throwing, so callers must check the result.
     */
    public static EncodedPacket createDefault() {
        try {
            return build("EX", 0, new TextPayload(""), (short) 0, new DefaultCustomPayload());
        } catch (Exception e) {
            return null;
        }
    }
}
