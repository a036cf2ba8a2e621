/*
 * Holds the views of the item_nearme_hospital layout, whose root is a ConstraintLayout rather than
 * a LinearLayout, with one ImageView and four TextViews. The inflate methods create the tree and
 * call bind, and bind can also wrap a root the caller already has. bind fetches the five children
 * by id in turn and throws at the first one it cannot find, so every field of a returned binding
 * refers to a real view.
 */
package com.belvara.medcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvara.medcare.R;

public final class ItemNearmeHospitalBinding implements ViewBinding {
  /**
   * Returned by getRoot with its ConstraintLayout type, so callers can use ConstraintLayout
   * methods without casting.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivPlace;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvDistance;

  @NonNull
  public final TextView tvPlaceName;

  private ItemNearmeHospitalBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivPlace,
      @NonNull TextView tvAddress, @NonNull TextView tvDescription, @NonNull TextView tvDistance,
      @NonNull TextView tvPlaceName) {
    this.rootView = rootView;
    this.ivPlace = ivPlace;
    this.tvAddress = tvAddress;
    this.tvDescription = tvDescription;
    this.tvDistance = tvDistance;
    this.tvPlaceName = tvPlaceName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNearmeHospitalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNearmeHospitalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params during inflation; adding to it is done separately
    // and only when attachToParent is true.
    View root = inflater.inflate(R.layout.item_nearme_hospital, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNearmeHospitalBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      // Lookup order is ivPlace, tvAddress, tvDescription, tvDistance, tvPlaceName, and that order
      // decides which id is reported when several are missing.
      id = R.id.ivPlace;
      ImageView ivPlace = ViewBindings.findChildViewById(rootView, id);
      if (ivPlace == null) {
        break missingId;
      }

      id = R.id.tvAddress;
      TextView tvAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvDistance;
      TextView tvDistance = ViewBindings.findChildViewById(rootView, id);
      if (tvDistance == null) {
        break missingId;
      }

      id = R.id.tvPlaceName;
      TextView tvPlaceName = ViewBindings.findChildViewById(rootView, id);
      if (tvPlaceName == null) {
        break missingId;
      }

      // The cast requires the root passed to bind to be a ConstraintLayout; a LinearLayout root
      // with the same ids would throw ClassCastException here.
      return new ItemNearmeHospitalBinding((ConstraintLayout) rootView, ivPlace, tvAddress,
          tvDescription, tvDistance, tvPlaceName);
    }
    // id names the first lookup that came back null; for a row with no tvDescription the message
    // ends with the package-qualified name ending in "id/tvDescription".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
