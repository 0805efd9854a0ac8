// Stand-in for the Tencent IM SDK (native libImSDK, no IM server here): image of an image message. The image list (original,
// thumbnail, large) is filled when the message is sent; all three point at the sender's file.
package com.tencent.imsdk.v2;

import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class V2TIMImageElem extends V2TIMElem {
    public static final int V2TIM_IMAGE_TYPE_ORIGIN = 0;
    public static final int V2TIM_IMAGE_TYPE_THUMB = 1;
    public static final int V2TIM_IMAGE_TYPE_LARGE = 2;

    private final String path;
    private final List<V2TIMImage> imageList = new ArrayList<>();

    V2TIMImageElem(String path) {
        this.path = path;
    }

    /** Local path of the image on the sender's side. */
    public String getPath() {
        return path;
    }

    public List<V2TIMImage> getImageList() {
        return imageList;
    }

    /** The "upload" at send time: describes the stored file once per image type. */
    void upload(String msgID) {
        imageList.clear();
        File file = new File(path);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        for (int type = V2TIM_IMAGE_TYPE_ORIGIN; type <= V2TIM_IMAGE_TYPE_LARGE; type++) {
            imageList.add(new V2TIMImage(msgID + "_image_" + type, type, path, (int) file.length(),
                    Math.max(bounds.outWidth, 0), Math.max(bounds.outHeight, 0)));
        }
    }

    public static class V2TIMImage implements Serializable {
        private final String uuid;
        private final int type;
        private final String storedPath;
        private final int size;
        private final int width;
        private final int height;

        V2TIMImage(String uuid, int type, String storedPath, int size, int width, int height) {
            this.uuid = uuid;
            this.type = type;
            this.storedPath = storedPath;
            this.size = size;
            this.width = width;
            this.height = height;
        }

        public String getUUID() {
            return uuid;
        }

        public int getType() {
            return type;
        }

        public int getSize() {
            return size;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public String getUrl() {
            return Uri.fromFile(new File(storedPath)).toString();
        }

        public void downloadImage(String path, V2TIMDownloadCallback callback) {
            download(storedPath, path, callback);
        }
    }
}
