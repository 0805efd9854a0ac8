package com.brirelio.basemodule.helper;

/**
 * Scales a design size to a target width, keeping the aspect ratio.
 */
public class SizeHelper {

    /**
     * {width, height}: the target width and the height that keeps width : height of the design
     * size; a design size without width gives {width, 0}.
     */
    public static int[] resize(int targetWidth, int width, int height) {
        if (width <= 0) {
            return new int[]{targetWidth, 0};
        }
        return new int[]{targetWidth, (int) ((long) targetWidth * height / width)};
    }
}
