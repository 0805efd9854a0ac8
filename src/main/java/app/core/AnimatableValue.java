/*
 * Holds one value of type T and returns it for any keyframe position. getInterpolatedValue loads
 * positions, values and timing into the evaluator pair and hands the result to getValue. This
 * class ignores that pair, and a subclass may override getValue to compute from it.
 */
package app.core;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

public class AnimatableValue<T> {
    public final ValuePair<T> evaluator = new ValuePair<>();
    @Nullable
    public T value = null;

    @RestrictTo({RestrictTo.Scope.LIBRARY})
    public final void setAnimation(@Nullable com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation<?, ?> animation) {
    }

    @Nullable
    @RestrictTo({RestrictTo.Scope.LIBRARY})
    public final T getInterpolatedValue(float pos1, float pos2, T val1, T val2, float interpolation, float frameLength, float frameRate) {
        return this.getValue(this.evaluator.setValues(pos1, pos2, val1, val2, interpolation, frameLength, frameRate));
    }

    public AnimatableValue(@Nullable T value) {
        this.value = value;
    }

    @Nullable
    public T getValue(ValuePair<T> keyframePair) {
        return this.value;
    }
}
