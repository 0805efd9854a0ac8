package com.github.iielse.imageviewer.moe;

import app.core.UrlViewerItem;

/**
<<<<<<< HEAD
 * The viewer item under the name the image adapters use; the viewer casts it to UrlViewerItem.
 */
public class MoeImageData extends UrlViewerItem {

    public MoeImageData(long id, String url, boolean video, String desc) {
=======
 * A viewer item of the image pagers (id = 1-based position, the image URL, video or not, a label).
 */
public class MoeImageData extends UrlViewerItem {

    public MoeImageData(int id, String url, boolean video, String desc) {
>>>>>>> media
        super(id, url, video, desc);
    }
}
