/*
 * Wraps fragment_meet_up_location, exposing two ImageView children under a RelativeLayout root.
 * bind resolves ibFriendLocation and then ibMyLocation by id, throwing a NullPointerException with
 * the resource name of the first missing id. Both inflate overloads only build the tree and
 * delegate to bind.
 */
package com.belvara.medcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvara.medcare.R;

public final class FragmentMeetUpLocationBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ibFriendLocation;

  @NonNull
  public final ImageView ibMyLocation;

  private FragmentMeetUpLocationBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ibFriendLocation, @NonNull ImageView ibMyLocation) {
    this.rootView = rootView;
    this.ibFriendLocation = ibFriendLocation;
    this.ibMyLocation = ibMyLocation;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMeetUpLocationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMeetUpLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only, so the returned view is the layout root that bind
    // expects. When attachToParent is true the root is added by hand, and a null parent fails
    // there.
    View root = inflater.inflate(R.layout.fragment_meet_up_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMeetUpLocationBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.ibFriendLocation;
      ImageView ibFriendLocation = ViewBindings.findChildViewById(rootView, id);
      if (ibFriendLocation == null) {
        break missingId;
      }

      // Checked only after ibFriendLocation was found; if both are absent, the message names
      // ibFriendLocation alone.
      id = R.id.ibMyLocation;
      ImageView ibMyLocation = ViewBindings.findChildViewById(rootView, id);
      if (ibMyLocation == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout throws ClassCastException here.
      return new FragmentMeetUpLocationBinding((RelativeLayout) rootView, ibFriendLocation,
          ibMyLocation);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
