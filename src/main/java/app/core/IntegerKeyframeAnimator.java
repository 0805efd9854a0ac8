/*
 * Produces integer animation values from keyframes, letting an optional animatable value override
 * plain linear interpolation between a keyframe's start and end.
 */
package app.core;

import java.util.List;

public class IntegerKeyframeAnimator extends KeyframeAnimation<Integer> {
    public IntegerKeyframeAnimator(List<Keyframe<Integer>> keyframes) {
        super(keyframes);
    }

    public int getCurrentValue() {
        return getValueAtProgress(getCurrentKeyframe(), getCurrentKeyframeProgress());
    }

    public int getValueAtProgress(Keyframe<Integer> keyframe, float progress) {
        if (keyframe.startValue == null || keyframe.endValue == null) {
            throw new IllegalStateException("Missing values for keyframe.");
        }
        if (animatableValue != null) {
            // The custom value source gets the keyframe bounds and three progress measures; a null
            // result falls through to the linear case.
            Integer value = animatableValue.getInterpolatedValue(keyframe.startFrame, keyframe.endFrame, keyframe.startValue, keyframe.endValue, progress, getLinearKeyframeProgress(), getOverallProgress());
            if (value != null) {
                return value;
            }
        }
        // Linear blend: start 0, end 100 and progress 0.25 give 25.
        return MathUtils.lerp(
                keyframe.getStartValueInt(), keyframe.getEndValueInt(), progress);
    }

    @Override
    public Integer getValue(Keyframe<Integer> keyframe, float keyframeProgress) {
        return getValueAtProgress(keyframe, keyframeProgress);
    }
}
