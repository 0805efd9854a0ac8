// Stand-in for MMKV (the served artifact needs its native library): what to do with a damaged
// store file.
package com.tencent.mmkv;

public enum MMKVRecoverStrategic {
    OnErrorDiscard,
    OnErrorRecover
}
