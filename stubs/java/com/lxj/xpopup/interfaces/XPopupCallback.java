// Stand-in for the XPopup library (not served): lifecycle callbacks of a popup.
package com.lxj.xpopup.interfaces;

import com.lxj.xpopup.core.BasePopupView;

public interface XPopupCallback {
    /** Once, after the popup's own onCreate. */
    void onCreate(BasePopupView popupView);

    /** Each time the popup has been shown. */
    void onShow(BasePopupView popupView);

    /** Each time the popup has been dismissed. */
    void onDismiss(BasePopupView popupView);

    /** When the soft keyboard height changes while the popup is shown (0 = closed). */
    void onKeyBoardStateChanged(BasePopupView popupView, int height);
}
