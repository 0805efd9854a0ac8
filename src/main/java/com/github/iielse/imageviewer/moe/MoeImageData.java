package com.github.iielse.imageviewer.moe;

import app.core.UrlViewerItem;

/**
 * A viewer item of the image pagers (id = 1-based position, the image URL, video or not, a label).
 */
public class MoeImageData extends UrlViewerItem {

    public MoeImageData(int id, String url, boolean video, String desc) {
        super(id, url, video, desc);
    }
}
