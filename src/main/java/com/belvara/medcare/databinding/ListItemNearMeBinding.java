/*
 * Binds the views of the list_item_near_me layout. inflate builds the tree and passes its root to
 * bind, which fetches an image view, a linear layout and three text views by id. On the first view
 * it cannot find, bind throws and names that resource. The root must be a RelativeLayout, because
 * both bind and getRoot treat it as one.
 */
package com.belvara.medcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvara.medcare.R;

public final class ListItemNearMeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivPlace;

  @NonNull
  public final LinearLayout thumbnail;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvDistance;

  @NonNull
  public final TextView tvPlaceName;

  /**
   * tvAddress, tvDistance and tvPlaceName are all TextViews, so their order in this parameter list
   * is the only thing keeping each field on its own view.
   */
  private ListItemNearMeBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivPlace,
      @NonNull LinearLayout thumbnail, @NonNull TextView tvAddress, @NonNull TextView tvDistance,
      @NonNull TextView tvPlaceName) {
    this.rootView = rootView;
    this.ivPlace = ivPlace;
    this.thumbnail = thumbnail;
    this.tvAddress = tvAddress;
    this.tvDistance = tvDistance;
    this.tvPlaceName = tvPlaceName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemNearMeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemNearMeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching keeps the row's layout params from parent.
    // addView then attaches it, so the returned binding always wraps the inflated root. A true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.list_item_near_me, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemNearMeBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in id.
    int id;
    missingId: {
      id = R.id.ivPlace;
      ImageView ivPlace = ViewBindings.findChildViewById(rootView, id);
      if (ivPlace == null) {
        break missingId;
      }

      id = R.id.thumbnail;
      LinearLayout thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      id = R.id.tvAddress;
      TextView tvAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvAddress == null) {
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

      // Reached only when all five lookups succeeded; the cast throws ClassCastException if the
      // layout's root is not a RelativeLayout.
      return new ListItemNearMeBinding((RelativeLayout) rootView, ivPlace, thumbnail, tvAddress,
          tvDistance, tvPlaceName);
    }
    // id still holds the id of the failed lookup, e.g. R.id.tvDistance when only that view is
    // absent, so the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
