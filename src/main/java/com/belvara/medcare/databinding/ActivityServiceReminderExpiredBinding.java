/*
 * Wraps the activity_service_reminder_expired layout, whose root must be a LinearLayout, giving
 * typed access to its done button and four text views. Both inflate overloads inflate the layout
 * and pass the root to bind. bind looks up each child by ID and builds the binding only if all
 * five are present; otherwise it throws a NullPointerException naming the first missing ID.
 */
package com.belvara.medcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvara.medcare.R;

public final class ActivityServiceReminderExpiredBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnDone;

  @NonNull
  public final TextView tvServiceNotice;

  @NonNull
  public final TextView tvServiceOverdue;

  @NonNull
  public final TextView tvServiceReminder;

  @NonNull
  public final TextView tvVehicleInfo;

  private ActivityServiceReminderExpiredBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnDone, @NonNull TextView tvServiceNotice, @NonNull TextView tvServiceOverdue,
      @NonNull TextView tvServiceReminder, @NonNull TextView tvVehicleInfo) {
    this.rootView = rootView;
    this.btnDone = btnDone;
    this.tvServiceNotice = tvServiceNotice;
    this.tvServiceOverdue = tvServiceOverdue;
    this.tvServiceReminder = tvServiceReminder;
    this.tvVehicleInfo = tvVehicleInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityServiceReminderExpiredBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attach false and adds the view afterwards, so bind gets the layout root;
   * attachToParent true requires a non-null parent.
   */
  @NonNull
  public static ActivityServiceReminderExpiredBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_service_reminder_expired, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityServiceReminderExpiredBinding bind(@NonNull View rootView) {
    // Tracks the current lookup, so the error message names the view whose absence broke out of
    // the block.
    int id;
    missingId: {
      id = R.id.btnDone;
      Button btnDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.tvServiceNotice;
      TextView tvServiceNotice = ViewBindings.findChildViewById(rootView, id);
      if (tvServiceNotice == null) {
        break missingId;
      }

      id = R.id.tvServiceOverdue;
      TextView tvServiceOverdue = ViewBindings.findChildViewById(rootView, id);
      if (tvServiceOverdue == null) {
        break missingId;
      }

      id = R.id.tvServiceReminder;
      TextView tvServiceReminder = ViewBindings.findChildViewById(rootView, id);
      if (tvServiceReminder == null) {
        break missingId;
      }

      id = R.id.tvVehicleInfo;
      TextView tvVehicleInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvVehicleInfo == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded; the LinearLayout cast throws
      // ClassCastException for any other root type.
      return new ActivityServiceReminderExpiredBinding((LinearLayout) rootView, btnDone,
          tvServiceNotice, tvServiceOverdue, tvServiceReminder, tvVehicleInfo);
    }
    // For example, a layout lacking tvServiceOverdue exits after btnDone and tvServiceNotice were
    // found, with id equal to R.id.tvServiceOverdue, so the message ends with that ID's resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
