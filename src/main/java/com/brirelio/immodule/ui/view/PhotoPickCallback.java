/*
 * Handles the gallery picker result for ImInputView, using only the first picked item. A file over
 * 100 MiB is refused with a toast. Otherwise the item is built into an image or video message on
 * an IO thread and sent on the main thread through the view's message handler, after which the
 * input panels are closed.
 */
package com.brirelio.immodule.ui.view;

import android.net.Uri;
import android.text.TextUtils;

import app.core.BaseController;
import app.core.BitmapSaver;
import app.core.ChatMessageBuilder;
import app.core.FileSizeUtils;
import app.core.ToastUtils;

import com.huantansheng.easyphotos.models.album.entity.Photo;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import com.tencent.qcloud.tuikit.tuichat.bean.MessageInfo;

import java.util.ArrayList;

public class PhotoPickCallback extends BaseController {
    private final ImInputView inputView;

    public PhotoPickCallback(ImInputView aThis) {
        super();
        this.inputView = aThis;
    }

    @Override
    public void onResult(ArrayList<Photo> photos, boolean isOriginal) {
        if (photos != null && photos.size() != 0) {
            Photo photo = photos.get(0);
            // The limit is 1024*1024*100 = 104,857,600 bytes, and the toast wording depends on
            // whether the type contains "video".
            if (FileSizeUtils.getFileSize(photo.path) > 1024 * 1024 * 100) {
                if (!TextUtils.isEmpty(photo.type) && photo.type.contains("video")) {
                    ToastUtils.show("视频太大了");
                } else {
                    ToastUtils.show("图片太大了");
                }
                return;
            }

            Observable.just(photo).map((Photo p) -> {
                return this.buildPhotoMessage(p);
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((MessageInfo e) -> {
                this.sendMessage(e);
            }, (Throwable t) -> {
                t.printStackTrace();
            });
        }

    }

    private void sendMessage(MessageInfo msgInfo) throws Exception {
        this.inputView.messageHandler.onSendMessage(msgInfo);
        this.inputView.resetPanel();
    }

    private MessageInfo buildPhotoMessage(Photo e) throws Exception {
        Uri contentUri = BitmapSaver.getUriFromPath(e.path);
        if (!TextUtils.isEmpty(e.type) && e.type.contains("video")) {
            return this.inputView.buildVideoMessage2(e.path);
        } else {
            return ChatMessageBuilder.buildImageMessage(contentUri, true);
        }
    }

    @Override
    public void onCancel() {

    }
}
