// Stand-in for MMKV (the served artifact needs its native library): log levels of its handler.
package com.tencent.mmkv;

public enum MMKVLogLevel {
    LevelDebug,
    LevelInfo,
    LevelWarning,
    LevelError,
    LevelNone
}
