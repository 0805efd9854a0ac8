// Stand-in for the Tencent IM SDK (native libImSDK, no IM server here): an entry of the black list.
package com.tencent.imsdk.v2;

public class V2TIMFriendInfo {
    private final String userID;

    V2TIMFriendInfo(String userID) {
        this.userID = userID;
    }

    public String getUserID() {
        return userID;
    }
}
