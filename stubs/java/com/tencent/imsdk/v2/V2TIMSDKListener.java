// Stand-in for the Tencent IM SDK (native libImSDK, no IM server here): SDK events, added with V2TIMManager.addIMSDKListener and called on the main thread.
package com.tencent.imsdk.v2;

public abstract class V2TIMSDKListener {

    /** The logged-in user's profile changed (after setSelfInfo). */
    public void onSelfInfoUpdated(V2TIMUserFullInfo info) {
    }

    /** The account logged in elsewhere; no second client exists in this process, so it is never sent. */
    public void onKickedOffline() {
    }

    /** The user sign expired; signs do not expire here, so it is never sent. */
    public void onUserSigExpired() {
    }
}
