// Stand-in for the iielse ImageViewer library (not served): one item of the viewer.
package com.github.iielse.imageviewer.core;

public interface Photo {
    /** A key unique in the viewer's list; the viewer opens at the item with the builder's init key. */
    long id();

    /** ItemType.PHOTO, SUBSAMPLING or VIDEO: which page the item gets. */
    int itemType();
}
