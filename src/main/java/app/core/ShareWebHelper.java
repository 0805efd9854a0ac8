/*
 * Collects URL, title, description and an optional thumbnail through setters; buildWebMedia then
 * turns them into a Umeng UMWeb share object. It reads the fields at the moment it is called, so
 * set them first.
 */
package app.core;

import android.content.Context;

import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * 分享 Web
 */
public final class ShareWebHelper {

    public final Context context;
    public UMImage thumb;
    public String url;
    public String title;
    public String description;

    public ShareWebHelper(Context c) {
        this.context = c;
    }

    public UMWeb buildWebMedia() {
        UMWeb url = new UMWeb(this.url);
        url.setTitle(this.title);
        // Without a prior setThumbPath no thumbnail is attached.
        if (this.thumb != null) {
            url.setThumb(this.thumb);
        }
        url.setDescription(this.description);
        return url;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setThumbPath(String thumbPath) {
        // The image is built with the context given at construction.
        this.thumb = new UMImage(context, thumbPath);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
