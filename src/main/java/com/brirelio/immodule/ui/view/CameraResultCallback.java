/*
 * Sends whatever the camera screen returns. An Intent result is read as a recorded video with
 * snapshot path, size and duration extras, and any other result is taken as the path of a captured
 * image. Either message goes to the input view's message handler, and the view's panels are then
 * closed. Nothing is sent when no handler is set.
 */
package com.brirelio.immodule.ui.view;

import android.content.Intent;
import android.net.Uri;

import app.core.ChatMessageBuilder;
import app.core.ResultCallback3;

import com.tencent.qcloud.tuikit.tuichat.bean.MessageInfo;

import java.io.File;

public class CameraResultCallback implements ResultCallback3 {
    private final ImInputView view;

    public CameraResultCallback(ImInputView view) {
        this.view = view;
    }
    @Override
    public void onSuccess(Object data) {
        // Missing extras fall back to 0 for width, height and duration.
        if (data instanceof Intent) {
            Intent dataIntent = (Intent)data;
            String snapshotPath = dataIntent.getStringExtra("camera_image_path");
            String videoPath = dataIntent.getStringExtra("camera_video_path");
            int imageWidth = dataIntent.getIntExtra("image_width", 0);
            int imageHeight = dataIntent.getIntExtra("image_height", 0);
            long duration = dataIntent.getLongExtra("video_time", 0L);
            MessageInfo info = ChatMessageBuilder.buildVideoMessage(snapshotPath, videoPath, imageWidth, imageHeight, duration);
            if (this.view.messageHandler != null) {
                this.view.messageHandler.onSendMessage(info);
                this.view.resetPanel();
            }
        } else {
            // The data's string form is used as a file path and wrapped in a file Uri.
            MessageInfo imageInfo = ChatMessageBuilder.buildImageMessage(Uri.fromFile(new File(data.toString())), true);
            if (this.view.messageHandler != null) {
                this.view.messageHandler.onSendMessage(imageInfo);
                this.view.resetPanel();
            }
        }
    }

    @Override
    public void onError(String taskId, int errCode, String msg) {

    }
}
