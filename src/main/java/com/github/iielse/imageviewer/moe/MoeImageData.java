package com.github.iielse.imageviewer.moe;

import app.core.UrlViewerItem;

/**
 * The viewer item under the name the image adapters use; the viewer casts it to UrlViewerItem.
 */
public class MoeImageData extends UrlViewerItem {

    public MoeImageData(long id, String url, boolean video, String desc) {
        super(id, url, video, desc);
    }
}
