/*
 * Holds one Lottie animation keyframe: start and end values of type T, a frame range, and either
 * one interpolator or separate x and y interpolators. Progress bounds come from the composition's
 * start frame and length in frames and are cached on first use, as are unboxed float and int
 * copies of the values. A keyframe built from a single value has no composition, spans progress 0
 * to 1 and is static.
 */
package app.core;

import android.graphics.PointF;
import android.view.animation.Interpolator;

import androidx.annotation.FloatRange;
import androidx.annotation.Nullable;

public class Keyframe<T> {
  @Nullable public final com.airbnb.lottie.LottieComposition composition;
  @Nullable public final T startValue;
  @Nullable public T endValue;
  public final float startFrame;
  @Nullable public Float endFrame;
  @Nullable public final Interpolator interpolator;
  @Nullable public final Interpolator xInterpolator;
  @Nullable public final Interpolator yInterpolator;

  /**
   * Marks the float cache as not yet filled; the float getters unbox only while the field still
   * equals this value.
   */
  public float startValueFloat = -3.9876458E06F;
  public float endValueFloat = -3.9876458E06F;

  /**
   * Same not-yet-filled marker role for the int caches used by the int getters.
   */
  public int startValueInt = 784923401;
  public int endValueInt = 784923401;

  /**
   * Float.MIN_VALUE marks a progress bound as not yet computed.
   */
  public float startProgress = Float.MIN_VALUE;
  public float endProgress = Float.MIN_VALUE;

  public PointF pathControlPoint1 = null;
  public PointF pathControlPoint2 = null;

  public Keyframe(com.airbnb.lottie.LottieComposition composition, @Nullable T startValue,
      @Nullable T endValue, @Nullable Interpolator interpolator, float startFrame,
      @Nullable Float endFrame) {
    this.composition = composition;
    this.startValue = startValue;
    this.endValue = endValue;
    this.interpolator = interpolator;
    this.xInterpolator = null;
    this.yInterpolator = null;
    this.startFrame = startFrame;
    this.endFrame = endFrame;
  }

  public Keyframe(com.airbnb.lottie.LottieComposition composition, @Nullable T startValue,
      @Nullable T endValue, @Nullable Interpolator xInterpolator,
      @Nullable Interpolator yInterpolator, float startFrame,
      @Nullable Float endFrame) {
    this.composition = composition;
    this.startValue = startValue;
    this.endValue = endValue;
    this.interpolator = null;
    this.xInterpolator = xInterpolator;
    this.yInterpolator = yInterpolator;
    this.startFrame = startFrame;
    this.endFrame = endFrame;
  }

  public Keyframe(com.airbnb.lottie.LottieComposition composition, @Nullable T startValue,
      @Nullable T endValue, @Nullable Interpolator interpolator,
      @Nullable Interpolator xInterpolator, @Nullable Interpolator yInterpolator, float startFrame,
      @Nullable Float endFrame) {
    this.composition = composition;
    this.startValue = startValue;
    this.endValue = endValue;
    this.interpolator = interpolator;
    this.xInterpolator = xInterpolator;
    this.yInterpolator = yInterpolator;
    this.startFrame = startFrame;
    this.endFrame = endFrame;
  }

  /**
   * End value equals start value, and with no composition the progress getters return 0 and 1
   * whatever the frame fields hold.
   */
  public Keyframe(T startValue) {
    this.composition = null;
    this.startValue = startValue;
    this.endValue = startValue;
    this.interpolator = null;
    this.xInterpolator = null;
    this.yInterpolator = null;
    this.startFrame = Float.MIN_VALUE;
    this.endFrame = Float.MAX_VALUE;
  }

  public boolean containsProgress(@FloatRange(from = 0, to = 1) float progress) {
    // Half-open range: a keyframe spanning 0.25 to 0.75 contains 0.25 but not 0.75, so two
    // keyframes sharing a boundary do not both match it.
    return progress >= getStartProgress() && progress < getEndProgress();
  }

  public float getEndProgress() {
    if (composition == null) {
      return 1f;
    }
    if (endProgress == Float.MIN_VALUE) {
      // Without an end frame the keyframe runs to progress 1.
      if (endFrame == null) {
        endProgress = 1f;
      } else {
        // With composition start frame 0 and 100 frames, startFrame 25 and endFrame 75 give start
        // 0.25, duration 0.5, end 0.75; the result is cached, so endFrame must be set before the
        // first call.
        float durationFrames = endFrame - startFrame;
        float durationProgress = durationFrames / composition.getDurationFrames();
        endProgress = getStartProgress() + durationProgress;
      }
    }
    return endProgress;
  }

  public float getEndValueFloat() {
    if (endValueFloat == -3.9876458E06F) {
      // Unboxing cast: throws ClassCastException if endValue is not a Float and
      // NullPointerException if it is null.
      endValueFloat = (Float) endValue;
    }
    return endValueFloat;
  }

  public int getEndValueInt() {
    if (endValueInt == 784923401) {
      endValueInt = (Integer) endValue;
    }
    return endValueInt;
  }

  public float getStartProgress() {
    if (composition == null) {
      return 0f;
    }
    if (startProgress == Float.MIN_VALUE) {
      // Offset from the composition's first frame divided by its length in frames, e.g. (25 - 0) /
      // 100 = 0.25.
      startProgress = (startFrame - composition.getStartFrame()) / composition.getDurationFrames();
    }
    return startProgress;
  }

  public float getStartValueFloat() {
    if (startValueFloat == -3.9876458E06F) {
      startValueFloat = (Float) startValue;
    }
    return startValueFloat;
  }

  public int getStartValueInt() {
    if (startValueInt == 784923401) {
      startValueInt = (Integer) startValue;
    }
    return startValueInt;
  }

  /**
   * True only when none of the three interpolators is set.
   */
  public boolean isStatic() {
    return interpolator == null && xInterpolator == null && yInterpolator == null;
  }

  @Override
  public String toString() {
    return "Keyframe{" + "startValue=" + startValue + ", endValue=" + endValue + ", startFrame=" +
        startFrame + ", endFrame=" + endFrame + ", interpolator=" + interpolator + '}';
  }
}
