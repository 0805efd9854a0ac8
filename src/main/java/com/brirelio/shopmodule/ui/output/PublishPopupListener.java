/*
 * Relays the publish popup's three callbacks back to ShopOutputHomeFragment. Both buttons open the
 * same full-screen web page with a different pageType, and dismissal clears the fragment's popup
 * reference.
 */
package com.brirelio.shopmodule.ui.output;

import app.core.FullscreenH5WebFragment;

import com.brirelio.basemodule.manager.BaseDataManager;

public class PublishPopupListener implements ShopPublishPopup.PublishCallback {

    public final ShopOutputHomeFragment fragment;

    public PublishPopupListener(ShopOutputHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onActivityClick() {
        FullscreenH5WebFragment.launchFromFragment(fragment,
                BaseDataManager.INSTANCE.findUrls("newReselling"), "&pageType=1");
    }

    @Override
    public void onResellClick() {
        FullscreenH5WebFragment.launchFromFragment(fragment,
                BaseDataManager.INSTANCE.findUrls("newReselling"), "&pageType=0");
    }

    @Override
    public void onDismiss() {
        // Clearing this lets showPublishPopup open a new popup on the next tap.
        fragment.publishPopup = null;
    }
}
