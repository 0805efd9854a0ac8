/*
 * One banner: an image url and the link it points to, both read-only strings.
 */
package com.brirelio.basemodule.bean.shop.yfs;

import java.io.Serializable;

public class YfsBanner implements Serializable {
    private String thumbnailUrl;
    private String link;

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getLink() {
        return link;
    }
}
