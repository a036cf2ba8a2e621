/*
 * Exposes the pager item layout's LinearLayout root and its single ImageView. inflate creates the
 * view and bind resolves the child, throwing a NullPointerException if it is absent.
 */
package com.belvara.medcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvara.medcare.R;

/**
 * A view binding for {@code R.layout.pager_item}.
 */
public final class PagerItemBinding implements ViewBinding {
    @NonNull private final LinearLayout rootView;

  @NonNull public final ImageView imageView;

  private PagerItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageView) {
    this.rootView = rootView;
    this.imageView = imageView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PagerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PagerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false, so the inflated root itself comes back. parent must be non-null if
    // attachToParent is true.
    View root = inflater.inflate(R.layout.pager_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PagerItemBinding bind(@NonNull View rootView) {
    // With only one child there is nothing to skip, so the check throws directly instead of
    // breaking out of a labeled block.
    int id = R.id.imageView;
    ImageView imageView = ViewBindings.findChildViewById(rootView, id);
    if (imageView == null) {
      throw new NullPointerException("Missing required view with ID: "
      .concat(rootView.getResources().getResourceName(id)));
    }
    // Casts the root, so a root that is not a LinearLayout fails here even when the image view was
    // found.
    return new PagerItemBinding((LinearLayout) rootView, imageView);
  }
}
