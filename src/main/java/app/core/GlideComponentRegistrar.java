/*
 * Deprecated hook for registering components into a Glide Registry, given the context and Glide
 * instance.
 */
package app.core;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;

@Deprecated
public interface GlideComponentRegistrar {
  void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry);
}
