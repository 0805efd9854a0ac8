/*
 * Hooks for MMKV log output and for choosing a recovery strategy after CRC or file-length errors.
 */
package app.core;

import com.tencent.mmkv.MMKVLogLevel;
import com.tencent.mmkv.MMKVRecoverStrategic;

public interface MmkvHandler {
    void log(MMKVLogLevel level, String file, int line, String function, String message);

    MMKVRecoverStrategic onMmkvCrcCheck(String mmapID);

    MMKVRecoverStrategic onMmkvFileLengthError(String mmapID);
}
