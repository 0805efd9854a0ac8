/*
 * Gives OssImageLoader's loads many alias names; each static method forwards its arguments
 * unchanged to one inherited load: round avatar, detail image, rounded image, background, label,
 * or a local resource, plain or fit. The method name and the argument count choose the base load,
 * so overloads of one name can end in different loads. resizeUrl is the only instance method,
 * reached through INSTANCE.
 */
package app.core;

import android.widget.ImageView;

import com.brirelio.basemodule.loader.OssImageLoader;

/**
 * Image loading under the names app.core code uses; each call is one of OssImageLoader's loads
 * (server-side resize of OSS urls, then Glide). Arguments: view, url or resource, sizes in px,
 * placeholder resource.
 */
public class ImageLoader2 extends OssImageLoader {

    /**
     * Shared instance for resizeUrl; the static loads need none.
     */
    public static final ImageLoader2 INSTANCE = new ImageLoader2();

    /** The OSS url that asks the server for the image filled to width x height. */
    public String resizeUrl(String url, int width, int height) {
        // Delegates to the inherited Builder; width and height only go into the returned url,
        // nothing is loaded here.
        return Builder.buildFillResize(url, width, height);
    }

    /** A round image of size x size (avatars, logos). */
    public static void load(ImageView view, String url, int size, int placeholder) {
        // The single-size load is round; load with width and height goes to the detail load, and
        // with a radius added to the rounded load.
        loadAvatarImageNew(view, url, size, placeholder);
    }

    public static void load(ImageView view, String url, int width, int height, int placeholder) {
        loadImageDetailImage(view, url, width, height, placeholder);
    }

    public static void load(ImageView view, String url, int radius, int width, int height, int placeholder) {
        loadRoundedImage(view, url, radius, width, height, placeholder);
    }

    /**
     * display, showUrl, loadAvatar, loadShopLogo and the four-argument loadRoundImage all end in
     * the same avatar load as load(view, url, size, placeholder).
     */
    public static void display(ImageView view, String url, int size, int placeholder) {
        loadAvatarImageNew(view, url, size, placeholder);
    }

    public static void showUrl(ImageView view, String url, int size, int placeholder) {
        loadAvatarImageNew(view, url, size, placeholder);
    }

    public static void loadAvatar(ImageView view, String url, int size, int placeholder) {
        loadAvatarImageNew(view, url, size, placeholder);
    }

    public static void loadShopLogo(ImageView view, String url, int size, int placeholder) {
        loadAvatarImageNew(view, url, size, placeholder);
    }

    public static void loadRoundImage(ImageView view, String url, int size, int placeholder) {
        loadAvatarImageNew(view, url, size, placeholder);
    }

    /**
     * Unlike the four-argument loadRoundImage, this overload goes to the rounded load with a
     * radius, not to the avatar load.
     */
    public static void loadRoundImage(ImageView view, String url, int radius, int width, int height, int placeholder) {
        loadRoundedImage(view, url, radius, width, height, placeholder);
    }

    /**
     * loadRounded, loadRoundCorner, loadRoundedThumbnail and loadCover are the same call as load
     * with a radius; radius comes before width and height.
     */
    public static void loadRounded(ImageView view, String url, int radius, int width, int height, int placeholder) {
        loadRoundedImage(view, url, radius, width, height, placeholder);
    }

    public static void loadRoundCorner(ImageView view, String url, int radius, int width, int height, int placeholder) {
        loadRoundedImage(view, url, radius, width, height, placeholder);
    }

    public static void loadRoundedThumbnail(ImageView view, String url, int radius, int width, int height, int placeholder) {
        loadRoundedImage(view, url, radius, width, height, placeholder);
    }

    public static void loadCover(ImageView view, String url, int radius, int width, int height, int placeholder) {
        loadRoundedImage(view, url, radius, width, height, placeholder);
    }

    /**
     * With one size the detail load gets it in its own single-size form, not as a width and height
     * pair.
     */
    public static void loadImage(ImageView view, String url, int size, int placeholder) {
        loadImageDetailImage(view, url, size, placeholder);
    }

    public static void loadImage(ImageView view, String url, int width, int height, int placeholder) {
        loadImageDetailImage(view, url, width, height, placeholder);
    }

    /**
     * Same call as load and loadImage with width and height.
     */
    public static void loadThumbnail(ImageView view, String url, int width, int height, int placeholder) {
        loadImageDetailImage(view, url, width, height, placeholder);
    }

    /** A background cropped to width x height; an empty url shows the placeholder resource. */
    public static void loadBackground(ImageView view, String url, int width, int height, int placeholder) {
        loadImageBackground(view, url, width, height, placeholder);
    }

    /**
     * loadUrl is the background load too, so an empty url shows the placeholder just as
     * loadBackground does.
     */
    public static void loadUrl(ImageView view, String url, int width, int height, int placeholder) {
        loadImageBackground(view, url, width, height, placeholder);
    }

    public static void loadLabel(ImageView view, String url, int width, int height, int placeholder) {
        // Label images have their own base load, distinct from every other alias here.
        loadLabelImage(view, url, width, height, placeholder);
    }

    /**
     * loadDrawable, loadResource and showResource load a resource id at width x height; none of
     * them takes a placeholder.
     */
    public static void loadDrawable(ImageView view, int resId, int width, int height) {
        loadResImage(view, resId, width, height);
    }

    public static void loadResource(ImageView view, int resId, int width, int height) {
        loadResImage(view, resId, width, height);
    }

    public static void showResource(ImageView view, int resId, int width, int height) {
        loadResImage(view, resId, width, height);
    }

    public static void showResourceScaled(ImageView view, int resId, int width, int height) {
        // The only alias of the fit variant of the resource load.
        loadResFitImage(view, resId, width, height);
    }
}
