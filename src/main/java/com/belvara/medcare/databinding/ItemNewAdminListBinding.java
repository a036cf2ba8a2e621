/*
 * Gives typed access to the views of the item_new_admin_list layout: an ImageView, a
 * CircleImageView and four TextViews under a LinearLayout root. Both inflate methods end in bind,
 * which resolves the six children by id and constructs the binding only when all of them exist. A
 * missing child causes a NullPointerException whose message carries the resource name of the first
 * id not found, so layout changes that drop or rename one of these ids surface as soon as a row is
 * bound.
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
import com.belvara.xoom.ccontrols.CircleImageView;

public final class ItemNewAdminListBinding implements ViewBinding {
  /**
   * The row's root, returned by getRoot; bind obtains it by casting the view it is given to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivIndicator;

  @NonNull
  public final CircleImageView ivPhoto;

  @NonNull
  public final TextView tvAdmin;

  @NonNull
  public final TextView tvDistance;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvTime;

  private ItemNewAdminListBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivIndicator,
      @NonNull CircleImageView ivPhoto, @NonNull TextView tvAdmin, @NonNull TextView tvDistance,
      @NonNull TextView tvName, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.ivIndicator = ivIndicator;
    this.ivPhoto = ivPhoto;
    this.tvAdmin = tvAdmin;
    this.tvDistance = tvDistance;
    this.tvName = tvName;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNewAdminListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNewAdminListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation is done with attach set to false; parent only supplies layout params, and the row
    // is attached afterwards by addView when requested, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_new_admin_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNewAdminListBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      // Checks run in the order ivIndicator, ivPhoto, tvAdmin, tvDistance, tvName, tvTime; a row
      // missing both tvAdmin and tvTime reports tvAdmin.
      id = R.id.ivIndicator;
      ImageView ivIndicator = ViewBindings.findChildViewById(rootView, id);
      if (ivIndicator == null) {
        break missingId;
      }

      id = R.id.ivPhoto;
      CircleImageView ivPhoto = ViewBindings.findChildViewById(rootView, id);
      if (ivPhoto == null) {
        break missingId;
      }

      id = R.id.tvAdmin;
      TextView tvAdmin = ViewBindings.findChildViewById(rootView, id);
      if (tvAdmin == null) {
        break missingId;
      }

      id = R.id.tvDistance;
      TextView tvDistance = ViewBindings.findChildViewById(rootView, id);
      if (tvDistance == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded; the root must be a LinearLayout for the cast
      // to pass.
      return new ItemNewAdminListBinding((LinearLayout) rootView, ivIndicator, ivPhoto, tvAdmin,
          tvDistance, tvName, tvTime);
    }
    // Converts the failed numeric id into a name like the app package followed by ":id/tvDistance"
    // for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
