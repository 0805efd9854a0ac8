package app.core;

import android.graphics.Bitmap;

import org.michaelevans.colorart.library.ColorArt;

/**
 * The main colour of an image (ColorArt's primary colour).
 */
public class ColorExtractor {

    private final ColorArt colorArt;

    public ColorExtractor(Bitmap bitmap) {
        colorArt = new ColorArt(bitmap);
    }

    public int getDominantColor() {
        return colorArt.getPrimaryColor();
    }
}
