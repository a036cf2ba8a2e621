/*
 * Binds the activity_service_remind_later layout, a RelativeLayout root carrying a toolbar, a
 * header LinearLayout, three text views, a spinner and a save button. inflate creates the tree
 * without attaching it, adds it to the parent only on request, and delegates to bind. bind
 * resolves seven required ids in a fixed order and either returns an instance whose fields are all
 * non-null or throws a NullPointerException naming the first id it could not find.
 */
package com.belvara.medcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvara.medcare.R;

public final class ActivityServiceRemindLaterBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnSaveRemindLater;

  @NonNull
  public final Spinner spRemindMe;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvRemindMe;

  @NonNull
  public final TextView tvServiceReminder;

  @NonNull
  public final TextView tvVehicleInfo;

  @NonNull
  public final LinearLayout wrapperReminderHeader;

  /**
   * Private, with arguments in field order and bind as the only caller, so adding a view means
   * updating the field, this signature and the lookup together.
   */
  private ActivityServiceRemindLaterBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnSaveRemindLater, @NonNull Spinner spRemindMe, @NonNull Toolbar toolbar,
      @NonNull TextView tvRemindMe, @NonNull TextView tvServiceReminder,
      @NonNull TextView tvVehicleInfo, @NonNull LinearLayout wrapperReminderHeader) {
    this.rootView = rootView;
    this.btnSaveRemindLater = btnSaveRemindLater;
    this.spRemindMe = spRemindMe;
    this.toolbar = toolbar;
    this.tvRemindMe = tvRemindMe;
    this.tvServiceReminder = tvServiceReminder;
    this.tvVehicleInfo = tvVehicleInfo;
    this.wrapperReminderHeader = wrapperReminderHeader;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityServiceRemindLaterBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and no attach, leaving the root detached for the caller to
    // place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityServiceRemindLaterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps inflation from adding the root itself; the caller's flag is
    // honoured by the explicit addView after it, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_service_remind_later, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityServiceRemindLaterBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one breaks out to the error below.
    int id;
    missingId: {
      // Lookups run btnSaveRemindLater, spRemindMe, toolbar, tvRemindMe, tvServiceReminder,
      // tvVehicleInfo, wrapperReminderHeader; a missing view aborts at the first one in this
      // order.
      id = R.id.btnSaveRemindLater;
      Button btnSaveRemindLater = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveRemindLater == null) {
        break missingId;
      }

      id = R.id.spRemindMe;
      Spinner spRemindMe = ViewBindings.findChildViewById(rootView, id);
      if (spRemindMe == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvRemindMe;
      TextView tvRemindMe = ViewBindings.findChildViewById(rootView, id);
      if (tvRemindMe == null) {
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

      id = R.id.wrapperReminderHeader;
      LinearLayout wrapperReminderHeader = ViewBindings.findChildViewById(rootView, id);
      if (wrapperReminderHeader == null) {
        break missingId;
      }

      // The root is cast, not looked up, so a layout whose root is not a RelativeLayout fails here
      // with ClassCastException even after all lookups have passed.
      return new ActivityServiceRemindLaterBinding((RelativeLayout) rootView, btnSaveRemindLater,
          spRemindMe, toolbar, tvRemindMe, tvServiceReminder, tvVehicleInfo,
          wrapperReminderHeader);
    }
    // getResourceName maps the int id back to its qualified name so the exception message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
