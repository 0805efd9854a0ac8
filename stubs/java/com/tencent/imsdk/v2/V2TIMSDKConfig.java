// Stand-in for the Tencent IM SDK (native libImSDK, no IM server here): options for initSDK (this stand-in has none to set).
package com.tencent.imsdk.v2;

public class V2TIMSDKConfig {
}
