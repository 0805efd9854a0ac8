package com.brirelio.baselib.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;

import java.io.ByteArrayOutputStream;

/**
 * Loading and shrinking images for sharing.
 */
public class ImageUtils {

    /**
     * Loads the image at url as a bitmap in the background; the listener hears the result.
     */
    public static void loadBitmap(Context context, String url, RequestListener<Bitmap> listener) {
        Glide.with(context.getApplicationContext()).asBitmap().load(url).listener(listener).submit();
    }

    /**
     * The bitmap scaled to fit within maxWidth x maxHeight, keeping its proportions (never larger).
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int maxWidth, int maxHeight) {
        float scale = Math.min(1f, Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight()));
        if (scale >= 1f) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }

    /**
     * The bitmap as a JPEG of at most maxKb kilobytes, lowering the quality until it fits.
     */
    public static byte[] compressBitmap(Bitmap bitmap, int maxKb) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > maxKb * 1024 && quality > 10) {
            out.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return out.toByteArray();
    }
}
