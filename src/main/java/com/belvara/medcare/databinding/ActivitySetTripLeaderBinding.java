/*
 * Wraps the activity_set_trip_leader layout, whose LinearLayout root is exposed both through
 * getRoot and as activitySetTripLeader. Alongside the root it holds two location ImageViews, a
 * toolbar, three text views and a wrapper layout. Both inflate overloads create the view tree and
 * hand it to bind, which casts the root and then finds seven children by ID in order. The binding
 * is built only when all seven exist; otherwise bind throws a NullPointerException naming the
 * first missing ID.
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
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvara.medcare.R;

public final class ActivitySetTripLeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout activitySetTripLeader;

  /**
   * Declared as ImageView, so an ImageButton under this ID also binds, since ImageButton extends
   * ImageView.
   */
  @NonNull
  public final ImageView ibFriendLocation;

  @NonNull
  public final ImageView ibMyLocation;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvIndicator;

  @NonNull
  public final TextView tvNextSign;

  @NonNull
  public final TextView tvNotifyAll;

  @NonNull
  public final LinearLayout wrapperNotifyAll;

  /**
   * Takes the root twice, as rootView and as activitySetTripLeader.
   */
  private ActivitySetTripLeaderBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout activitySetTripLeader, @NonNull ImageView ibFriendLocation,
      @NonNull ImageView ibMyLocation, @NonNull Toolbar toolbar, @NonNull TextView tvIndicator,
      @NonNull TextView tvNextSign, @NonNull TextView tvNotifyAll,
      @NonNull LinearLayout wrapperNotifyAll) {
    this.rootView = rootView;
    this.activitySetTripLeader = activitySetTripLeader;
    this.ibFriendLocation = ibFriendLocation;
    this.ibMyLocation = ibMyLocation;
    this.toolbar = toolbar;
    this.tvIndicator = tvIndicator;
    this.tvNextSign = tvNextSign;
    this.tvNotifyAll = tvNotifyAll;
    this.wrapperNotifyAll = wrapperNotifyAll;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySetTripLeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySetTripLeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, is used only to build the root's layout params; adding happens below so
    // the returned view stays the layout root, and attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_set_trip_leader, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySetTripLeaderBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, which the exception below reports after a break.
    int id;
    missingId: {
      // Cast before any lookup, so a root of another type throws ClassCastException first.
      LinearLayout linearLayout = (LinearLayout) rootView;

      // For example, when ibMyLocation is missing, the block exits after ibFriendLocation with id
      // set to R.id.ibMyLocation, and the five later lookups are skipped.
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

      id = R.id.tvIndicator;
      TextView tvIndicator = ViewBindings.findChildViewById(rootView, id);
      if (tvIndicator == null) {
        break missingId;
      }

      id = R.id.tvNextSign;
      TextView tvNextSign = ViewBindings.findChildViewById(rootView, id);
      if (tvNextSign == null) {
        break missingId;
      }

      id = R.id.tvNotifyAll;
      TextView tvNotifyAll = ViewBindings.findChildViewById(rootView, id);
      if (tvNotifyAll == null) {
        break missingId;
      }

      id = R.id.wrapperNotifyAll;
      LinearLayout wrapperNotifyAll = ViewBindings.findChildViewById(rootView, id);
      if (wrapperNotifyAll == null) {
        break missingId;
      }

      // Passes the root both as rootView and as linearLayout, so the two fields are the same view.
      return new ActivitySetTripLeaderBinding((LinearLayout) rootView, linearLayout, ibFriendLocation,
          ibMyLocation, toolbar, tvIndicator, tvNextSign, tvNotifyAll, wrapperNotifyAll);
    }
    // Builds the message from the missing ID's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
