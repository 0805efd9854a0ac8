/*
 * Builds an image-message wrapper from a chat MessageInfo, wrapping each SDK image of an image
 * element in an ImageItem, in the SDK's order.
 */
package app.core;

import com.tencent.imsdk.v2.V2TIMImageElem;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tuikit.tuichat.bean.MessageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片消息
 */
public class ImageMessage {

    /**
     * Null until setImages is called; stays null when the SDK element has no image list.
     */
    public List<ImageItem> images;

    public List<ImageItem> getImages() {
        return images;
    }

    public void bindImageElem(V2TIMImageElem imageElem){

    }


    public void setImages(List<ImageItem> images) {
        this.images = images;
    }

    /**
     * 从聊天消息中解析图片消息，不是图片消息时返回 null
     */
    public static ImageMessage fromMessageInfo(MessageInfo messageInfo) {
        // Null input, a missing SDK message or any element type other than image all give null
        // rather than an empty message.
        if (messageInfo == null) {
            return null;
        }

        V2TIMMessage timMessage = messageInfo.getTimMessage();
        if (timMessage == null) {
            return null;
        }
        int type = timMessage.getElemType();
        if (type == V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE) {
            ImageMessage imageMessage = new ImageMessage();
            // 图片消息
            V2TIMImageElem imageElem = timMessage.getImageElem();
            imageMessage.bindImageElem(imageElem);
            List<V2TIMImageElem.V2TIMImage> images = imageElem.getImageList();
            // A null image list still yields a non-null ImageMessage, only with images left null.
            if (images != null) {
                List<ImageItem> imageList = new ArrayList<>();
                for (V2TIMImageElem.V2TIMImage image : images) {
                    ImageItem item = new ImageItem();
                    item.setImage(image);
                    imageList.add(item);
                }
                imageMessage.setImages(imageList);
            }
            return imageMessage;
        }

        return null;
    }
}
