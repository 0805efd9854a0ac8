package app.core;

import android.view.View;
import android.view.ViewGroup;

/**
 * Sizes a product's image pager: a square as wide as the screen.
 */
public class PagerHelper {

    public static PagerHelper create() {
        return new PagerHelper();
    }

    public void attach(View pager) {
        int size = ScreenUtils.getScreenWidth();
        ViewGroup.LayoutParams params = pager.getLayoutParams();
        params.width = size;
        params.height = size;
        pager.setLayoutParams(params);
    }
}
