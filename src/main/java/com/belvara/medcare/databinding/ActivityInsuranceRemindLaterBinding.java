/*
 * Gives typed access to the insurance remind-later screen's views: a spinner, four text views and
 * a nested LinearLayout inside a LinearLayout root. The inflate overloads create the view tree and
 * delegate to bind, which looks up the six children in a fixed order and builds the binding only
 * when each one is present. On the first absent child, bind stops looking and throws a
 * NullPointerException carrying that child's resource name, so later lookups never run.
 */
package com.belvara.medcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvara.medcare.R;

/**
 * A view binding for a layout {@link R.layout#activity_insurance_remind_later}.
 */
public final class ActivityInsuranceRemindLaterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Spinner spRemindMe;

  @NonNull
  public final TextView tvInsuranceReminder;

  @NonNull
  public final TextView tvRemindMeIn;

  @NonNull
  public final TextView tvSave;

  @NonNull
  public final TextView tvVehicle;

  /**
   * Found by id among the root's descendants, so it is a separate LinearLayout from rootView even
   * though the types match.
   */
  @NonNull
  public final LinearLayout wrapperSave;

  private ActivityInsuranceRemindLaterBinding(@NonNull LinearLayout rootView,
      @NonNull Spinner spRemindMe, @NonNull TextView tvInsuranceReminder,
      @NonNull TextView tvRemindMeIn, @NonNull TextView tvSave, @NonNull TextView tvVehicle,
      @NonNull LinearLayout wrapperSave) {
    this.rootView = rootView;
    this.spRemindMe = spRemindMe;
    this.tvInsuranceReminder = tvInsuranceReminder;
    this.tvRemindMeIn = tvRemindMeIn;
    this.tvSave = tvSave;
    this.tvVehicle = tvVehicle;
    this.wrapperSave = wrapperSave;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInsuranceRemindLaterBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root is inflated without parent-generated layout params and is
    // left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInsuranceRemindLaterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns this layout's root; when attachToParent is
    // true the root is added by addView instead, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_insurance_remind_later, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInsuranceRemindLaterBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.spRemindMe;
      Spinner spRemindMe = ViewBindings.findChildViewById(rootView, id);
      if (spRemindMe == null) {
        break missingId;
      }

      id = R.id.tvInsuranceReminder;
      TextView tvInsuranceReminder = ViewBindings.findChildViewById(rootView, id);
      if (tvInsuranceReminder == null) {
        break missingId;
      }

      id = R.id.tvRemindMeIn;
      TextView tvRemindMeIn = ViewBindings.findChildViewById(rootView, id);
      if (tvRemindMeIn == null) {
        break missingId;
      }

      id = R.id.tvSave;
      TextView tvSave = ViewBindings.findChildViewById(rootView, id);
      if (tvSave == null) {
        break missingId;
      }

      id = R.id.tvVehicle;
      TextView tvVehicle = ViewBindings.findChildViewById(rootView, id);
      if (tvVehicle == null) {
        break missingId;
      }

      id = R.id.wrapperSave;
      LinearLayout wrapperSave = ViewBindings.findChildViewById(rootView, id);
      if (wrapperSave == null) {
        break missingId;
      }

      return new ActivityInsuranceRemindLaterBinding((LinearLayout) rootView, spRemindMe,
          tvInsuranceReminder, tvRemindMeIn, tvSave, tvVehicle, wrapperSave);
    }
    // Example: if the spinner and tvInsuranceReminder are found but tvRemindMeIn is not, id still
    // holds R.id.tvRemindMeIn here, and the message ends with that view's id/tvRemindMeIn entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
