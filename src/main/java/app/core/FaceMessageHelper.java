package app.core;

import com.tencent.imsdk.v2.V2TIMFaceElem;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tuikit.tuichat.bean.MessageInfo;

/**
 * The face of a face message: its group (the folder of the group's pictures is named by the
 * group's number) and its name.
 */
public class FaceMessageHelper {

    public V2TIMFaceElem faceElem;

    /** Null when info is not a face message. */
    public static FaceMessageHelper fromMessageInfo(MessageInfo info) {
        V2TIMMessage timMessage = info == null ? null : info.getTimMessage();
        if (timMessage == null || timMessage.getFaceElem() == null) {
            return null;
        }
        FaceMessageHelper helper = new FaceMessageHelper();
        helper.faceElem = timMessage.getFaceElem();
        return helper;
    }

    public String getGroupName() {
        return String.valueOf(faceElem.getIndex());
    }

    public byte[] getNameBytes() {
        return faceElem.getData() == null ? new byte[0] : faceElem.getData();
    }
}
