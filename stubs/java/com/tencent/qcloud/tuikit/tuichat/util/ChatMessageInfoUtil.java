// Stand-in for TUIKit (Tencent IM UI kit, not served): turns IM SDK messages into the kit's MessageInfo.
package com.tencent.qcloud.tuikit.tuichat.util;

import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.imsdk.v2.V2TIMCustomElem;
import com.tencent.imsdk.v2.V2TIMImageElem;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSoundElem;
import com.tencent.imsdk.v2.V2TIMVideoElem;
import com.tencent.qcloud.tuikit.tuichat.bean.MessageInfo;

import java.io.File;
import java.nio.charset.StandardCharsets;

public class ChatMessageInfoUtil {

    /** A custom message (e.g. JSON) from the logged-in user, not sent yet. */
    public static MessageInfo buildCustomMessage(String data, String description, byte[] extension) {
        V2TIMMessage timMessage = V2TIMManager.getMessageManager().createCustomMessage(
                data == null ? new byte[0] : data.getBytes(StandardCharsets.UTF_8), description, extension);
        MessageInfo info = createMessageInfo(timMessage);
        info.setSelf(true);
        info.setFromUser(V2TIMManager.getInstance().getLoginUser());
        info.setMsgTime(System.currentTimeMillis() / 1000);
        info.setStatus(MessageInfo.MSG_STATUS_SENDING);
        return info;
    }

    /** Null for a null message. */
    public static MessageInfo createMessageInfo(V2TIMMessage timMessage) {
        if (timMessage == null) {
            return null;
        }
        MessageInfo info = new MessageInfo();
        info.setTimMessage(timMessage);
        info.setId(timMessage.getMsgID());
        info.setFromUser(timMessage.getSender());
        info.setNickName(timMessage.getNickName());
        info.setFaceUrl(timMessage.getFaceUrl());
        info.setMsgTime(timMessage.getTimestamp());
        info.setSelf(timMessage.isSelf());
        info.setRead(timMessage.isRead());
        info.setPeerRead(timMessage.isPeerRead());
        switch (timMessage.getStatus()) {
            case V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC:
                info.setStatus(MessageInfo.MSG_STATUS_SEND_SUCCESS);
                break;
            case V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL:
                info.setStatus(MessageInfo.MSG_STATUS_SEND_FAIL);
                break;
            default:
                info.setStatus(MessageInfo.MSG_STATUS_SENDING);
                break;
        }
        switch (timMessage.getElemType()) {
            case V2TIMMessage.V2TIM_ELEM_TYPE_TEXT:
                info.setMsgType(MessageInfo.MSG_TYPE_TEXT);
                info.setExtra(timMessage.getTextElem().getText());
                break;
            case V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM: {
                V2TIMCustomElem customElem = timMessage.getCustomElem();
                info.setMsgType(MessageInfo.MSG_TYPE_CUSTOM);
                info.setExtra(TextUtils.isEmpty(customElem.getDescription()) ? "[自定义消息]" : customElem.getDescription());
                break;
            }
            case V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE: {
                V2TIMImageElem imageElem = timMessage.getImageElem();
                info.setMsgType(MessageInfo.MSG_TYPE_IMAGE);
                info.setExtra("[图片]");
                if (!imageElem.getImageList().isEmpty()) {
                    info.setImgWidth(imageElem.getImageList().get(0).getWidth());
                    info.setImgHeight(imageElem.getImageList().get(0).getHeight());
                }
                String path = imageElem.getPath();
                if (timMessage.isSelf() && path != null && new File(path).isFile()) {
                    info.setDataPath(path);
                    info.setDataUri(Uri.fromFile(new File(path)));
                    if (info.getImgWidth() == 0) {
                        BitmapFactory.Options bounds = new BitmapFactory.Options();
                        bounds.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(path, bounds);
                        info.setImgWidth(Math.max(bounds.outWidth, 0));
                        info.setImgHeight(Math.max(bounds.outHeight, 0));
                    }
                }
                break;
            }
            case V2TIMMessage.V2TIM_ELEM_TYPE_VIDEO: {
                V2TIMVideoElem videoElem = timMessage.getVideoElem();
                info.setMsgType(MessageInfo.MSG_TYPE_VIDEO);
                info.setExtra("[视频]");
                info.setImgWidth(videoElem.getSnapshotWidth());
                info.setImgHeight(videoElem.getSnapshotHeight());
                if (timMessage.isSelf() && videoElem.getVideoPath() != null && new File(videoElem.getVideoPath()).isFile()) {
                    info.setDataPath(videoElem.getSnapshotPath());
                    info.setDataUri(Uri.fromFile(new File(videoElem.getVideoPath())));
                }
                break;
            }
            case V2TIMMessage.V2TIM_ELEM_TYPE_SOUND: {
                V2TIMSoundElem soundElem = timMessage.getSoundElem();
                info.setMsgType(MessageInfo.MSG_TYPE_AUDIO);
                info.setExtra("[语音]");
                if (timMessage.isSelf() && soundElem.getPath() != null && new File(soundElem.getPath()).isFile()) {
                    info.setDataPath(soundElem.getPath());
                }
                break;
            }
            case V2TIMMessage.V2TIM_ELEM_TYPE_FACE:
                info.setMsgType(MessageInfo.MSG_TYPE_CUSTOM_FACE);
                info.setExtra("[动画表情]");
                break;
            // File, location and other element types land here and show as unsupported text in
            // this stub, while TUIKit's own converter turns file and location messages into
            // message types of their own.
            default:
                info.setMsgType(MessageInfo.MSG_TYPE_TEXT);
                info.setExtra("[不支持的消息类型]");
                break;
        }
        return info;
    }
}
