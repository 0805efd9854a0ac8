/*
 * Stops the shimmer animation on the given skeleton layout, which must not be null.
 */
package app.core;

import com.facebook.shimmer.ShimmerFrameLayout;

public class ShimmerHelper {

    public static void stopShimmer(ShimmerFrameLayout skeletonLayout) {
        skeletonLayout.stopShimmer();
    }
}
