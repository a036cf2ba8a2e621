/*
 * Wraps the views of the activity_notification layout in one object whose fields are set once and
 * never change. Callers either inflate the layout through one of the two inflate methods, which
 * both end in bind, or hand bind a hierarchy they already have. bind looks up each required child
 * by ID in a fixed order and stops at the first one it cannot find, throwing a
 * NullPointerException that names that ID rather than returning a partly filled binding. The root
 * is a LinearLayout and is reachable both through getRoot and as activityNotification.
 */
package com.belvara.medcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvara.medcare.R;
import com.google.android.material.textfield.TextInputLayout;

public final class ActivityNotificationBinding implements ViewBinding {
  /**
   * Root of the bound hierarchy, handed out by getRoot; bind passes the same object in as
   * activityNotification.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Not a child lookup: bind assigns this straight from rootView, so it is the same LinearLayout
   * that getRoot returns.
   */
  @NonNull
  public final LinearLayout activityNotification;

  @NonNull
  public final ImageView btnDone;

  @NonNull
  public final ImageView btnRemindMeLater;

  @NonNull
  public final EditText etReminderAlert;

  @NonNull
  public final EditText etReminderTime;

  @NonNull
  public final ImageView imgActiveReminder;

  @NonNull
  public final TextInputLayout inputLayoutAlert;

  @NonNull
  public final TextInputLayout inputLayoutCheckupLocation;

  @NonNull
  public final ImageView profileInfoFieldIcon;

  @NonNull
  public final TextView tvReminderAlert;

  @NonNull
  public final TextView tvReminderLocation;

  @NonNull
  public final TextView tvReminderName;

  @NonNull
  public final TextView tvReminderTitle;

  /**
   * Private, so instances come only from bind, after every view has been found non-null.
   */
  private ActivityNotificationBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout activityNotification, @NonNull ImageView btnDone,
      @NonNull ImageView btnRemindMeLater, @NonNull EditText etReminderAlert,
      @NonNull EditText etReminderTime, @NonNull ImageView imgActiveReminder,
      @NonNull TextInputLayout inputLayoutAlert, @NonNull TextInputLayout inputLayoutCheckupLocation,
      @NonNull ImageView profileInfoFieldIcon, @NonNull TextView tvReminderAlert,
      @NonNull TextView tvReminderLocation, @NonNull TextView tvReminderName,
      @NonNull TextView tvReminderTitle) {
    this.rootView = rootView;
    this.activityNotification = activityNotification;
    this.btnDone = btnDone;
    this.btnRemindMeLater = btnRemindMeLater;
    this.etReminderAlert = etReminderAlert;
    this.etReminderTime = etReminderTime;
    this.imgActiveReminder = imgActiveReminder;
    this.inputLayoutAlert = inputLayoutAlert;
    this.inputLayoutCheckupLocation = inputLayoutCheckupLocation;
    this.profileInfoFieldIcon = profileInfoFieldIcon;
    this.tvReminderAlert = tvReminderAlert;
    this.tvReminderLocation = tvReminderLocation;
    this.tvReminderName = tvReminderName;
    this.tvReminderTitle = tvReminderTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater cannot resolve the root's layout_ attributes against a container
   * and the view is left detached for the caller to place.
   */
  @NonNull
  public static ActivityNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent only so the root's layout parameters are resolved against it, always with
    // false, and attaches by hand below; when attachToParent is true, parent must be non-null or
    // addView throws.
    View root = inflater.inflate(R.layout.activity_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate paths end here, so a layout that lacks any required ID fails exactly as a
    // direct bind call would.
    return bind(root);
  }

  /**
   * Needs a root that is a LinearLayout holding all twelve child IDs; any other root type fails
   * with a ClassCastException at the first cast, before any lookup runs.
   */
  @NonNull
  public static ActivityNotificationBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be named in the exception.
    int id;
    // Each failed lookup breaks out of this labeled block to the throw after it; the return inside
    // is reached only when all twelve lookups succeed.
    missingId: {
      LinearLayout activityNotification = (LinearLayout) rootView;

      id = R.id.btnDone;
      // findChildViewById searches below rootView and returns null when nothing matches; its
      // result type is taken from the variable, so a view of another class under this ID fails
      // here with a ClassCastException.
      ImageView btnDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.btnRemindMeLater;
      ImageView btnRemindMeLater = ViewBindings.findChildViewById(rootView, id);
      if (btnRemindMeLater == null) {
        break missingId;
      }

      id = R.id.etReminderAlert;
      EditText etReminderAlert = ViewBindings.findChildViewById(rootView, id);
      if (etReminderAlert == null) {
        break missingId;
      }

      id = R.id.etReminderTime;
      EditText etReminderTime = ViewBindings.findChildViewById(rootView, id);
      if (etReminderTime == null) {
        break missingId;
      }

      id = R.id.imgActiveReminder;
      ImageView imgActiveReminder = ViewBindings.findChildViewById(rootView, id);
      if (imgActiveReminder == null) {
        break missingId;
      }

      id = R.id.inputLayoutAlert;
      TextInputLayout inputLayoutAlert = ViewBindings.findChildViewById(rootView, id);
      if (inputLayoutAlert == null) {
        break missingId;
      }

      id = R.id.inputLayoutCheckupLocation;
      TextInputLayout inputLayoutCheckupLocation = ViewBindings.findChildViewById(rootView, id);
      if (inputLayoutCheckupLocation == null) {
        break missingId;
      }

      id = R.id.profileInfoFieldIcon;
      ImageView profileInfoFieldIcon = ViewBindings.findChildViewById(rootView, id);
      if (profileInfoFieldIcon == null) {
        break missingId;
      }

      id = R.id.tvReminderAlert;
      TextView tvReminderAlert = ViewBindings.findChildViewById(rootView, id);
      if (tvReminderAlert == null) {
        break missingId;
      }

      id = R.id.tvReminderLocation;
      TextView tvReminderLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvReminderLocation == null) {
        break missingId;
      }

      id = R.id.tvReminderName;
      TextView tvReminderName = ViewBindings.findChildViewById(rootView, id);
      if (tvReminderName == null) {
        break missingId;
      }

      id = R.id.tvReminderTitle;
      TextView tvReminderTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvReminderTitle == null) {
        break missingId;
      }

      // rootView is passed twice, as the root and as activityNotification, which is why both
      // fields hold one object.
      return new ActivityNotificationBinding((LinearLayout) rootView, activityNotification,
          btnDone, btnRemindMeLater, etReminderAlert, etReminderTime, imgActiveReminder,
          inputLayoutAlert, inputLayoutCheckupLocation, profileInfoFieldIcon, tvReminderAlert,
          tvReminderLocation, tvReminderName, tvReminderTitle);
    }
    // id still holds the ID of the lookup that failed, because it is set just before each lookup;
    // for example, with btnDone and btnRemindMeLater found but etReminderAlert absent, the message
    // carries etReminderAlert's full resource name, and any later missing IDs go unreported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
