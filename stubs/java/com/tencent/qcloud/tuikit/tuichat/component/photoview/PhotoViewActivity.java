// Stand-in for TUIKit (Tencent IM UI kit, not served): shows one image of a chat full screen ("image_preview_path";
// without one, the original image's url kept in e); a tap closes it.
package com.tencent.qcloud.tuikit.tuichat.component.photoview;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class PhotoViewActivity extends Activity {
    /** Url of the original image of the message being shown. */
    public static String e;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView imageView = new ImageView(this);
        imageView.setBackgroundColor(Color.BLACK);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnClickListener(v -> finish());
        setContentView(imageView);
        String path = getIntent().getStringExtra("image_preview_path");
        Object model = !TextUtils.isEmpty(path) ? path : e;
        if (model != null) {
            Glide.with(this).load(model).into(imageView);
        }
    }
}
