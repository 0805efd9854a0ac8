/*
 * Static helpers that start or stop the shimmer animation of the passed ShimmerFrameLayout; run
 * starts it exactly as start does.
 */
package com.brirelio.shopmodule.ui.popup;

import com.facebook.shimmer.ShimmerFrameLayout;

public class ShimmerControl {

    public static void start(ShimmerFrameLayout mShimmerViewContainer) {
        mShimmerViewContainer.startShimmer();
    }

    public static void stop(ShimmerFrameLayout mShimmerViewContainer) {
        mShimmerViewContainer.stopShimmer();
    }

    public static void run(ShimmerFrameLayout mShimmerViewContainer) {
        mShimmerViewContainer.startShimmer();
    }
}
