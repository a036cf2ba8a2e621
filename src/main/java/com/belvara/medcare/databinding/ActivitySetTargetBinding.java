/*
 * Wraps the activity_set_target layout with a RelativeLayout root, exposing its two buttons, its
 * toolbar and the root itself as activitySetTarget. Both inflate overloads call bind, which casts
 * the root and looks up three children by ID. If one is missing, bind throws a
 * NullPointerException naming the first ID it cannot find.
 */
package com.belvara.medcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvara.medcare.R;

public final class ActivitySetTargetBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Refers to the same RelativeLayout as rootView; bind passes that one view for both.
   */
  @NonNull
  public final RelativeLayout activitySetTarget;

  @NonNull
  public final Button btnSetDestination;

  @NonNull
  public final Button btnSetTripLeader;

  @NonNull
  public final Toolbar toolbar;

  private ActivitySetTargetBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout activitySetTarget, @NonNull Button btnSetDestination,
      @NonNull Button btnSetTripLeader, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.activitySetTarget = activitySetTarget;
    this.btnSetDestination = btnSetDestination;
    this.btnSetTripLeader = btnSetTripLeader;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySetTargetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySetTargetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; with attachToParent true it must be non-null,
    // or the addView call below throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_set_target, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySetTargetBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast runs first, so a root that is not a RelativeLayout fails with ClassCastException
      // before any ID is checked.
      RelativeLayout relativeLayout = (RelativeLayout) rootView;

      id = R.id.btnSetDestination;
      Button btnSetDestination = ViewBindings.findChildViewById(rootView, id);
      if (btnSetDestination == null) {
        break missingId;
      }

      id = R.id.btnSetTripLeader;
      Button btnSetTripLeader = ViewBindings.findChildViewById(rootView, id);
      if (btnSetTripLeader == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivitySetTargetBinding((RelativeLayout) rootView, relativeLayout, btnSetDestination,
          btnSetTripLeader, toolbar);
    }
    // If, say, btnSetTripLeader is absent, id is R.id.btnSetTripLeader here and the toolbar lookup
    // was skipped.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
