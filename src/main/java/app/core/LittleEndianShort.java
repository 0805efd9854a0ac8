/*
 * Holds an unsigned 16-bit value and converts it to and from two bytes, low byte first.
 */
package app.core;

public final class LittleEndianShort implements Cloneable {
    /**
     * 数值
     */
    public int value;

    public LittleEndianShort(byte[] data) {
        this(data, 0);
    }

    public LittleEndianShort(int value) {
        this.value = value;
    }

    public LittleEndianShort(byte[] data, int offset) {
        // The masks drop sign extension from Java's signed bytes. Example: data {0x34, 0x12} at
        // offset 0 gives 0x1200 + 0x34 = 4660. Reading needs offset + 1 inside the array,
        // otherwise it throws ArrayIndexOutOfBoundsException.
        this.value = data[(offset + 1)] << 8 & 65280;
        this.value += (data[offset] & 255);
    }

    /**
     * 获取原始字节
     *
     * @return 原始数据
     */
    public byte[] toBytes() {
        byte[] result = new byte[2];
        result[0] = (byte) (this.value & 255);
        // Only the low 16 bits are written, so a larger value given to the int constructor loses
        // its upper bits here, while equals still compares the full int.
        result[1] = (byte) ((this.value & 65280) >> 8);
        return result;
    }

    public int getValue() {
        return this.value;
    }

    @Override
    public boolean equals(Object obj) {
        return (obj != null) && ((obj instanceof LittleEndianShort)) && (this.value == ((LittleEndianShort) obj).getValue());
    }

    @Override
    public int hashCode() {
        return this.value;
    }
}
