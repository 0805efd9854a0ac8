/*
 * Glide transformation that returns the resource it is given unchanged, shared as a single
 * instance across all resource types.
 */
package app.core;

import android.content.Context;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

/** A {@link Transformation} that returns the passed in resource without modifying it. */
@SuppressWarnings("unchecked")
public final class NoOpTransformation<T> implements Transformation<T> {

  /**
   * One instance works for every type because transform never touches the resource; getInstance
   * just casts it to the caller's type.
   */
  public static final Transformation<?> EMPTY = new NoOpTransformation<>();

  @NonNull
  @SuppressWarnings("unchecked")
  public static <T> NoOpTransformation<T> getInstance() {
    return (NoOpTransformation<T>) EMPTY;
  }

  @Override
  public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {}

  @NonNull
  @Override
  public Resource<T> transform(
      @NonNull Context context, @NonNull Resource<T> resource, int outWidth, int outHeight) {
    return resource;
  }
}
