/*
 * View binding for the layout_main_tab layout, which holds an image, a badge text and a name text
 * under a FrameLayout root. inflate inflates the layout detached, attaches it only when asked,
 * then hands the root to bind. bind resolves the three children by ID and returns a fully set
 * binding, or throws naming the first ID not found.
 */
package com.brirelio.qeforce.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brirelio.baselib.widget.imageview.TintImageView;
import com.brirelio.basemodule.widget.text.CommonTextView;
import com.brirelio.qeforce.R;

public final class LayoutMainTabBinding implements ViewBinding {
  /**
   * Returned by getRoot. Because bind casts the view it receives, the layout file's root element
   * has to stay a FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TintImageView ivImage;

  @NonNull
  public final TextView tvBadge;

  @NonNull
  public final CommonTextView tvName;

  private LayoutMainTabBinding(@NonNull FrameLayout rootView, @NonNull TintImageView ivImage,
      @NonNull TextView tvBadge, @NonNull CommonTextView tvName) {
    this.rootView = rootView;
    this.ivImage = ivImage;
    this.tvBadge = tvBadge;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMainTabBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach, so the caller adds the root to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMainTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to the inflater; the root is added below instead, which throws
    // a NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.layout_main_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMainTabBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is assigned before each lookup, so when a lookup returns null and breaks out, id still
    // names that view. The lookups stop at the first failure.
    missingId: {
      id = R.id.iv_image;
      TintImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.tv_badge;
      TextView tvBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvBadge == null) {
        break missingId;
      }

      id = R.id.tv_name;
      CommonTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // Reached only when all three lookups found their views.
      return new LayoutMainTabBinding((FrameLayout) rootView, ivImage, tvBadge, tvName);
    }
    // The numeric ID is turned into its resource name so the error message says which view the
    // layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
