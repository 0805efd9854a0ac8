// Stand-in for the Tencent IM SDK (native libImSDK, no IM server here): a user profile. A field left null is not changed by setSelfInfo.
package com.tencent.imsdk.v2;

import java.io.Serializable;

public class V2TIMUserFullInfo implements Serializable {
    private String userID;
    private String nickName;
    private String faceUrl;

    public V2TIMUserFullInfo() {
    }

    V2TIMUserFullInfo(String userID, String nickName, String faceUrl) {
        this.userID = userID;
        this.nickName = nickName;
        this.faceUrl = faceUrl;
    }

    public String getUserID() {
        return userID;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickname(String nickName) {
        this.nickName = nickName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }
}
