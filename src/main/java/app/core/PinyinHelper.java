/*
 * Maps CJK ideographs to pinyin strings through three packed lookup tables.
 */
package app.core;

/**
 * 自定义拼音类
 */
public final class PinyinHelper {

    /**
     * Rebuilds a 9-bit entry from a full low byte and one bit of a packed high-bit array: entry 19
     * reads lowTable[19] and bit 3 of highTable[2], adding 256 when that bit is set.
     */
    public static short readTableEntry(byte[] highTable, byte[] lowTable, int entryIndex) {
        int byteIndex = entryIndex / 8;
        int bitIndex = entryIndex % 8;
        short low = (short) (lowTable[entryIndex] & 0xFF);
        boolean highBit = (highTable[byteIndex] & PinyinData.bitMasks[bitIndex]) != 0;
        return highBit ? (short) (low | 0x100) : low;
    }

    /**
     * 获取汉字的拼音
     *
     * @param ch 汉字
     * @return 拼音的索引号
     */
    public static int getPinyinIndex(char ch) {
        // Offsets from 0x4E00 are split across three tables of 7000 entries; offset 15000 reads
        // index 1000 of the third.
        int i = ch - 0x4E00;
        if (i >= 0 && i < 7000) {
            return readTableEntry(PinyinTable1.highBits, PinyinTable1.lowBytes, i);
        } else if (7000 <= i && i < 14000) {
            return readTableEntry(PinyinTable2.highBits, PinyinTable2.lowBytes, i - 7000);
        } else {
            return readTableEntry(PinyinTable3.highBits, PinyinTable3.lowBytes, i - 14000);
        }
    }

    /**
     * 是否是汉字
     *
     * @param ch 字符
     * @return true:是    false:不是
     */
    public static boolean isChineseChar(char ch) {
        // Only characters from 0x4E00 to 0x9FA5 with a non-zero index, or 0x3007, count; the range
        // test runs before any table lookup.
        return (0x4E00 <= ch && ch <= 0x9FA5) && getPinyinIndex(ch) > 0 || 0x3007 == ch;
    }

    /**
     * 获取字符的拼音
     *
     * @param ch 字符
     * @return 拼音
     */
    public static String toPinyin(char ch) {
        if (isChineseChar(ch)) {
            if (0x3007 == ch) return "LING";
            return PinyinData.pinyins[getPinyinIndex(ch)];
        } else {
            // Any other character is returned unchanged as a one-character string.
            return String.valueOf(ch);
        }
    }

}
