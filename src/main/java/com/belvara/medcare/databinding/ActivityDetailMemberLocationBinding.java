/*
 * Binds the activity_detail_member_location layout: a LinearLayout root with two image views and a
 * toolbar. inflate creates the views and passes the root to bind, and bind can also be called on a
 * root inflated elsewhere. bind resolves each child by ID in turn. The constructor runs only when
 * all are found; otherwise a NullPointerException names the missing ID.
 */
package com.belvara.medcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvara.medcare.R;

public final class ActivityDetailMemberLocationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Refers to the root view itself, set in bind by casting rootView, so it and getRoot return the
   * same view.
   */
  @NonNull
  public final LinearLayout activityDetailMemberLocation;

  @NonNull
  public final ImageView ibFriendLocation;

  @NonNull
  public final ImageView ibMyLocation;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Reached only from bind, after every lookup succeeded.
   */
  private ActivityDetailMemberLocationBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout activityDetailMemberLocation, @NonNull ImageView ibFriendLocation,
      @NonNull ImageView ibMyLocation, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.activityDetailMemberLocation = activityDetailMemberLocation;
    this.ibFriendLocation = ibFriendLocation;
    this.ibMyLocation = ibMyLocation;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDetailMemberLocationBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is detached and has no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDetailMemberLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here so the call returns the layout's own root rather than the parent,
    // which is what bind must receive. Attaching is done by addView below.
    View root = inflater.inflate(R.layout.activity_detail_member_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDetailMemberLocationBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below with its ID.
    int id;
    missingId: {
      LinearLayout activityDetailMemberLocation = (LinearLayout) rootView;

      // ibFriendLocation is checked first, so if it and later views are missing, its ID is the one
      // in the message.
      id = R.id.ibFriendLocation;
      ImageView ibFriendLocation = ViewBindings.findChildViewById(rootView, id);
      if (ibFriendLocation == null) {
        break missingId;
      }

      id = R.id.ibMyLocation;
      ImageView ibMyLocation = ViewBindings.findChildViewById(rootView, id);
      if (ibMyLocation == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityDetailMemberLocationBinding((LinearLayout) rootView,
          activityDetailMemberLocation, ibFriendLocation, ibMyLocation, toolbar);
    }
    // The resource name of whichever id was last assigned, e.g.
    // com.belvara.medcare:id/toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
