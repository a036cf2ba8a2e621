/*
 * Exposes the add-reminder popup layout: a LinearLayout root with three RadioButtons and one
 * TextView. inflate builds the view tree and delegates to bind, which requires all four children
 * and checks them in a fixed order. If any is absent, bind throws a NullPointerException with the
 * first missing id's resource name. The binding is built only when all four are found.
 */
package com.belvara.medcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvara.medcare.R;

/**
 * A view binding for {@code R.layout.popup_add_reminder}.
 */
public final class PopupAddReminderBinding implements ViewBinding {
    /**
     * Returned by getRoot as a LinearLayout. The cast in bind enforces that type for the root.
     */
    @NonNull private final LinearLayout rootView;

  @NonNull public final RadioButton rbMedicalControl;

  @NonNull public final RadioButton rbMedication;

  @NonNull public final RadioButton rbWellness;

  @NonNull public final TextView tvAddReminder;

  private PopupAddReminderBinding(@NonNull LinearLayout rootView,
      @NonNull RadioButton rbMedicalControl, @NonNull RadioButton rbMedication,
      @NonNull RadioButton rbWellness, @NonNull TextView tvAddReminder) {
    this.rootView = rootView;
    this.rbMedicalControl = rbMedicalControl;
    this.rbMedication = rbMedication;
    this.rbWellness = rbWellness;
    this.tvAddReminder = tvAddReminder;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupAddReminderBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching; the caller decides where the popup's root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupAddReminderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only informs layout params. addView below does the attaching and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.popup_add_reminder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupAddReminderBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      // The radio buttons are checked before the TextView. So with rbWellness and tvAddReminder
      // both missing, the message names rbWellness.
      id = R.id.rbMedicalControl;
      RadioButton rbMedicalControl = ViewBindings.findChildViewById(rootView, id);
      if (rbMedicalControl == null) {
        break missingId;
      }

      id = R.id.rbMedication;
      RadioButton rbMedication = ViewBindings.findChildViewById(rootView, id);
      if (rbMedication == null) {
        break missingId;
      }

      id = R.id.rbWellness;
      RadioButton rbWellness = ViewBindings.findChildViewById(rootView, id);
      if (rbWellness == null) {
        break missingId;
      }

      id = R.id.tvAddReminder;
      TextView tvAddReminder = ViewBindings.findChildViewById(rootView, id);
      if (tvAddReminder == null) {
        break missingId;
      }

      // Three arguments share the RadioButton type, so their order must match the constructor's
      // parameters or the fields would point at the wrong buttons.
      return new PopupAddReminderBinding((LinearLayout) rootView, rbMedicalControl, rbMedication,
          rbWellness, tvAddReminder);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
