/*
 * Base for animator wrappers whose playback control is left to subclasses; it holds per-frame key
 * arrays and a listener, and maps an integer to a fraction of a range.
 */
package app.core;

import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation.AnimationListener;

import android.animation.Animator;

import androidx.annotation.NonNull;
import androidx.vectordrawable.graphics.drawable.Animatable2Compat;

public abstract class VectorAnimatorBase<T extends Animator> {
    public final float[] fractionKeys;
    public final int[] keyValues;
    public AnimationListener updateListener;

    public VectorAnimatorBase(int frames) {
        // Ten frames give 20 fraction slots and 10 value slots.
        fractionKeys = new float[frames*2];
        keyValues = new int[frames];

    }

    public void setUpdateListener(@NonNull AnimationListener listener) {
        updateListener = listener;
    }

    public abstract void registerCallback(@NonNull Animatable2Compat.AnimationCallback drawableCallback);

    public abstract void start();

    public abstract void resume();

    public abstract void pause();

    public abstract void stop();

    public abstract void cancel();

    public float computeFraction(int value, int min, int range) {
        // Value 30, min 10 and range 40 give 0.5; a range of 0 yields infinity or NaN rather than
        // an exception.
        return (float) (value - min) / (float) range;
    }
}
