/*
 * Keyframe animator whose keyframe value type and output type are both T.
 */
package app.core;

import java.util.List;

public abstract class KeyframeAnimation<T> extends KeyframeAnimator<T, T> {
    public KeyframeAnimation(List<? extends Keyframe<T>> list) {
        super(list);
    }
}
