/*
 * Holds typed references to the views of the activity_remind_after layout. inflate builds the view
 * tree without attaching it, optionally adds it to a parent, then passes it to bind. bind resolves
 * every required child by id and either returns a fully populated instance or throws naming the
 * first id it could not find. The root LinearLayout doubles as activityNotification, so both
 * fields point at the same view. No field reference changes after construction.
 */
package com.belvara.medcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvara.medcare.R;
import com.google.android.material.textfield.TextInputLayout;

public final class ActivityRemindAfterBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same object as activityNotification.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout activityNotification;

  @NonNull
  public final ImageView imgActiveReminder;

  @NonNull
  public final ImageView imgDone;

  @NonNull
  public final TextInputLayout inputLayoutCheckupLocation;

  @NonNull
  public final ImageView profileInfoFieldIcon;

  @NonNull
  public final Spinner spRemindAfter;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvReminderLocation;

  @NonNull
  public final TextView tvReminderName;

  @NonNull
  public final TextView tvReminderTitle;

  /**
   * Private, so inflate and bind are the only ways to get an instance, and both pass only views
   * that were actually found.
   */
  private ActivityRemindAfterBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout activityNotification, @NonNull ImageView imgActiveReminder,
      @NonNull ImageView imgDone, @NonNull TextInputLayout inputLayoutCheckupLocation,
      @NonNull ImageView profileInfoFieldIcon, @NonNull Spinner spRemindAfter,
      @NonNull Toolbar toolbar, @NonNull TextView tvReminderLocation,
      @NonNull TextView tvReminderName, @NonNull TextView tvReminderTitle) {
    this.rootView = rootView;
    this.activityNotification = activityNotification;
    this.imgActiveReminder = imgActiveReminder;
    this.imgDone = imgDone;
    this.inputLayoutCheckupLocation = inputLayoutCheckupLocation;
    this.profileInfoFieldIcon = profileInfoFieldIcon;
    this.spRemindAfter = spRemindAfter;
    this.toolbar = toolbar;
    this.tvReminderLocation = tvReminderLocation;
    this.tvReminderName = tvReminderName;
    this.tvReminderTitle = tvReminderTitle;
  }

  /**
   * Returns the outermost view, for the caller to give to setContentView or add to a container.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience overload that leaves the inflated tree detached, so the caller must place
   * getRoot() itself.
   */
  @NonNull
  public static ActivityRemindAfterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRemindAfterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, while parent still supplies layout params
    // for the root; attaching is done explicitly below.
    View root = inflater.inflate(R.layout.activity_remind_after, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRemindAfterBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one breaks out to the error below.
    int id;
    missingId: {
      // The root is itself the named view, so it is cast rather than looked up; a root that is not
      // a LinearLayout throws ClassCastException here.
      LinearLayout activityNotification = (LinearLayout) rootView;

      id = R.id.imgActiveReminder;
      ImageView imgActiveReminder = ViewBindings.findChildViewById(rootView, id);
      if (imgActiveReminder == null) {
        break missingId;
      }

      id = R.id.imgDone;
      ImageView imgDone = ViewBindings.findChildViewById(rootView, id);
      if (imgDone == null) {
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

      id = R.id.spRemindAfter;
      Spinner spRemindAfter = ViewBindings.findChildViewById(rootView, id);
      if (spRemindAfter == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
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

      // Reached only when all nine lookups succeeded, so no field of the new binding is null.
      return new ActivityRemindAfterBinding((LinearLayout) rootView, activityNotification,
          imgActiveReminder, imgDone, inputLayoutCheckupLocation, profileInfoFieldIcon,
          spRemindAfter, toolbar, tvReminderLocation, tvReminderName, tvReminderTitle);
    }
    // id still holds the value set just before the failed lookup, so a layout lacking
    // spRemindAfter yields that view's full resource name after the message prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
