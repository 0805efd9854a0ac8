/*
 * Abstract keyframe holder for values of type V that keeps the given list of qn0 keyframes as
 * passed, without copying it. The single-value constructor wraps the value in a one-element list.
 * isStatic is true when there are no keyframes, or exactly one whose h() returns true. toString is
 * empty when the list is empty.
 */
package app.core;

import app.core.qn0;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public abstract class KeyframeList<V, O> implements KeyframeSource<V, O> {
    public final List<qn0<V>> keyframes;

    public KeyframeList(V value) {
        // Collections.singletonList is immutable, so this instance's list cannot be added to.
        this(Collections.singletonList(new qn0<>(value)));
    }

    public KeyframeList(List<qn0<V>> keyframes) {
        this.keyframes = keyframes;
    }

    @Override
    public List<qn0<V>> getKeyframes() {
        return keyframes;
    }

    @Override
    public boolean isStatic() {
        return keyframes.isEmpty()
                || (keyframes.size() == 1 && keyframes.get(0).h());
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        if (!keyframes.isEmpty()) {
            sb.append("values=").append(Arrays.toString(keyframes.toArray()));
        }
        return sb.toString();
    }
}
