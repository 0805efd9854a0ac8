// Stand-in for TUIKit (Tencent IM UI kit, not served): a user's avatar: the first of the icon urls, loaded with
// Glide and rounded by the radius, or the default image when there is none.
package com.tencent.qcloud.tuicore.component.gatherimage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class UserIconView extends FrameLayout {
    private final ImageView imageView;
    private int defaultImageResId;
    private int radius;
    private Object iconUrl;

    public UserIconView(Context context) {
        this(context, null);
    }

    public UserIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setDefaultImageResId(int defaultImageResId) {
        this.defaultImageResId = defaultImageResId;
        if (iconUrl == null) {
            showDefault();
        }
    }

    public void setRadius(int radius) {
        this.radius = radius;
        if (iconUrl != null) {
            load();
        }
    }

    public void setIconUrls(List<Object> iconUrls) {
        // Only the first url is shown; the kit's view merges several urls into one grid image for
        // group avatars.
        iconUrl = iconUrls == null || iconUrls.isEmpty() ? null : iconUrls.get(0);
        if (iconUrl == null) {
            showDefault();
        } else {
            load();
        }
    }

    private void showDefault() {
        Glide.with(getContext()).clear(imageView);
        if (defaultImageResId != 0) {
            imageView.setImageResource(defaultImageResId);
        } else {
            imageView.setImageDrawable(null);
        }
    }

    private void load() {
        RequestOptions options = radius > 0
                ? RequestOptions.bitmapTransform(new com.bumptech.glide.load.MultiTransformation<>(new CenterCrop(), new RoundedCorners(radius)))
                : new RequestOptions().centerCrop();
        if (defaultImageResId != 0) {
            options = options.placeholder(defaultImageResId).error(defaultImageResId);
        }
        RequestBuilder<?> request = Glide.with(getContext()).load(iconUrl).apply(options);
        request.into(imageView);
    }
}
