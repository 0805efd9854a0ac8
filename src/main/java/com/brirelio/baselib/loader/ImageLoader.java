/*
 * Static helper that loads an image URL into an ImageView through Glide.
 */
package com.brirelio.baselib.loader;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class ImageLoader {

    public static void display(ImageView img, String url) {

        Glide.with(img).load(url).into(img);

    }

}
