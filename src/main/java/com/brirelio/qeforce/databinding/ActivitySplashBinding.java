/*
 * Wraps the inflated splash layout, whose root is a FrameLayout, in a typed object. Both inflate
 * overloads end in bind, which casts the root view and exposes it twice: once as the root and once
 * as container.
 */
package com.brirelio.qeforce.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.brirelio.qeforce.R;

public final class ActivitySplashBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout container;

  private ActivitySplashBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout container) {
    this.rootView = rootView;
    this.container = container;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent without attaching, so that layout params can be generated from
    // parent. It then attaches by hand only when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    // This explicit check runs because @NonNull is only an annotation and is not enforced at
    // runtime.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root layout itself serves as the container.
    FrameLayout container = (FrameLayout) rootView;

    return new ActivitySplashBinding((FrameLayout) rootView, container);
  }
}
