package app.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * Draws views into bitmaps.
 */
public class ScreenshotHelper {

    /**
     * The top strip of the view, height pixels high (at least one), as it is drawn now: what lies
     * under the status bar of a full-screen page.
     */
    public static Bitmap captureWebView(View view, int height) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, height), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
