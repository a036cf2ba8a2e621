/*
 * Wraps an inflated content_vehicle_spinners layout in an object whose final fields hold one image
 * view, four spinners, four plain views and two wrapper layouts, so callers reach them without
 * repeated lookups. Both inflate overloads end in bind, and bind is the only caller of the private
 * constructor. bind resolves all eleven ids under the root and either returns a fully populated
 * instance or throws, so no field of a returned binding is null. The root must itself be a
 * RelativeLayout, because bind casts it to that type.
 */
package com.belvara.medcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvara.medcare.R;

public final class ContentVehicleSpinnersBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivInputVehicleIcon;

  @NonNull
  public final Spinner spVehicleBrand;

  @NonNull
  public final Spinner spVehicleSeries;

  @NonNull
  public final Spinner spVehicleType;

  @NonNull
  public final Spinner spVehicleYear;

  @NonNull
  public final View vwSpVehicleBrand;

  @NonNull
  public final View vwSpVehicleSeries;

  @NonNull
  public final View vwSpVehicleType;

  @NonNull
  public final View vwSpVehicleYear;

  @NonNull
  public final RelativeLayout wrapperSpVehicleBrand;

  @NonNull
  public final LinearLayout wrapperSpVehicleYear;

  /**
   * Private so that instances exist only after bind has found every view and checked that none is
   * null.
   */
  private ContentVehicleSpinnersBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivInputVehicleIcon, @NonNull Spinner spVehicleBrand,
      @NonNull Spinner spVehicleSeries, @NonNull Spinner spVehicleType,
      @NonNull Spinner spVehicleYear, @NonNull View vwSpVehicleBrand,
      @NonNull View vwSpVehicleSeries, @NonNull View vwSpVehicleType,
      @NonNull View vwSpVehicleYear, @NonNull RelativeLayout wrapperSpVehicleBrand,
      @NonNull LinearLayout wrapperSpVehicleYear) {
    this.rootView = rootView;
    this.ivInputVehicleIcon = ivInputVehicleIcon;
    this.spVehicleBrand = spVehicleBrand;
    this.spVehicleSeries = spVehicleSeries;
    this.spVehicleType = spVehicleType;
    this.spVehicleYear = spVehicleYear;
    this.vwSpVehicleBrand = vwSpVehicleBrand;
    this.vwSpVehicleSeries = vwSpVehicleSeries;
    this.vwSpVehicleType = vwSpVehicleType;
    this.vwSpVehicleYear = vwSpVehicleYear;
    this.wrapperSpVehicleBrand = wrapperSpVehicleBrand;
    this.wrapperSpVehicleYear = wrapperSpVehicleYear;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentVehicleSpinnersBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container and is attached to
    // nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentVehicleSpinnersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag given to the inflater is always false; attaching is done by hand below, so
    // bind sees the inflated root itself in both cases, while a non-null parent still supplies the
    // root's layout params.
    View root = inflater.inflate(R.layout.content_vehicle_spinners, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentVehicleSpinnersBinding bind(@NonNull View rootView) {
    // Assigned before each search so that, after a break out of the labelled block, it holds the
    // id of the view that was not found.
    int id;
    missingId: {
      id = R.id.ivInputVehicleIcon;
      // The result is assigned to the declared type, so a view of another class under this id
      // throws ClassCastException here instead of breaking out.
      ImageView ivInputVehicleIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivInputVehicleIcon == null) {
        break missingId;
      }

      id = R.id.spVehicleBrand;
      Spinner spVehicleBrand = ViewBindings.findChildViewById(rootView, id);
      if (spVehicleBrand == null) {
        break missingId;
      }

      id = R.id.spVehicleSeries;
      Spinner spVehicleSeries = ViewBindings.findChildViewById(rootView, id);
      if (spVehicleSeries == null) {
        break missingId;
      }

      id = R.id.spVehicleType;
      Spinner spVehicleType = ViewBindings.findChildViewById(rootView, id);
      if (spVehicleType == null) {
        break missingId;
      }

      id = R.id.spVehicleYear;
      Spinner spVehicleYear = ViewBindings.findChildViewById(rootView, id);
      if (spVehicleYear == null) {
        break missingId;
      }

      id = R.id.vwSpVehicleBrand;
      View vwSpVehicleBrand = ViewBindings.findChildViewById(rootView, id);
      if (vwSpVehicleBrand == null) {
        break missingId;
      }

      id = R.id.vwSpVehicleSeries;
      View vwSpVehicleSeries = ViewBindings.findChildViewById(rootView, id);
      if (vwSpVehicleSeries == null) {
        break missingId;
      }

      id = R.id.vwSpVehicleType;
      View vwSpVehicleType = ViewBindings.findChildViewById(rootView, id);
      if (vwSpVehicleType == null) {
        break missingId;
      }

      id = R.id.vwSpVehicleYear;
      View vwSpVehicleYear = ViewBindings.findChildViewById(rootView, id);
      if (vwSpVehicleYear == null) {
        break missingId;
      }

      id = R.id.wrapperSpVehicleBrand;
      RelativeLayout wrapperSpVehicleBrand = ViewBindings.findChildViewById(rootView, id);
      if (wrapperSpVehicleBrand == null) {
        break missingId;
      }

      id = R.id.wrapperSpVehicleYear;
      LinearLayout wrapperSpVehicleYear = ViewBindings.findChildViewById(rootView, id);
      if (wrapperSpVehicleYear == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded.
      return new ContentVehicleSpinnersBinding((RelativeLayout) rootView, ivInputVehicleIcon,
          spVehicleBrand, spVehicleSeries, spVehicleType, spVehicleYear, vwSpVehicleBrand,
          vwSpVehicleSeries, vwSpVehicleType, vwSpVehicleYear, wrapperSpVehicleBrand,
          wrapperSpVehicleYear);
    }
    // getResourceName gives a name of the form package:id/entry; for example, if spVehicleSeries
    // is absent, the first two lookups pass, the third breaks, and the message ends in
    // id/spVehicleSeries.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
