/*
 * Binds the activity_detail_friend_location layout, whose LinearLayout root holds two image views
 * and a toolbar. The inflate overloads inflate the layout and pass its root to bind. bind looks up
 * each child by ID and throws a NullPointerException naming the first one not found. An instance
 * is built only after all three children are present.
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

public final class ActivityDetailFriendLocationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The same object as rootView: the root carries this ID itself, so bind takes it by a cast
   * instead of a child lookup.
   */
  @NonNull
  public final LinearLayout activityDetailFriendLocation;

  @NonNull
  public final ImageView ibFriendLocation;

  @NonNull
  public final ImageView ibMyLocation;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so bind is the only caller and every field is set to a view that was found.
   */
  private ActivityDetailFriendLocationBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout activityDetailFriendLocation, @NonNull ImageView ibFriendLocation,
      @NonNull ImageView ibMyLocation, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.activityDetailFriendLocation = activityDetailFriendLocation;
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
  public static ActivityDetailFriendLocationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDetailFriendLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here because attachToRoot is false. The addView below
    // does the attaching and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_detail_friend_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDetailFriendLocationBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below with its ID.
    int id;
    missingId: {
      // No null check is needed because rootView is non-null. A root of another type fails here
      // with ClassCastException before any lookup runs.
      LinearLayout activityDetailFriendLocation = (LinearLayout) rootView;

      // Checked in the order ibFriendLocation, ibMyLocation, toolbar, so the first missing one
      // decides the reported ID.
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

      return new ActivityDetailFriendLocationBinding((LinearLayout) rootView,
          activityDetailFriendLocation, ibFriendLocation, ibMyLocation, toolbar);
    }
    // For example, com.belvara.medcare:id/ibMyLocation when only that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
