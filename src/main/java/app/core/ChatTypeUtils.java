package app.core;

import android.text.TextUtils;

import com.tencent.imsdk.v2.V2TIMImageElem;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tuikit.tuichat.bean.MessageInfo;
import com.tencent.qcloud.tuikit.tuicontact.util.ContactUtils;

import java.io.File;

/**
 * Chat kinds (one-to-one or group) and the local file of an image message.
 */
public final class ChatTypeUtils {

    private ChatTypeUtils() {
    }

    public static boolean isC2CChat(int chatType) {
        return ContactUtils.isC2CChat(chatType);
    }

    public static boolean isGroupChat(int chatType) {
        return ContactUtils.isGroupChat(chatType);
    }

    public static boolean isGroup(int chatType) {
        return isGroupChat(chatType);
    }

    /**
     * The original file of an image this user sent, while it is still on the device; null for
     * other messages and for images of others (those are downloaded first).
     */
    public static String getLocalPath(MessageInfo info) {
        V2TIMMessage timMessage = info == null ? null : info.getTimMessage();
        if (timMessage == null || !timMessage.isSelf() || timMessage.getElemType() != V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE) {
            return null;
        }
        V2TIMImageElem imageElem = timMessage.getImageElem();
        String path = imageElem == null ? null : imageElem.getPath();
        return !TextUtils.isEmpty(path) && new File(path).isFile() ? path : null;
    }
}
