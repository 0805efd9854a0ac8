/*
 * An image url with its width and height, which read 0 when not given. customDesc is the only
 * field with a setter, so a caller can attach its own caption.
 */
package com.brirelio.basemodule.bean.shop;

import java.io.Serializable;

public class ThumbnailBean implements Serializable {
    private String url;
    private int width;
    private int height;
    private String customDesc;

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getCustomDesc() {
        return customDesc;
    }

    public void setCustomDesc(String customDesc) {
        this.customDesc = customDesc;
    }
}
