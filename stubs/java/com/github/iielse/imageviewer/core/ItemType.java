// Stand-in for the iielse ImageViewer library (not served): the kinds of viewer pages.
package com.github.iielse.imageviewer.core;

public final class ItemType {
    /** A picture in an ImageView. */
    public static final int PHOTO = 1;
    /** A (large) picture in a SubsamplingScaleImageView. */
    public static final int SUBSAMPLING = 2;
    /** A video in an ExoVideoView2. */
    public static final int VIDEO = 3;

    private ItemType() {
    }
}
