// Stand-in for the XPopup library (not served): cancel button of ConfirmPopupView.
package com.lxj.xpopup.interfaces;

public interface OnCancelListener {
    void onCancel();
}
