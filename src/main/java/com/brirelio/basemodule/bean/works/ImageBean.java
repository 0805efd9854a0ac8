/*
 * Thumbnail url and pixel size of one image; sizes that were never set stay 0, so check before
 * dividing by width.
 */
package com.brirelio.basemodule.bean.works;

import java.io.Serializable;

public class ImageBean implements Serializable {
    private String thumbnailUrl;
    private int width;
    private int height;

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
