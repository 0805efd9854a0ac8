package app.core;

import com.google.android.exoplayer2.extractor.ExtractorInput;

import java.io.IOException;

/**
 * Holds state between calls. State 0 means the first byte is still to be read. State 1 means the
 * length is known.
 */
public final class VarIntReader {

    /** 首字节长度标记位掩码，依次对应 1~8 字节 */
    public static final long[] lengthMasks = {
            0x80L, 0x40L, 0x20L, 0x10L, 0x8L, 0x4L, 0x2L, 0x1L
    };

    public final byte[] buffer = new byte[8];
    public int state;
    public int length;

    /**
     * 从 input 中读取一个变长整数（VarInt）值。
     *
     * @param input ExtractorInput，提供数据流
     * @param allowEndOfInput 是否允许在流结束时读取（影响读取行为）
     * @param removeMarker 是否移除 VarInt 的长度前缀标记位
     * @param maximumAllowedLength 允许解析的最大字节长度（1~8）
     * @return 解析后的无符号整数值，或特殊状态值：
     *         - -1：数据不足（EOF）
     *         - -2：长度超限（超过 maximumAllowedLength）
     */
    public long read(ExtractorInput input, boolean allowEndOfInput, boolean removeMarker, int maximumAllowedLength) throws IOException {
        if (state == 0) {
            // 尝试读取第一个字节
            int bytesRead = input.readFully(buffer, 0, 1, allowEndOfInput) ? 1 : -1;
            if (bytesRead == -1) {
                return -1; // 数据不足，无法读取
            }

            // 根据首字节找到 VarInt 的实际长度
            length = findLengthMask(buffer[0] & 0x0FF); // 0x0FF = 0xFF，确保无符号
            if (length == -1) {
                throw new IllegalStateException("No valid varint length mask found");
            }
            state = 1; // 进入下一阶段
        }

        // The first byte is already consumed. The state resets, so the next call starts a new
        // varint.
        if (length > maximumAllowedLength) {
            state = 0;
            return -2; // 长度超限
        }

        // 如果 VarInt 不止一个字节，继续读取剩余部分
        if (length != 1) {
            // Reads the remaining length-1 bytes into buffer[1..].
            input.readFully(buffer, 1, length - 1);
        }

        // 重置状态供下次读取
        state = 0;
        return decodeValue(buffer, length, removeMarker);
    }

    public int getLength() {
        return length;
    }

    /**
     * 根据首字节（无符号）确定 VarInt 的总字节长度。
     * 首字节从高位起第一个为 1 的位表示长度：
     * 1xxxxxxx → 1 字节，01xxxxxx → 2 字节，...
     */
    public static int findLengthMask(int firstByteUnsigned) {
        // Example: 0x41 has 0x80 clear and 0x40 set, so the length is 2.
        for (int i = 0; i < lengthMasks.length; i++) {
            if ((lengthMasks[i] & firstByteUnsigned) != 0) {
                return i + 1; // 从左到右第 i 位为 1，表示有 i+1 个字节
            }
        }
        // Only a zero first byte gets here, and read then throws.
        return -1; // 首字节为 0
    }

    /**
     * 从字节数组中解码出无符号长整型值（VarInt 最大支持 64 位）。
     * 注意：当 len=8 时，实际可表示 64 位无符号数。但 Java 中 long 是有符号的，
     * 因此最高位为 1 的 64 位值会变成负数。
     *
     * @param buffer 包含 VarInt 数据的字节数组
     * @param len 要解码的字节数（1~8）
     * @param removeMarker 是否移除第一个字节的 marker 位
     * @return 64 位长整型值（无符号语义）
     */
    public static long decodeValue(byte[] buffer, int len, boolean removeMarker) {
        long value = buffer[0] & 0xFFL; // 转为无符号 long

        // Example: bytes 0x41 0x23 with the marker removed give 0x01, then 0x0123 = 291.
        if (removeMarker) {
            // 清除首字节的 VarInt 长度标记位
            value &= ~lengthMasks[len - 1];
        }

        // 逐字节左移并合并（大端序）
        for (int i = 1; i < len; i++) {
            value <<= 8;
            value |= (buffer[i] & 0xFFL); // 每个字节也转为无符号
        }

        return value;
    }

    /**
     * 重置内部状态，准备开始新的 VarInt 读取。
     */
    public void reset() {
        state = 0;
        length = 0;
    }
}
