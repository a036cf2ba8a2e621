/*
 * Wraps the activity_service_reminder layout so callers get typed references to its two buttons,
 * three EditText fields, toolbar, five text views and four LinearLayout wrappers instead of
 * repeated lookups. Both inflate overloads end in bind, which finds each required view by ID under
 * the given root. Only when every lookup succeeds does bind call the private constructor, which
 * stores the views in final fields. A missing view stops binding with a NullPointerException
 * naming that ID, so a binding object exists only with all fields filled. The root must be a
 * RelativeLayout, which getRoot returns for placing on screen.
 */
package com.belvara.medcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvara.medcare.R;

/**
 * Instances come only from inflate or bind, because the constructor is private.
 */
public final class ActivityServiceReminderBinding implements ViewBinding {
  /**
   * The root view that bind cast to RelativeLayout; getRoot hands it back unchanged.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnDone;

  @NonNull
  public final Button btnRemindLater;

  @NonNull
  public final EditText etLastServiceReminder;

  @NonNull
  public final EditText etServiceDueDate;

  @NonNull
  public final EditText etVehicleOdometer;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvDueDate;

  @NonNull
  public final TextView tvLastReminder;

  @NonNull
  public final TextView tvOdometer;

  @NonNull
  public final TextView tvServiceReminder;

  @NonNull
  public final TextView tvVehicleInfo;

  @NonNull
  public final LinearLayout wrapperDueDate;

  @NonNull
  public final LinearLayout wrapperLastReminder;

  @NonNull
  public final LinearLayout wrapperOdometer;

  @NonNull
  public final LinearLayout wrapperReminderHeader;

  /**
   * Stores references that bind has already checked as non-null; it performs no lookups of its
   * own.
   */
  private ActivityServiceReminderBinding(@NonNull RelativeLayout rootView, @NonNull Button btnDone,
      @NonNull Button btnRemindLater, @NonNull EditText etLastServiceReminder,
      @NonNull EditText etServiceDueDate, @NonNull EditText etVehicleOdometer,
      @NonNull Toolbar toolbar, @NonNull TextView tvDueDate, @NonNull TextView tvLastReminder,
      @NonNull TextView tvOdometer, @NonNull TextView tvServiceReminder,
      @NonNull TextView tvVehicleInfo, @NonNull LinearLayout wrapperDueDate,
      @NonNull LinearLayout wrapperLastReminder, @NonNull LinearLayout wrapperOdometer,
      @NonNull LinearLayout wrapperReminderHeader) {
    this.rootView = rootView;
    this.btnDone = btnDone;
    this.btnRemindLater = btnRemindLater;
    this.etLastServiceReminder = etLastServiceReminder;
    this.etServiceDueDate = etServiceDueDate;
    this.etVehicleOdometer = etVehicleOdometer;
    this.toolbar = toolbar;
    this.tvDueDate = tvDueDate;
    this.tvLastReminder = tvLastReminder;
    this.tvOdometer = tvOdometer;
    this.tvServiceReminder = tvServiceReminder;
    this.tvVehicleInfo = tvVehicleInfo;
    this.wrapperDueDate = wrapperDueDate;
    this.wrapperLastReminder = wrapperLastReminder;
    this.wrapperOdometer = wrapperOdometer;
    this.wrapperReminderHeader = wrapperReminderHeader;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is attached
   * nowhere; the caller must add getRoot() to a window or view itself.
   */
  @NonNull
  public static ActivityServiceReminderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent to LayoutInflater with attach false lets the parent supply layout params for
   * the root while this method does the adding; attachToParent true needs a non-null parent, or
   * parent.addView throws a NullPointerException.
   */
  @NonNull
  public static ActivityServiceReminderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_service_reminder, parent, false);
    // The view is added only after inflation, so bind receives the layout's own root rather than
    // the parent that an attaching inflate would return.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up the fifteen child views in a fixed order, and the first one not found ends the
   * search.
   */
  @NonNull
  public static ActivityServiceReminderBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up, so after a break it still names the view that was missing.
    int id;
    // Any failed lookup breaks out of this labelled block, skipping the constructor and falling
    // through to the exception below.
    missingId: {
      // For example, if btnDone and btnRemindLater are found but etLastServiceReminder is not, id
      // equals R.id.etLastServiceReminder when the block exits, and the remaining twelve lookups
      // never run.
      id = R.id.btnDone;
      Button btnDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.btnRemindLater;
      Button btnRemindLater = ViewBindings.findChildViewById(rootView, id);
      if (btnRemindLater == null) {
        break missingId;
      }

      id = R.id.etLastServiceReminder;
      EditText etLastServiceReminder = ViewBindings.findChildViewById(rootView, id);
      if (etLastServiceReminder == null) {
        break missingId;
      }

      id = R.id.etServiceDueDate;
      EditText etServiceDueDate = ViewBindings.findChildViewById(rootView, id);
      if (etServiceDueDate == null) {
        break missingId;
      }

      id = R.id.etVehicleOdometer;
      EditText etVehicleOdometer = ViewBindings.findChildViewById(rootView, id);
      if (etVehicleOdometer == null) {
        break missingId;
      }

      // The field type is the appcompat Toolbar; a view of another type under this ID fails the
      // assignment with ClassCastException instead of taking the missing-view path.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvDueDate;
      TextView tvDueDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDueDate == null) {
        break missingId;
      }

      id = R.id.tvLastReminder;
      TextView tvLastReminder = ViewBindings.findChildViewById(rootView, id);
      if (tvLastReminder == null) {
        break missingId;
      }

      id = R.id.tvOdometer;
      TextView tvOdometer = ViewBindings.findChildViewById(rootView, id);
      if (tvOdometer == null) {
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

      id = R.id.wrapperDueDate;
      LinearLayout wrapperDueDate = ViewBindings.findChildViewById(rootView, id);
      if (wrapperDueDate == null) {
        break missingId;
      }

      id = R.id.wrapperLastReminder;
      LinearLayout wrapperLastReminder = ViewBindings.findChildViewById(rootView, id);
      if (wrapperLastReminder == null) {
        break missingId;
      }

      id = R.id.wrapperOdometer;
      LinearLayout wrapperOdometer = ViewBindings.findChildViewById(rootView, id);
      if (wrapperOdometer == null) {
        break missingId;
      }

      id = R.id.wrapperReminderHeader;
      LinearLayout wrapperReminderHeader = ViewBindings.findChildViewById(rootView, id);
      if (wrapperReminderHeader == null) {
        break missingId;
      }

      // Reached only after all lookups succeeded; the cast throws ClassCastException if the root
      // is not a RelativeLayout.
      return new ActivityServiceReminderBinding((RelativeLayout) rootView, btnDone, btnRemindLater,
          etLastServiceReminder, etServiceDueDate, etVehicleOdometer, toolbar, tvDueDate,
          tvLastReminder, tvOdometer, tvServiceReminder, tvVehicleInfo, wrapperDueDate,
          wrapperLastReminder, wrapperOdometer, wrapperReminderHeader);
    }
    // getResourceName turns the numeric ID into its full resource name (package, type and entry),
    // which makes the message readable.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix followed by that resource name; as an unchecked exception it
    // needs no throws clause on bind or inflate.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
