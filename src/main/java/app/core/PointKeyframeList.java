/*
 * KeyframeList of GradientStops whose createAnimation builds a new pa0 over the stored keyframes
 * on every call.
 */
package app.core;

import app.core.pa0;
import app.core.qn0;

import java.util.List;

public class PointKeyframeList extends KeyframeList<GradientStops, GradientStops> {
    public PointKeyframeList(List<qn0<GradientStops>> keyframes) {
        super(keyframes);
    }

    @Override
    public KeyframeAnimator<GradientStops, GradientStops> createAnimation() {
        return new pa0(keyframes);
    }
}
