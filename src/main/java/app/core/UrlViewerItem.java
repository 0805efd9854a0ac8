package app.core;

import com.github.iielse.imageviewer.core.ItemType;

/**
 * A viewer item loaded from a URL (or a local path): a picture, or a video when video is true. desc is the
 * caller's label of the item.
 */
public class UrlViewerItem implements ViewerItem {
    public final long id;
    public final String url;
    public final boolean video;
    public final String desc;

    public UrlViewerItem(long id, String url, boolean video, String desc) {
        this.id = id;
        this.url = url;
        this.video = video;
        this.desc = desc;
    }

    @Override
    public long id() {
        return id;
    }

    @Override
    public int itemType() {
        return video ? ItemType.VIDEO : ItemType.PHOTO;
    }

    public String getUrl() {
        return url;
    }

    public boolean isVideo() {
        return video;
    }

    public String getDesc() {
        return desc;
    }
}
