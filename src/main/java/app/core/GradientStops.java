/*
 * Holds parallel arrays of gradient stop positions and colors and can overwrite them in place with
 * a blend of two other stop sets.
 */
package app.core;

/**
 * Holds the positions and colors of the stops of a gradient.
 */
public class GradientStops {
    public final float[] positions;
    public final int[] colors;

    public GradientStops(float[] positions, int[] colors) {
        this.positions = positions;
        this.colors = colors;
    }

    public int[] getColors() {
        return colors;
    }

    public float[] getPositions() {
        return positions;
    }

    public int getSize() {
        return colors.length;
    }

    /**
     * Writes into this object's own arrays, so they must be at least as long as startPoint's.
     */
    public void interpolate(GradientStops startPoint, GradientStops endPoint, float fraction) {
        if (startPoint.colors.length != endPoint.colors.length) {
            throw new IllegalArgumentException("Cannot interpolate between gradients. Lengths vary (" +
                    startPoint.colors.length + " vs " + endPoint.colors.length + ")");
        }

        // Positions blend linearly and colors through GammaEvaluator; with fraction 0.5, a stop at
        // 0.2 in one set and 0.6 in the other ends at 0.4.
        for (int i=0; i < startPoint.colors.length; i++) {
            positions[i] = com.airbnb.lottie.utils.MiscUtils.lerp(startPoint.positions[i], endPoint.positions[i], fraction);
            colors[i] = com.airbnb.lottie.utils.GammaEvaluator.evaluate(fraction, startPoint.colors[i], endPoint.colors[i]);
        }
    }
}
