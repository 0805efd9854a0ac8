// Stand-in for the Tencent IM SDK (native libImSDK, no IM server here): offline push options of a sent message (there is no push service here, so it carries nothing).
package com.tencent.imsdk.v2;

public class V2TIMOfflinePushInfo {
}
