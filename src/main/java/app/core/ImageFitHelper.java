package app.core;

import android.view.View;
import android.view.ViewGroup;

/**
 * Sizes an image view to the bounds it is to fill (its scale type then fits the image in them).
 */
public final class ImageFitHelper {
    private ImageFitHelper() {
    }

    /** Width and height in px; a size of 0 or less leaves that side as it is. */
    public static void fitToBounds(View view, int width, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        if (width > 0) {
            params.width = width;
        }
        if (height > 0) {
            params.height = height;
        }
        view.setLayoutParams(params);
    }
}
