/*
 * Binds the gridview_item_nearme layout, a LinearLayout root holding ivNearMe and tvNearMe.
 * inflate builds the tree and calls bind. bind looks up the image first and the text second, and
 * stops at the first one that is missing. The binding is built only when both are found.
 */
package com.belvara.medcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvara.medcare.R;

public final class GridviewItemNearmeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivNearMe;

  @NonNull
  public final TextView tvNearMe;

  private GridviewItemNearmeBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivNearMe,
      @NonNull TextView tvNearMe) {
    this.rootView = rootView;
    this.ivNearMe = ivNearMe;
    this.tvNearMe = tvNearMe;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GridviewItemNearmeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GridviewItemNearmeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent goes to the inflater as false and is applied by hand below. This way the
    // binding's root is the inflated view itself, never the parent.
    View root = inflater.inflate(R.layout.gridview_item_nearme, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GridviewItemNearmeBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.ivNearMe;
      ImageView ivNearMe = ViewBindings.findChildViewById(rootView, id);
      if (ivNearMe == null) {
        break missingId;
      }

      id = R.id.tvNearMe;
      TextView tvNearMe = ViewBindings.findChildViewById(rootView, id);
      if (tvNearMe == null) {
        break missingId;
      }

      // Reached only when both lookups returned non-null; the root must also be a LinearLayout or
      // this cast throws.
      return new GridviewItemNearmeBinding((LinearLayout) rootView, ivNearMe, tvNearMe);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
