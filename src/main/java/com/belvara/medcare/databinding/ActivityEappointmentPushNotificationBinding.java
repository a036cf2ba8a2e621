/*
 * Binds the activity_eappointment_push_notification layout: an included toolbar, a progress bar
 * and a web view under a ConstraintLayout root. inflate inflates that layout and passes its root
 * to bind. bind looks up the three children by ID in that order and wraps the toolbar include in
 * an AppToolbarBinding. It builds the instance only when all are present; otherwise it throws a
 * NullPointerException carrying the resource name of the first ID not found.
 */
package com.belvara.medcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvara.medcare.R;

public final class ActivityEappointmentPushNotificationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppToolbarBinding mainToolbar;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final WebView webViewEAppointmentPushNotification;

  /**
   * Private; bind calls it only after every lookup, so no field is null.
   */
  private ActivityEappointmentPushNotificationBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppToolbarBinding mainToolbar, @NonNull ProgressBar progressBar,
      @NonNull WebView webViewEAppointmentPushNotification) {
    this.rootView = rootView;
    this.mainToolbar = mainToolbar;
    this.progressBar = progressBar;
    this.webViewEAppointmentPushNotification = webViewEAppointmentPushNotification;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEappointmentPushNotificationBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEappointmentPushNotificationBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the layout root, which bind needs. addView
    // attaches it afterwards when asked, and then parent must be non-null.
    View root = inflater.inflate(R.layout.activity_eappointment_push_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEappointmentPushNotificationBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below with its ID.
    int id;
    missingId: {
      id = R.id.main_toolbar;
      View mainToolbar = ViewBindings.findChildViewById(rootView, id);
      if (mainToolbar == null) {
        break missingId;
      }
      // Skipped when the include is missing, since the break leaves the block before this line.
      AppToolbarBinding binding_mainToolbar = AppToolbarBinding.bind(mainToolbar);

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.webViewEAppointmentPushNotification;
      WebView webViewEAppointmentPushNotification = ViewBindings.findChildViewById(rootView, id);
      if (webViewEAppointmentPushNotification == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; any other root type throws ClassCastException.
      return new ActivityEappointmentPushNotificationBinding((ConstraintLayout) rootView,
          binding_mainToolbar, progressBar, webViewEAppointmentPushNotification);
    }
    // For example, com.belvara.medcare:id/main_toolbar when the include is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
