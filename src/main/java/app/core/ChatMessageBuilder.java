/*
 * Turns input content into kit MessageInfo rows ready for ChatPresenter.sendMessage. Each builder
 * creates the IM SDK message, then outgoing marks it as the logged-in user's own message, stamped
 * now and in the sending state. The media builders also keep the local file and size, so the row
 * can show them before upload.
 */
package app.core;

import android.graphics.BitmapFactory;
import android.net.Uri;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tuikit.tuichat.bean.MessageInfo;
import com.tencent.qcloud.tuikit.tuichat.util.ChatMessageInfoUtil;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Builds the messages the chat input sends (text, image, video, voice, face), each one from the
 * logged-in user, not sent yet.
 */
public final class ChatMessageBuilder {

    private ChatMessageBuilder() {
    }

    public static MessageInfo buildTextMessage(String text) {
        return outgoing(V2TIMManager.getMessageManager().createTextMessage(text));
    }

    public static MessageInfo buildTextAtMessage(List<String> atUserList, String text) {
        return outgoing(V2TIMManager.getMessageManager().createTextAtMessage(text, atUserList));
    }

    /** compressed: the original file is sent either way here; the kit's thumbnails are made on the server side. */
    public static MessageInfo buildImageMessage(Uri uri, boolean compressed) {
        // A uri that resolves to no file path gives null instead of a message.
        String path = BitmapSaver.getPathFromUri(uri);
        if (path == null) {
            return null;
        }
        MessageInfo info = outgoing(V2TIMManager.getMessageManager().createImageMessage(path));
        info.setDataPath(path);
        info.setDataUri(Uri.fromFile(new File(path)));
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // Decoding bounds only reads the image size without loading its pixels; on a decode error
        // the size is -1, which max turns into 0.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        info.setImgWidth(Math.max(bounds.outWidth, 0));
        info.setImgHeight(Math.max(bounds.outHeight, 0));
        return info;
    }

    /** duration in milliseconds. */
    public static MessageInfo buildVideoMessage(String snapshotPath, String videoPath, int width, int height, long duration) {
        String type = BitmapSaver.getExtension(videoPath);
        // The SDK takes whole seconds, so milliseconds are truncated: 2999 ms becomes 2 s.
        MessageInfo info = outgoing(V2TIMManager.getMessageManager().createVideoMessage(videoPath, type, (int) (duration / 1000), snapshotPath));
        info.setDataPath(snapshotPath);
        info.setDataUri(Uri.fromFile(new File(videoPath)));
        info.setImgWidth(width);
        info.setImgHeight(height);
        return info;
    }

    /** duration in milliseconds. */
    public static MessageInfo buildAudioMessage(String recordPath, int duration) {
        // Same truncation: a 1500 ms recording is sent as 1 s, and anything under 1000 ms as 0.
        MessageInfo info = outgoing(V2TIMManager.getMessageManager().createSoundMessage(recordPath, duration / 1000));
        info.setDataPath(recordPath);
        return info;
    }

    public static MessageInfo buildFaceMessage(int groupId, String faceName) {
        // The face name travels as its UTF-8 bytes in the face data.
        return outgoing(V2TIMManager.getMessageManager().createFaceMessage(groupId, faceName.getBytes(StandardCharsets.UTF_8)));
    }

    private static MessageInfo outgoing(V2TIMMessage timMessage) {
        MessageInfo info = ChatMessageInfoUtil.createMessageInfo(timMessage);
        info.setSelf(true);
        info.setFromUser(V2TIMManager.getInstance().getLoginUser());
        // Message time is in seconds; send replaces it with the server timestamp on success.
        info.setMsgTime(System.currentTimeMillis() / 1000);
        info.setStatus(MessageInfo.MSG_STATUS_SENDING);
        return info;
    }
}
