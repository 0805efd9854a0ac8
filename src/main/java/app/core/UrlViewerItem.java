package app.core;

/**
 * One picture (or video) of the full-screen viewer: an id, its url, whether it is a video and a
 * short description.
 */
public class UrlViewerItem {
    private final long id;
    private final String url;
    private final boolean video;
    private final String desc;

    public UrlViewerItem(long id, String url, boolean video, String desc) {
        this.id = id;
        this.url = url;
        this.video = video;
        this.desc = desc;
    }

    public long id() {
        return id;
    }

    public String getUrl() {
        return url;
    }
}
