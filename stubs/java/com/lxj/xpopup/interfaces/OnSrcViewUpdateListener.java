// Stand-in for the XPopup library (not served): told when the image viewer moves to another page.
package com.lxj.xpopup.interfaces;

import com.lxj.xpopup.core.ImageViewerPopupView;

public interface OnSrcViewUpdateListener {
    void onPageChanged(ImageViewerPopupView popupView, int position);
}
