// Stand-in for the Tencent IM SDK (native libImSDK, no IM server here): a message. The server of this process keeps one copy per
// owner: the sender's copy is the object the sender created and sent, the receiver gets its own copy.
package com.tencent.imsdk.v2;

import java.io.Serializable;

public class V2TIMMessage implements Serializable {
    public static final int V2TIM_MSG_STATUS_SENDING = 1;
    public static final int V2TIM_MSG_STATUS_SEND_SUCC = 2;
    public static final int V2TIM_MSG_STATUS_SEND_FAIL = 3;

    public static final int V2TIM_ELEM_TYPE_NONE = 0;
    public static final int V2TIM_ELEM_TYPE_TEXT = 1;
    public static final int V2TIM_ELEM_TYPE_CUSTOM = 2;
    public static final int V2TIM_ELEM_TYPE_IMAGE = 3;
    public static final int V2TIM_ELEM_TYPE_SOUND = 4;
    public static final int V2TIM_ELEM_TYPE_VIDEO = 5;
    public static final int V2TIM_ELEM_TYPE_FACE = 8;

    public static final int V2TIM_PRIORITY_DEFAULT = 0;

    private String msgID = "";
    private long timestamp;
    private String sender;
    private String nickName;
    private String faceUrl;
    private String userID;
    private boolean self;
    private boolean read;
    private boolean peerRead;
    private int status;
    private final int elemType;
    private final V2TIMElem elem;

    V2TIMMessage(int elemType, V2TIMElem elem) {
        this.elemType = elemType;
        this.elem = elem;
    }

    public String getMsgID() {
        return msgID;
    }

    /** Server time of the message, in seconds. */
    public long getTimestamp() {
        return timestamp;
    }

    public String getSender() {
        return sender;
    }

    public String getNickName() {
        return nickName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    /** The other user of the one-to-one conversation the message belongs to. */
    public String getUserID() {
        return userID;
    }

    public boolean isSelf() {
        return self;
    }

    public boolean isRead() {
        return read;
    }

    public boolean isPeerRead() {
        return peerRead;
    }

    public int getStatus() {
        return status;
    }

    public int getElemType() {
        return elemType;
    }

    public V2TIMTextElem getTextElem() {
        return elemType == V2TIM_ELEM_TYPE_TEXT ? (V2TIMTextElem) elem : null;
    }

    public V2TIMCustomElem getCustomElem() {
        return elemType == V2TIM_ELEM_TYPE_CUSTOM ? (V2TIMCustomElem) elem : null;
    }

    public V2TIMImageElem getImageElem() {
        return elemType == V2TIM_ELEM_TYPE_IMAGE ? (V2TIMImageElem) elem : null;
    }

    public V2TIMVideoElem getVideoElem() {
        return elemType == V2TIM_ELEM_TYPE_VIDEO ? (V2TIMVideoElem) elem : null;
    }

    public V2TIMSoundElem getSoundElem() {
        return elemType == V2TIM_ELEM_TYPE_SOUND ? (V2TIMSoundElem) elem : null;
    }

    public V2TIMFaceElem getFaceElem() {
        return elemType == V2TIM_ELEM_TYPE_FACE ? (V2TIMFaceElem) elem : null;
    }

    // --- kept up by the server of this process ---

    /** Stamps the sender's copy as the server accepts it. */
    void stamp(String msgID, long timestamp, String sender, String peer, String nickName, String faceUrl) {
        this.msgID = msgID;
        this.timestamp = timestamp;
        this.sender = sender;
        this.userID = peer;
        this.nickName = nickName;
        this.faceUrl = faceUrl;
        this.self = true;
        this.read = true;
        if (elem instanceof V2TIMImageElem) {
            ((V2TIMImageElem) elem).upload(msgID);
        } else if (elem instanceof V2TIMVideoElem) {
            ((V2TIMVideoElem) elem).upload(msgID);
        } else if (elem instanceof V2TIMSoundElem) {
            ((V2TIMSoundElem) elem).upload(msgID);
        }
    }

    /** The receiver's copy: same id, time, sender and content, not read yet. */
    V2TIMMessage copyForReceiver() {
        V2TIMMessage copy = new V2TIMMessage(elemType, elem);
        copy.msgID = msgID;
        copy.timestamp = timestamp;
        copy.sender = sender;
        copy.userID = sender;
        copy.nickName = nickName;
        copy.faceUrl = faceUrl;
        copy.self = false;
        copy.read = false;
        copy.status = V2TIM_MSG_STATUS_SEND_SUCC;
        return copy;
    }

    void setStatus(int status) {
        this.status = status;
    }

    void setRead(boolean read) {
        this.read = read;
    }

    void setPeerRead(boolean peerRead) {
        this.peerRead = peerRead;
    }
}
