/*
 * Drives a two-line indeterminate progress animation. On resume, ensureAnimator creates an
 * ObjectAnimator on first use, which sweeps a fraction from 0 to 1 every 1800 ms. Each frame
 * reaches setFraction through FRACTION_PROPERTY. setFraction turns the fraction into milliseconds
 * and recomputes four clamped segment positions into fractionKeys from the offset tables and
 * interpolators. It then recolours keyValues if a repeat has moved the colour index, and
 * invalidates through updateListener. The repeat listener and updateColors share indicatorIndex
 * and colorsDirty. pause on a visible drawable and the end listener both need the animator that
 * resume creates.
 */
package app.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.Property;
import android.view.animation.Interpolator;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;
import androidx.vectordrawable.graphics.drawable.Animatable2Compat;
import androidx.vectordrawable.graphics.drawable.AnimationUtilsCompat;

import com.google.android.material.R;
import com.google.android.material.progressindicator.LinearProgressIndicatorSpec;

import java.util.Arrays;

public final class LinearIndeterminateDrawable extends VectorAnimatorBase<ObjectAnimator> {
    /**
     * Index i of this table and of LINE_START_OFFSETS, with interpolators[i], sets fractionKeys[i]
     * in updateSegmentBounds.
     */
    public static final int[] LINE_END_OFFSETS = {533, 567, 850, 750};
    public static final int[] LINE_START_OFFSETS = {1267, 1000, 333, 0};
    /**
     * Named float property through which the animator reads getFraction and writes setFraction.
     */
    public static final Property<LinearIndeterminateDrawable, Float> FRACTION_PROPERTY = new Property<LinearIndeterminateDrawable, Float>(Float.class, "animationFraction") {
        @Override
        public Float get(@NonNull LinearIndeterminateDrawable object) {
            return LinearIndeterminateDrawable.readFraction(object);
        }

        @Override
        public void set(@NonNull LinearIndeterminateDrawable object, @NonNull Float value) {
            object.setFraction(value);
        }
    };

    public ObjectAnimator animator;
    /**
     * Set by pause on a visible drawable so the end listener reports the finish and restores
     * infinite repeating.
     */
    public boolean finishRequested;
    public final Interpolator[] interpolators;
    public final IndicatorSpec spec;
    public Animatable2Compat.AnimationCallback animationCallback;
    /**
     * Position in spec.indicatorColors of the current colour; it advances on each repeat and goes
     * back to 0 in resetColors.
     */
    public int indicatorIndex;
    /**
     * Set on each repeat so that the next setFraction recolours keyValues once.
     */
    public boolean colorsDirty;
    public float fraction;

    public LinearIndeterminateDrawable(@NonNull Context context, @NonNull LinearProgressIndicatorSpec spec) {
        super(2);
        this.indicatorIndex = 0;
        this.animationCallback = null;
        this.spec = spec;
        this.interpolators = new Interpolator[]{
            AnimationUtilsCompat.loadInterpolator(context, R.animator.linear_indeterminate_line1_head_interpolator),
            AnimationUtilsCompat.loadInterpolator(context, R.animator.linear_indeterminate_line1_tail_interpolator),
            AnimationUtilsCompat.loadInterpolator(context, R.animator.linear_indeterminate_line2_head_interpolator),
            AnimationUtilsCompat.loadInterpolator(context, R.animator.linear_indeterminate_line2_tail_interpolator)
        };
    }

    @Override
    public void start() {
        ObjectAnimator objectAnimator = this.animator;
        if (objectAnimator != null) {
            objectAnimator.cancel();
        }
    }

    @Override
    public void stop() {
        resetColors();
    }

    @Override
    public void registerCallback(@NonNull Animatable2Compat.AnimationCallback callback) {
        this.animationCallback = callback;
    }

    @Override
    public void pause() {
        // On a visible drawable the current cycle runs to its end because the repeat count drops
        // to 0, and the end listener then reports the finish.
        if (this.updateListener.isVisible()) {
            this.finishRequested = true;
            this.animator.setRepeatCount(0);
            return;
        }
        start();
    }

    @Override
    public void resume() {
        // Creates the animator on first use and restarts from the first indicator colour before
        // starting the sweep.
        ensureAnimator();
        resetColors();
        this.animator.start();
    }

    @Override
    public void cancel() {
        this.animationCallback = null;
    }

    public final float getFraction() {
        return this.fraction;
    }

    public final void ensureAnimator() {
        if (this.animator == null) {
            // Sweeps 0 to 1 over 1800 ms with linear timing (a null interpolator means linear) and
            // repeats without end (-1 is infinite).
            this.animator = ObjectAnimator.ofFloat(this, FRACTION_PROPERTY, 0.0f, 1.0f);
            this.animator.setDuration(1800L);
            this.animator.setInterpolator(null);
            this.animator.setRepeatCount(-1);
            this.animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Only a finish requested by pause is reported; the repeat count goes back to
                    // infinite so the next start loops again.
                    if (LinearIndeterminateDrawable.this.finishRequested) {
                        LinearIndeterminateDrawable.this.animator.setRepeatCount(-1);
                        LinearIndeterminateDrawable.this.animationCallback.onAnimationEnd(LinearIndeterminateDrawable.this.updateListener);
                        LinearIndeterminateDrawable.this.finishRequested = false;
                    }
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                    super.onAnimationRepeat(animation);
                    // Cycles through the colours: with three colours the index goes 0, 1, 2, 0 on
                    // successive repeats.
                    LinearIndeterminateDrawable.this.indicatorIndex = (LinearIndeterminateDrawable.this.indicatorIndex + 1) % LinearIndeterminateDrawable.this.spec.indicatorColors.length;
                    LinearIndeterminateDrawable.this.colorsDirty = true;
                }
            });
        }
    }

    public final void updateColors() {
        if (this.colorsDirty) {
            // Every key value gets the current colour, combined with the alpha from
            // updateListener.
            Arrays.fill(this.keyValues, ThemeColors.withAlpha(this.spec.indicatorColors[this.indicatorIndex], this.updateListener.getAlpha()));
            this.colorsDirty = false;
        }
    }

    @VisibleForTesting
    public void resetColors() {
        this.indicatorIndex = 0;
        int color = ThemeColors.withAlpha(this.spec.indicatorColors[0], this.updateListener.getAlpha());
        // Only the first two key values are set here, while updateColors fills the whole array.
        this.keyValues[0] = color;
        this.keyValues[1] = color;
    }

    @VisibleForTesting
    public void setFraction(float fraction) {
        this.fraction = fraction;
        // Converts to milliseconds within the 1800 ms cycle: fraction 0.5 gives 900.
        updateSegmentBounds((int) (this.fraction * 1800.0f));
        updateColors();
        this.updateListener.invalidateSelf();
    }

    public final void updateSegmentBounds(int animationTime) {
        for (int i = 0; i < 4; i++) {
            // Each segment passes the cycle time and its own offset pair through computeFraction,
            // then through its interpolator, clamped to 0..1; at 900 ms, segment 2 uses 333 and
            // 850.
            float fraction = Math.max(0.0f, Math.min(1.0f, this.interpolators[i].getInterpolation(computeFraction(animationTime, LINE_START_OFFSETS[i], LINE_END_OFFSETS[i]))));
            this.fractionKeys[i] = fraction;
        }
    }

    public static float readFraction(LinearIndeterminateDrawable object) {
        return object.getFraction();
    }
}
