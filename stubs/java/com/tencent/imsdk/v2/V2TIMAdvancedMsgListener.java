// Stand-in for the Tencent IM SDK (native libImSDK, no IM server here): message events of the logged-in user, called on the main thread.
package com.tencent.imsdk.v2;

public abstract class V2TIMAdvancedMsgListener {

    /** A message sent to the logged-in user arrived. */
    public void onRecvNewMessage(V2TIMMessage msg) {
    }
}
