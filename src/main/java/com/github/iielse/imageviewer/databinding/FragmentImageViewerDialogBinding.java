/*
 * Binds the image viewer dialog's layout to typed view fields. The inflate overloads build the
 * view tree from the layout resource and pass its root to bind, which finds each required child by
 * id and throws if any is absent. Callers keep the returned binding and reach views through its
 * public final fields, with getRoot giving the root as an InterceptLayout.
 */
package com.github.iielse.imageviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.github.iielse.imageviewer.R;
import com.github.iielse.imageviewer.widgets.BackgroundView;
import com.github.iielse.imageviewer.widgets.InterceptLayout;

import me.relex.circleindicator.CircleIndicator3;

/**
 * Instances come only from bind, because the constructor is private, so every field is set to a
 * view that was found.
 */
public final class FragmentImageViewerDialogBinding implements ViewBinding {
  @NonNull
  private final InterceptLayout rootView;

  @NonNull
  public final BackgroundView background;

  @NonNull
  public final CircleIndicator3 circleIndicator;

  @NonNull
  public final ConstraintLayout overlayView;

  @NonNull
  public final TextView tvImageTitle;

  @NonNull
  public final TextView tvTitleIndicator;

  @NonNull
  public final ViewPager2 viewer;

  private FragmentImageViewerDialogBinding(@NonNull InterceptLayout rootView,
      @NonNull BackgroundView background, @NonNull CircleIndicator3 circleIndicator,
      @NonNull ConstraintLayout overlayView, @NonNull TextView tvImageTitle,
      @NonNull TextView tvTitleIndicator, @NonNull ViewPager2 viewer) {
    this.rootView = rootView;
    this.background = background;
    this.circleIndicator = circleIndicator;
    this.overlayView = overlayView;
    this.tvImageTitle = tvImageTitle;
    this.tvTitleIndicator = tvTitleIndicator;
    this.viewer = viewer;
  }

  @Override
  @NonNull
  public InterceptLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentImageViewerDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentImageViewerDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false and adds the view itself afterwards, so bind gets the
    // inflated root rather than the parent; parent must be non-null whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.fragment_image_viewer_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentImageViewerDialogBinding bind(@NonNull View rootView) {
    // Looks up each required child; on the first missing one, reports its resource name.
    int id;
    // Each failed lookup breaks out of this labeled block past the constructor, leaving id set to
    // the last id tried, so the error names the exact view that was not found.
    missingId: {
      id = R.id.background;
      BackgroundView background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.circle_indicator;
      CircleIndicator3 circleIndicator = ViewBindings.findChildViewById(rootView, id);
      if (circleIndicator == null) {
        break missingId;
      }

      id = R.id.overlayView;
      ConstraintLayout overlayView = ViewBindings.findChildViewById(rootView, id);
      if (overlayView == null) {
        break missingId;
      }

      id = R.id.tv_image_title;
      TextView tvImageTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvImageTitle == null) {
        break missingId;
      }

      id = R.id.tv_title_indicator;
      TextView tvTitleIndicator = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleIndicator == null) {
        break missingId;
      }

      id = R.id.viewer;
      ViewPager2 viewer = ViewBindings.findChildViewById(rootView, id);
      if (viewer == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be an InterceptLayout; any other root type
      // throws ClassCastException here.
      return new FragmentImageViewerDialogBinding((InterceptLayout) rootView, background,
          circleIndicator, overlayView, tvImageTitle, tvTitleIndicator, viewer);
    }
    // This is reached only through a break, and getResourceName turns the integer id into its full
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
