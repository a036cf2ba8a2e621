/*
 * Binds the activity_econsultation_push_notification layout: a ConstraintLayout root with an
 * included toolbar, a progress bar and a web view. Both inflate overloads inflate that layout and
 * pass its root to bind. bind looks up main_toolbar, progressBar and
 * webViewEConsulPushNotification in that order, wrapping the toolbar include in an
 * AppToolbarBinding. It creates the instance only when all three exist; otherwise it throws a
 * NullPointerException naming the first ID not found.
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

public final class ActivityEconsultationPushNotificationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppToolbarBinding mainToolbar;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final WebView webViewEConsulPushNotification;

  /**
   * Private, so every instance comes from bind with all views found.
   */
  private ActivityEconsultationPushNotificationBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppToolbarBinding mainToolbar, @NonNull ProgressBar progressBar,
      @NonNull WebView webViewEConsulPushNotification) {
    this.rootView = rootView;
    this.mainToolbar = mainToolbar;
    this.progressBar = progressBar;
    this.webViewEConsulPushNotification = webViewEConsulPushNotification;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEconsultationPushNotificationBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEconsultationPushNotificationBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the call returns the layout root that bind expects. With
    // attachToParent true, the addView below needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_econsultation_push_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEconsultationPushNotificationBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below with its ID.
    int id;
    missingId: {
      id = R.id.main_toolbar;
      // The include is located as a plain View and then wrapped in its own binding.
      View mainToolbar = ViewBindings.findChildViewById(rootView, id);
      if (mainToolbar == null) {
        break missingId;
      }
      AppToolbarBinding binding_mainToolbar = AppToolbarBinding.bind(mainToolbar);

      // Reached only if the toolbar include was found, so the error always names the earliest
      // missing view.
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.webViewEConsulPushNotification;
      WebView webViewEConsulPushNotification = ViewBindings.findChildViewById(rootView, id);
      if (webViewEConsulPushNotification == null) {
        break missingId;
      }

      return new ActivityEconsultationPushNotificationBinding((ConstraintLayout) rootView,
          binding_mainToolbar, progressBar, webViewEConsulPushNotification);
    }
    // For example, com.belvara.medcare:id/webViewEConsulPushNotification when that view is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
