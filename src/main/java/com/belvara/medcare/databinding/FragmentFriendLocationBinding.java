/*
 * Binds the fragment_friend_location layout, a RelativeLayout root with one required ImageView.
 * inflate builds the tree and passes it to bind, which throws with the view's resource name if
 * that image is absent and otherwise returns an instance holding the root and the image.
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

public final class FragmentFriendLocationBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ibMyLocation;

  private FragmentFriendLocationBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ibMyLocation) {
    this.rootView = rootView;
    this.ibMyLocation = ibMyLocation;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFriendLocationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFriendLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach set to false so that the returned view is the layout root; the addView
    // branch attaches it only on request.
    View root = inflater.inflate(R.layout.fragment_friend_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFriendLocationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The only required child; its absence is the single failure case bind reports.
      id = R.id.ibMyLocation;
      ImageView ibMyLocation = ViewBindings.findChildViewById(rootView, id);
      if (ibMyLocation == null) {
        break missingId;
      }

      return new FragmentFriendLocationBinding((RelativeLayout) rootView, ibMyLocation);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
