/*
 * Gives typed access to the insurance reminder screen's views: a toolbar, eight text views and two
 * LinearLayout wrappers under a LinearLayout root. Callers obtain an instance from inflate, which
 * builds the tree and calls bind, or from bind on a tree they already hold. bind resolves the
 * eleven children one after another in the same order as the constructor's parameters and only
 * constructs the binding once all are found. The fields are public and final, so each keeps the
 * view it was bound to for the life of the binding.
 */
package com.belvara.medcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvara.medcare.R;

/**
 * A view binding for a layout {@link R.layout#activity_insurance_reminder}.
 */
public final class ActivityInsuranceReminderBinding implements ViewBinding {
  /**
   * The layout's top-level view; getRoot returns it typed as LinearLayout, and bind's cast
   * requires the inflated root to be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvDone;

  @NonNull
  public final TextView tvInsuranceReminder;

  @NonNull
  public final TextView tvLastReminder;

  @NonNull
  public final TextView tvLastReminderValue;

  @NonNull
  public final TextView tvRemindLater;

  @NonNull
  public final TextView tvValidUntil;

  @NonNull
  public final TextView tvValidUntilValue;

  @NonNull
  public final TextView tvVehicle;

  @NonNull
  public final LinearLayout wrapperDone;

  @NonNull
  public final LinearLayout wrapperRemindLater;

  /**
   * Private, so the only way in is bind, which calls it only after all eleven lookups return
   * non-null views.
   */
  private ActivityInsuranceReminderBinding(@NonNull LinearLayout rootView,
      @NonNull Toolbar toolbar, @NonNull TextView tvDone, @NonNull TextView tvInsuranceReminder,
      @NonNull TextView tvLastReminder, @NonNull TextView tvLastReminderValue,
      @NonNull TextView tvRemindLater, @NonNull TextView tvValidUntil,
      @NonNull TextView tvValidUntilValue, @NonNull TextView tvVehicle,
      @NonNull LinearLayout wrapperDone, @NonNull LinearLayout wrapperRemindLater) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.tvDone = tvDone;
    this.tvInsuranceReminder = tvInsuranceReminder;
    this.tvLastReminder = tvLastReminder;
    this.tvLastReminderValue = tvLastReminderValue;
    this.tvRemindLater = tvRemindLater;
    this.tvValidUntil = tvValidUntil;
    this.tvValidUntilValue = tvValidUntilValue;
    this.tvVehicle = tvVehicle;
    this.wrapperDone = wrapperDone;
    this.wrapperRemindLater = wrapperRemindLater;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInsuranceReminderBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses null as parent and false for attaching, giving a free-standing root that the caller
    // places itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInsuranceReminderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view this layout's root rather than parent, which bind
    // needs; a true attachToParent then attaches it with addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_insurance_reminder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInsuranceReminderBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups run in declaration order, so a layout missing several views reports only the
      // first, here the toolbar if it is absent.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvDone;
      TextView tvDone = ViewBindings.findChildViewById(rootView, id);
      if (tvDone == null) {
        break missingId;
      }

      id = R.id.tvInsuranceReminder;
      TextView tvInsuranceReminder = ViewBindings.findChildViewById(rootView, id);
      if (tvInsuranceReminder == null) {
        break missingId;
      }

      id = R.id.tvLastReminder;
      TextView tvLastReminder = ViewBindings.findChildViewById(rootView, id);
      if (tvLastReminder == null) {
        break missingId;
      }

      id = R.id.tvLastReminderValue;
      TextView tvLastReminderValue = ViewBindings.findChildViewById(rootView, id);
      if (tvLastReminderValue == null) {
        break missingId;
      }

      id = R.id.tvRemindLater;
      TextView tvRemindLater = ViewBindings.findChildViewById(rootView, id);
      if (tvRemindLater == null) {
        break missingId;
      }

      id = R.id.tvValidUntil;
      TextView tvValidUntil = ViewBindings.findChildViewById(rootView, id);
      if (tvValidUntil == null) {
        break missingId;
      }

      id = R.id.tvValidUntilValue;
      TextView tvValidUntilValue = ViewBindings.findChildViewById(rootView, id);
      if (tvValidUntilValue == null) {
        break missingId;
      }

      id = R.id.tvVehicle;
      TextView tvVehicle = ViewBindings.findChildViewById(rootView, id);
      if (tvVehicle == null) {
        break missingId;
      }

      id = R.id.wrapperDone;
      LinearLayout wrapperDone = ViewBindings.findChildViewById(rootView, id);
      if (wrapperDone == null) {
        break missingId;
      }

      id = R.id.wrapperRemindLater;
      LinearLayout wrapperRemindLater = ViewBindings.findChildViewById(rootView, id);
      if (wrapperRemindLater == null) {
        break missingId;
      }

      // The cast applies to the same root used for the lookups; a root of another type throws
      // ClassCastException here even after all children were found.
      return new ActivityInsuranceReminderBinding((LinearLayout) rootView, toolbar, tvDone,
          tvInsuranceReminder, tvLastReminder, tvLastReminderValue, tvRemindLater, tvValidUntil,
          tvValidUntilValue, tvVehicle, wrapperDone, wrapperRemindLater);
    }
    // getResourceName turns the numeric id into a package:type/entry string, e.g. one ending in
    // id/wrapperDone when only the wrapperDone lookup failed; the NullPointerException then stops
    // binding entirely.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
