/*
 * View binding for the activity_splash_m layout, holding its root and four child views as final
 * fields so callers skip repeated findViewById calls. Both inflate overloads inflate the layout
 * detached, attach it by hand if asked, and pass the root to bind. bind looks each child up by ID
 * once and either returns a binding with every field set or throws.
 */
package com.brirelio.qeforce.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brirelio.qeforce.R;

public final class ActivitySplashMBinding implements ViewBinding {
  /**
   * The root is private and reachable only through getRoot; bind casts the passed view to
   * FrameLayout, so the layout's root must be a FrameLayout or binding fails with a
   * ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final LinearLayout llAdContainer;

  @NonNull
  public final FrameLayout llSkipContainer;

  @NonNull
  public final ProgressBar progressBar;

  private ActivitySplashMBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout adContainer,
      @NonNull LinearLayout llAdContainer, @NonNull FrameLayout llSkipContainer,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.llAdContainer = llAdContainer;
    this.llSkipContainer = llSkipContainer;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashMBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's XML layout params have no container to be resolved against, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashMBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and parent is still used to build layout params.
    // Attaching happens below, so attachToParent true with a null parent throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_splash_m, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashMBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup stores its ID in id before searching, so after a break id holds the first
    // missing view's ID and no later view is searched. For example, if ll_ad_container is absent,
    // progress_bar is never looked up.
    missingId: {
      id = R.id.ad_container;
      FrameLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      id = R.id.ll_ad_container;
      LinearLayout llAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (llAdContainer == null) {
        break missingId;
      }

      id = R.id.ll_skip_container;
      FrameLayout llSkipContainer = ViewBindings.findChildViewById(rootView, id);
      if (llSkipContainer == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      return new ActivitySplashMBinding((FrameLayout) rootView, adContainer, llAdContainer,
          llSkipContainer, progressBar);
    }
    // getResourceName yields a readable name such as package:id/progress_bar, so the exception
    // names the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
