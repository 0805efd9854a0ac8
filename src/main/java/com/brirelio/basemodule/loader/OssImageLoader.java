/*
 * Loads images into ImageViews through Glide, mostly from remote URLs that the nested Builder
 * first extends with an OSS x-oss-process resize query, so the server returns a scaled copy. Each
 * public method fixes one mix of source, URL strategy (keep width or fill resize), scaling (fit,
 * center crop, circle, rounded corners, blur), placeholder and error drawables, and target size.
 * Several methods treat an empty path, or one containing NO_IMG, as having no image and load the
 * given default resource instead. The rounded-image overloads funnel into one general method for
 * URLs and one for Uris.
 */
package com.brirelio.basemodule.loader;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.brirelio.baselib.loader.GlideApp;
import com.brirelio.basemodule.R;

import java.io.File;

import jp.wasabeef.glide.transformations.BlurTransformation;
import jp.wasabeef.glide.transformations.CropTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * 阿里云OSS图片加载
 */
public class OssImageLoader {

    /**
     * A path containing this name counts as missing: loadImageBackground, loadImageBlurBackground
     * and the URL form of loadRoundedImage load the default resource instead of requesting it.
     */
    public static final String NO_IMG = "no_img.jpeg";

    /**
     * 加载视频图片
     *
     * @param imageView imageView
     * @param imagePath url
     */
    public static void loadVideoFitImage(ImageView imageView, String imagePath, int width) {
        // Requests a copy scaled to the view width and fits it inside the view; the black
        // placeholder fills the view until the image arrives, and no error drawable is set.
        GlideApp.with(imageView)
                .load(Builder.buildKeepWidth(imagePath, width))
                .placeholder(R.color.black)
                .fitCenter()
                .into(imageView);
    }

    /**
     * 加载视频图片（居中裁剪）
     *
     * @param imageView imageView
     * @param imagePath url
     */
    public static void loadVideoCropImage(ImageView imageView, String imagePath, int width) {
        // Same request as loadVideoFitImage, but center cropped, so the image fills the view with
        // no bars.
        GlideApp.with(imageView)
                .load(Builder.buildKeepWidth(imagePath, width))
                .placeholder(R.color.black)
                .centerCrop()
                .into(imageView);
    }

    /**
     * 加载详情图片(图片详情，单图或相册)
     *
     * @param imageView    imageView
     * @param imagePath    url
     * @param width        width
     * @param height       height
     * @param defaultImage defaultImage
     */
    public static void loadImageDetailImage(ImageView imageView, String imagePath, int width, int height,
                                            int defaultImage) {
        // The server keeps the aspect ratio at the given width; override then bounds the decode to
        // width by height, and fitCenter keeps the whole image visible.
        GlideApp.with(imageView)
                .load(Builder.buildKeepWidth(imagePath, width))
                .fitCenter()
                .placeholder(defaultImage)
                .error(defaultImage)
                .override(width, height)
                .into(imageView);
    }

    /**
     * 加载详情图片(图片详情，单图或相册)
     *
     * @param imageView    imageView
     * @param imagePath    url
     * @param width        width
     * @param defaultImage defaultImage
     */
    public static void loadImageDetailImage(ImageView imageView, String imagePath, int width,
                                            int defaultImage) {
        // Square variant that decodes at width by width and center crops. For example, a width of
        // 300 and a 300 by 600 copy lose 150 pixels at both the top and the bottom.
        GlideApp.with(imageView)
                .load(Builder.buildKeepWidth(imagePath, width))
                .centerCrop()
                .placeholder(defaultImage)
                .error(defaultImage)
                .override(width, width)
                .into(imageView);
    }

    /**
     * 详情页图片背景图片
     *
     * @param imageView    imageView
     * @param imagePath    url
     * @param width        width
     * @param height       height
     * @param defaultImage defaultImage
     */
    public static void loadImageBackground(ImageView imageView, String imagePath, int width, int height,
                                           int defaultImage) {
        // Empty and NO_IMG paths skip the network and load the default resource with the same crop
        // and size, so the background still shows something.
        if (TextUtils.isEmpty(imagePath) || imagePath.contains(NO_IMG)) {
            GlideApp.with(imageView)
                    .load(defaultImage)
                    .centerCrop()
                    .placeholder(R.color.transparent)
                    .override(width, height)
                    .into(imageView);
            return;
        }
        GlideApp.with(imageView)
                .load(Builder.buildKeepWidth(imagePath, width))
                .centerCrop()
                .placeholder(R.color.transparent)
                .override(width, height)
                .addListener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target,
                                                boolean isFirstResource) {
                        // Returning false leaves failure handling to Glide; this request sets no
                        // error drawable.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                                   DataSource dataSource, boolean isFirstResource) {
                        // Returning false lets Glide put the drawable into the view itself;
                        // returning true would leave the view unchanged.
                        return false;
                    }
                })
                .into(imageView);

    }

    /**
     * 详情页图片背景图片（模糊处理）
     *
     * @param imageView    imageView
     * @param imagePath    url
     * @param width        width
     * @param height       height
     * @param defaultImage defaultImage
     */
    public static void loadImageBlurBackground(ImageView imageView, String imagePath, int width, int height,
                                               int defaultImage) {
        // The default resource goes through the same crop and blur as a remote image.
        if (TextUtils.isEmpty(imagePath) || imagePath.contains(NO_IMG)) {
            GlideApp.with(imageView)
                    .load(defaultImage)
                    .transform(new MultiTransformation<>(new CenterCrop(), new BlurTransformation()))
                    .placeholder(R.color.transparent)
                    .override(width, height)
                    .into(imageView);
            return;
        }
        // MultiTransformation applies its parts in order, so the bitmap is first center cropped to
        // width by height and only then blurred.
        GlideApp.with(imageView)
                .load(Builder.buildKeepWidth(imagePath, width))
                .transform(new MultiTransformation<>(new CenterCrop(), new BlurTransformation()))
                .placeholder(R.color.transparent)
                .override(width, height)
                .addListener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target,
                                                boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                                   DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                })
                .into(imageView);

    }

    /**
     * 瀑布流图片加载
     *
     * @param imageView 显示图片的视图
     * @param imagePath 图片地址
     * @param width     宽度
     * @param height    高度
     * @param stubImage 图片加载失败或为加载完成的默认图
     */
    public static void loadStaggeredGridImage(ImageView imageView, String imagePath, int width, int height,
                                              int stubImage) {
        // Fills a width by height cell with a center crop of the width-scaled copy; stubImage
        // covers both loading and failure.
        GlideApp.with(imageView)
                .load(Builder.buildKeepWidth(imagePath, width))
                .centerCrop()
                .placeholder(stubImage)
                .error(stubImage)
                .override(width, height)
                .into(imageView);
    }

    /**
     * No size, placeholder or transform is set; Glide picks the decoder from the data, so an
     * animated GIF resource plays.
     */
    public static void loadGif(ImageView imageView, int imageRes) {
        GlideApp.with(imageView)
                .load(imageRes)
                .into(imageView);
    }

    /**
     * 瀑布流图片加载
     *
     * @param imageView    显示图片的视图
     * @param imagePath    图片地址
     * @param width        宽度
     * @param height       高度
     * @param cornersRadio 图片圆角弧度
     * @param stubImage    图片加载失败或为加载完成的默认图
     */
    public static void loadStaggeredGridRoundImage(ImageView imageView, String imagePath, int width, int height,
                                                   int cornersRadio, int stubImage) {
        // The crop runs before the rounding, so the corners are cut on the edges that stay
        // visible; a margin of 0 puts the rounding right at the bitmap edge, and the corner type
        // is the library default.
        GlideApp.with(imageView)
                .load(Builder.buildKeepWidth(imagePath, width))
                .transform(new CenterCrop(), new RoundedCornersTransformation(cornersRadio, 0))
                .placeholder(stubImage)
                .error(stubImage)
                .override(width, height)
                .into(imageView);
    }

    /**
     * 加载图片
     *
     * @param imageView imageView
     * @param url       url
     * @param defaultRes defaultRes
     */
    public static void loadAvatarImage(ImageView imageView, String url, int width, int defaultRes) {
        // Requests a width by width fill-resized square, then circle crops it; placeholder and
        // error use fixed drawables.
        GlideApp.with(imageView)
                .load(Builder.buildFillResize(url, width, width))
                .circleCrop()
                .placeholder(R.drawable.bg_circle_white)
                .error(R.drawable.ic_default_header)
                .override(width)
                .into(imageView);
    }

    /**
     * 加载图片
     *
     * @param imageView imageView
     * @param url       url
     * @param defaultRes defaultRes
     */
    public static void loadAvatarImageNew(ImageView imageView, String url, int width, int defaultRes) {

        // With no URL, the default resource itself is circle cropped at full size; otherwise
        // defaultRes serves as both placeholder and error image.
        if (TextUtils.isEmpty(url)) {
            GlideApp.with(imageView)
                    .load(defaultRes)
                    .circleCrop()
                    .override(width)
                    .into(imageView);
        } else {
            GlideApp.with(imageView)
                    .load(Builder.buildFillResize(url, width, width))
                    .circleCrop()
                    .placeholder(defaultRes)
                    .error(defaultRes)
                    .override(width)
                    .into(imageView);
        }

    }

    /**
     * 加载图片-不缩放图片
     *
     * @param imageView   imageView
     * @param imageUrl    imageUrl
     * @param roundRadius roundRadius
     * @param width       width
     * @param height      height
     * @param defaultImg  defaultImg
     */
    public static void loadRoundedImageWithoutOss(ImageView imageView, String imageUrl, int roundRadius, int width,
                                                  int height, int defaultImg) {
        // With clip false, the URL reaches Glide with no x-oss-process query, so the stored image
        // is downloaded as is and scaled on the device.
        loadRoundedImage(imageView, false, imageUrl, roundRadius,
                RoundedCornersTransformation.CornerType.ALL, width, height, defaultImg);
    }

    /**
     * 加载图片
     *
     * @param imageView   imageView
     * @param imageUrl    imageUrl
     * @param roundRadius roundRadius
     * @param width       width
     * @param height      height
     * @param defaultImg  defaultImg
     */
    public static void loadRoundedImage(ImageView imageView, String imageUrl, int roundRadius, int width,
                                        int height, int defaultImg) {
        // With clip true, the URL gets the fill-resize query for width by height, and all four
        // corners are rounded.
        loadRoundedImage(imageView, true, imageUrl, roundRadius,
                RoundedCornersTransformation.CornerType.ALL, width, height, defaultImg);
    }

    /**
     * 加载图片
     *
     * @param imageView   imageView
     * @param imageUrl    imageUrl
     * @param roundRadius roundRadius
     * @param width       width
     * @param height      height
     * @param defaultImg  defaultImg
     */
    public static void loadRoundedImageNoImg(ImageView imageView, String imageUrl, int roundRadius, int width,
                                        int height, int defaultImg) {
        // Same request as the clip branch of loadRoundedImage, but with no empty or NO_IMG
        // shortcut, so those paths are requested like any other; an empty one passes through
        // Builder unchanged.
        GlideApp.with(imageView)
                .load(Builder.buildFillResize(imageUrl, width, height))
                .transform(new CenterCrop(), new RoundedCornersTransformation(roundRadius, 0,
                        RoundedCornersTransformation.CornerType.ALL))
                .placeholder(defaultImg)
                .error(defaultImg)
                .override(width, height)
                .into(imageView);
    }

    /**
     * 加载图片
     *
     * @param imageView   imageView
     * @param imageUrl    imageUrl
     * @param roundRadius roundRadius
     * @param width       width
     * @param height      height
     * @param defaultImg  defaultImg
     */
    public static void loadTopRoundedImage(ImageView imageView, String imageUrl, int roundRadius, int width,
                                           int height, int defaultImg) {
        // Only the two top corners are rounded; the lower ones stay square.
        loadRoundedImage(imageView, true, imageUrl, roundRadius,
                RoundedCornersTransformation.CornerType.TOP, width, height, defaultImg);
    }

    /**
     * 加载图片
     *
     * @param imageView   imageView
     * @param imgUrl      imgUrl
     * @param roundRadius roundRadius
     * @param width       width
     * @param height      height
     * @param defaultImg  defaultImg
     */
    public static void loadRoundedImage(ImageView imageView, boolean clip, String imgUrl,
                                         int roundRadius, RoundedCornersTransformation.CornerType cornerType, int width,
                                         int height, int defaultImg) {
        // The missing-image check comes first, so clip never touches an empty path; all three
        // branches share the same crop, rounding, drawables and size.
        if (TextUtils.isEmpty(imgUrl) || imgUrl.contains(NO_IMG)) {
            GlideApp.with(imageView)
                    .load(defaultImg)
                    .transform(new CenterCrop(), new RoundedCornersTransformation(roundRadius, 0, cornerType))
                    .placeholder(defaultImg)
                    .error(defaultImg)
                    .override(width, height)
                    .into(imageView);
            return;
        }

        if (clip) {
            // Example: imgUrl a.jpg with 200 by 100 becomes
            // a.jpg?x-oss-process=image/resize,m_fill,w_200,h_100,limit_0.
            GlideApp.with(imageView)
                    .load(Builder.buildFillResize(imgUrl, width, height))
                    .transform(new CenterCrop(), new RoundedCornersTransformation(roundRadius, 0, cornerType))
                    .placeholder(defaultImg)
                    .error(defaultImg)
                    .override(width, height)
                    .into(imageView);
            return;
        }
        // Unclipped branch: the full stored image is fetched and cropped locally.
        GlideApp.with(imageView)
                .load(imgUrl)
                .transform(new CenterCrop(), new RoundedCornersTransformation(roundRadius, 0, cornerType))
                .placeholder(defaultImg)
                .error(defaultImg)
                .override(width, height)
                .into(imageView);
    }

    /**
     * 加载标签图片
     *
     * @param imageView    imageView
     * @param imageUrl     imageUrl
     * @param placeholder  placeholder
     * @param width        width
     * @param height       height
     */
    public static void loadLabelImage(ImageView imageView, String imageUrl, int width, int height, int placeholder) {
        // The server fill-resizes the image, and fitCenter then keeps the whole result inside the
        // view; placeholder also serves as the error image.
        GlideApp.with(imageView)
                .load(Builder.buildFillResize(imageUrl, width, height))
                .fitCenter()
                .placeholder(placeholder)
                .error(placeholder)
                .override(width, height)
                .into(imageView);
    }

    /**
     * 加载文件内图片
     *
     * @param imageView   imageView
     * @param imageUri    imageUri
     * @param width       width
     * @param height      height
     * @param roundRadius roundRadius
     */
    public static void loadRoundedImage(ImageView imageView, Uri imageUri, int roundRadius,
                                        int width, int height, int defaultImg) {
        // Delegates with all corners rounded; a Uri is loaded as given, with no OSS query.
        loadRoundedImage(imageView, imageUri, roundRadius, RoundedCornersTransformation.CornerType.ALL,
                width, height, defaultImg);

    }

    /**
     * 加载文件内图片
     *
     * @param imageView   imageView
     * @param imageUri    imageUri
     * @param width       width
     * @param height      height
     * @param roundRadius roundRadius
     */
    public static void loadRoundedImage(ImageView imageView, Uri imageUri, int roundRadius,
                                        RoundedCornersTransformation.CornerType cornerType, int width, int height,
                                        int defaultImg) {
        // This method has no empty or NO_IMG check; a Uri that fails to load ends on defaultImg
        // through error.
        GlideApp.with(imageView)
                .load(imageUri)
                .transform(new CenterCrop(), new RoundedCornersTransformation(roundRadius, 0, cornerType))
                .placeholder(defaultImg)
                .error(defaultImg)
                .override(width, height)
                .into(imageView);
    }

    /**
     * 加载内置图片
     *
     * @param imageView imageView
     * @param imageId   imageId
     * @param width     width
     * @param height    height
     */
    public static void loadResImage(final ImageView imageView, Integer imageId, int width, int height) {
        // CropTransformation scales the resource to cover width by height and cuts that region
        // while keeping the bottom, so the top is dropped; with no override, the view size sets
        // the decode size.
        GlideApp.with(imageView)
                .load(imageId)
                .transform(new CropTransformation(width, height, CropTransformation.CropType.BOTTOM))
                .placeholder(R.color.transparent)
                .error(R.color.transparent)
                .into(imageView);
    }

    /**
     * 加载内置图片(不裁剪)
     *
     * @param imageView imageView
     * @param imageId   imageId
     */
    public static void loadResFitImage(final ImageView imageView, Integer imageId, int width, int height) {
        // The resource is fitted inside the view with no crop; a transparent drawable covers
        // loading and failure.
        GlideApp.with(imageView)
                .load(imageId)
                .fitCenter()
                .placeholder(R.color.transparent)
                .error(R.color.transparent)
                .into(imageView);
    }

    /**
     * 加载本地图片
     *
     * @param imageView imageView
     * @param imagePath imagePath
     * @param width     width
     * @param height    height
     */
    public static void loadFileImage(ImageView imageView, String imagePath, int width, int height) {
        // Reads from local storage with no OSS query; imagePath must not be null, since
        // java.io.File throws NullPointerException before Glide is reached.
        GlideApp.with(imageView)
                .load(new File(imagePath))
                .centerCrop()
                .override(width, height)
                .placeholder(R.color.common_window_background_color)
                .error(R.color.common_window_background_color)
                .into(imageView);
    }

    /**
     * 加载内置图片(不裁剪)
     *
     * @param imageView imageView
     * @param imageId   imageId
     */
    public static void loadRawImage(ImageView imageView, Integer imageId) {
        // Like loadResFitImage, but the window background color serves as placeholder and error.
        GlideApp.with(imageView)
                .load(imageId)
                .fitCenter()
                .placeholder(R.color.common_window_background_color)
                .error(R.color.common_window_background_color)
                .into(imageView);
    }

    /**
     * Turns an original URL into an OSS processing URL by appending a single x-oss-process query
     * whose value comes from one of the templates filled by String.format.
     */
    public static class Builder {

        /**
         * Query parameter name; noNeed also looks for it to tell that a URL already carries
         * processing.
         */
        public static final String CLIP_KEY = "x-oss-process";

        /**
         * Keep-width and keep-height templates scale by a single edge; the fill template takes
         * both edges.
         */
        public static final String STRATEGY_KEEP_WIDTH = "image/resize,w_%d";
        public static final String STRATEGY_KEEP_HEIGHT = "image/resize,h_%d";
        public static final String STRATEGY_RESIZE_FILL = "image/resize,m_fill,w_%d,h_%d,limit_0";

        /**
         * 用原比例，限定图片的宽为固定值，按比列拉伸高度
         *
         * @param imgUrl 原始地址
         * @param width  拉伸后的宽度
         * @return 加工后的地址
         */
        public static String buildKeepWidth(String imgUrl, int width) {
            // Empty URLs and URLs that already carry the query come back unchanged, so applying a
            // build method twice never adds a second processing parameter.
            if (noNeed(imgUrl)) {
                return imgUrl;
            }

            // Example: a width of 300 gives x-oss-process=image/resize,w_300, so a.jpg becomes
            // a.jpg?x-oss-process=image/resize,w_300.
            String que = CLIP_KEY + "=" + String.format(STRATEGY_KEEP_WIDTH, width);
            return String.format("%s?%s", imgUrl, que);
        }

        /**
         * 用原比例，限定图片的高为固定值，按比列拉伸宽度
         *
         * @param imgUrl 原始地址
         * @param height 拉伸后的高度
         * @return 加工后的地址
         */
        public static String buildKeepHeight(String imgUrl, int height) {
            if (noNeed(imgUrl)) {
                return imgUrl;
            }

            // Same as buildKeepWidth with h_ in place of w_; 200 gives
            // x-oss-process=image/resize,h_200.
            String que = CLIP_KEY + "=" + String.format(STRATEGY_KEEP_HEIGHT, height);
            return String.format("%s?%s", imgUrl, que);
        }

        /**
         * 固定长宽，按原图最短边缩放，以长边居中图片剪切，得到固定长宽的图片
         *
         * @param imgUrl 原始地址
         * @param width  拉伸后的宽度
         * @param height 拉伸后的高度
         * @return 加工后的地址
         */
        public static String buildFillResize(String imgUrl, int width, int height) {
            if (noNeed(imgUrl)) {
                return imgUrl;
            }

            // Width fills the first slot and height the second; 120 and 80 give
            // image/resize,m_fill,w_120,h_80,limit_0.
            String que = CLIP_KEY + "=" + String.format(STRATEGY_RESIZE_FILL, width, height);
            return String.format("%s?%s", imgUrl, que);
        }

        private static boolean noNeed(String imgUrl) {
            // TextUtils.isEmpty is true for both null and "", so the build methods return null for
            // null input instead of throwing.
            if (TextUtils.isEmpty(imgUrl)) {
                return true;
            }

            return imgUrl.contains(CLIP_KEY);
        }

    }

}
