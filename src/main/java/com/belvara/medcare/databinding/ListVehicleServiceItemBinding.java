/*
 * Binds the service-entry row layout, a RelativeLayout holding one ImageView and four TextViews,
 * to typed final fields. inflate creates the view tree, optionally adds it to a parent, and defers
 * to bind. bind resolves each child by id. It either returns a fully populated binding or throws a
 * NullPointerException carrying the resource name of the first id not found.
 */
package com.belvara.medcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvara.medcare.R;

/**
 * A view binding for {@code R.layout.list_vehicle_service_item}.
 */
public final class ListVehicleServiceItemBinding implements ViewBinding {
    /**
     * Kept private and exposed only through getRoot, whose covariant return type lets callers use
     * it as a RelativeLayout without casting.
     */
    @NonNull private final RelativeLayout rootView;

  @NonNull public final ImageView ivServiceIcon;

  @NonNull public final TextView tvServiceCost;

  @NonNull public final TextView tvServiceDate;

  @NonNull public final TextView tvServiceOdometer;

  @NonNull public final TextView tvServiceType;

  private ListVehicleServiceItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivServiceIcon, @NonNull TextView tvServiceCost,
      @NonNull TextView tvServiceDate, @NonNull TextView tvServiceOdometer,
      @NonNull TextView tvServiceType) {
    this.rootView = rootView;
    this.ivServiceIcon = ivServiceIcon;
    this.tvServiceCost = tvServiceCost;
    this.tvServiceDate = tvServiceDate;
    this.tvServiceOdometer = tvServiceOdometer;
    this.tvServiceType = tvServiceType;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListVehicleServiceItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): the returned root has no parent and no layout
    // params from one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListVehicleServiceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_vehicle_service_item, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true. A null parent here throws, so that combination
      // breaks the method's precondition.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListVehicleServiceItemBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      // id is updated before each lookup, so the code after the block can report exactly the id
      // that just failed.
      id = R.id.ivServiceIcon;
      ImageView ivServiceIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivServiceIcon == null) {
        break missingId;
      }

      id = R.id.tvServiceCost;
      TextView tvServiceCost = ViewBindings.findChildViewById(rootView, id);
      if (tvServiceCost == null) {
        break missingId;
      }

      id = R.id.tvServiceDate;
      TextView tvServiceDate = ViewBindings.findChildViewById(rootView, id);
      if (tvServiceDate == null) {
        break missingId;
      }

      id = R.id.tvServiceOdometer;
      TextView tvServiceOdometer = ViewBindings.findChildViewById(rootView, id);
      if (tvServiceOdometer == null) {
        break missingId;
      }

      id = R.id.tvServiceType;
      TextView tvServiceType = ViewBindings.findChildViewById(rootView, id);
      if (tvServiceType == null) {
        break missingId;
      }

      return new ListVehicleServiceItemBinding((RelativeLayout) rootView, ivServiceIcon,
          tvServiceCost, tvServiceDate, tvServiceOdometer, tvServiceType);
    }
    // Turns the numeric id into its resource name for the message. Control reaches this line only
    // through a break, since the block otherwise returns.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
