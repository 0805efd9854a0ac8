package app.core;

import androidx.fragment.app.Fragment;

import com.brirelio.shopmodule.ui.ShopLuckDrawDetailFragment;

/**
 * Opens a lottery product's detail page from a fragment; with autoDraw the page starts a draw as
 * soon as the product has loaded.
 */
public final class PageLauncher {

    private PageLauncher() {
    }

    public static void launch(Fragment fragment, String lotteryProductId, boolean autoDraw) {
        ShopLuckDrawDetailFragment.start(fragment, lotteryProductId, autoDraw);
    }
}
