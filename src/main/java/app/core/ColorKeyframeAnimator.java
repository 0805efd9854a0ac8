/*
 * Keyframe animation that produces a ScaleValue between a keyframe's start and end values. An
 * optional value callback can override the computed result.
 */
package app.core;

import java.util.List;

public class ColorKeyframeAnimator extends KeyframeAnimation<ScaleValue> {

    /**
     * One shared instance is filled and returned on every interpolated frame. Callers see it
     * change on the next getValue call and must copy it to keep a value.
     */
    public final ScaleValue value = new ScaleValue();

    public ColorKeyframeAnimator(List<Keyframe<ScaleValue>> keyframes) {
        super(keyframes);
    }

    @Override
    public ScaleValue getValue(Keyframe<ScaleValue> keyframe, float progress) {
        if (keyframe.startValue == null || keyframe.endValue == null) {
            throw new IllegalStateException("Missing values for keyframe.");
        }
        ScaleValue startValue = keyframe.startValue;
        ScaleValue endValue = keyframe.endValue;

        // A non-null value from the callback wins; null falls through to interpolation.
        if (valueCallback != null) {
            ScaleValue v = valueCallback.getValue(keyframe.startFrame, keyframe.endFrame,
                    startValue, endValue, progress, getLinearProgress(), getInterpolatedProgress());
            if (v != null) {
                return v;
            }
        }

        // X and Y are interpolated independently, both with the same progress.
        value.set(MathUtils.lerp(startValue.getScaleX(), endValue.getScaleX(), progress),
                MathUtils.lerp(startValue.getScaleY(), endValue.getScaleY(), progress));
        return value;
    }
}
