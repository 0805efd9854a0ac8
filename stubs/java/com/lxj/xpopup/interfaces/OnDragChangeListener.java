// Stand-in for the XPopup library (not served): drag-to-close of the image viewer.
package com.lxj.xpopup.interfaces;

public interface OnDragChangeListener {
    /** The drag went far enough: the viewer should close. */
    void onRelease();

    /** dy: current offset, scale: current content scale, fraction: 0..1 of the close distance. */
    void onDragChange(int dy, float scale, float fraction);
}
