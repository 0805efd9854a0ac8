package app.core;

<<<<<<< HEAD
/**
 * One picture (or video) of the full-screen viewer: an id, its url, whether it is a video and a
 * short description.
 */
public class UrlViewerItem {
    private final long id;
    private final String url;
    private final boolean video;
    private final String desc;
=======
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
>>>>>>> media

    public UrlViewerItem(long id, String url, boolean video, String desc) {
        this.id = id;
        this.url = url;
        this.video = video;
        this.desc = desc;
    }

<<<<<<< HEAD
=======
    @Override
>>>>>>> media
    public long id() {
        return id;
    }

<<<<<<< HEAD
    public String getUrl() {
        return url;
    }
=======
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
>>>>>>> media
}
