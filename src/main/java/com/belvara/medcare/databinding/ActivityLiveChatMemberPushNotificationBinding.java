/*
 * Gives typed access to the member push-notification live chat screen: an included toolbar layout,
 * a progress bar and a platform WebView under a ConstraintLayout root. bind finds the toolbar's
 * root view by id and wraps it with AppToolbarBinding.bind before looking up the other two views,
 * then passes all three to the private constructor. The first id that cannot be found is resolved
 * to its resource name and thrown as a NullPointerException, so no partial binding is returned.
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

/**
 * A view binding for a layout {@link R.layout#activity_live_chat_member_push_notification}.
 */
public final class ActivityLiveChatMemberPushNotificationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Nested binding built from the view under R.id.main_toolbar, not a View itself.
   */
  @NonNull
  public final AppToolbarBinding mainToolbar;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * A plain android.webkit.WebView, unlike the ObservableWebView in the inbox and knowledge detail
   * bindings.
   */
  @NonNull
  public final WebView webViewLiveChatMemberPushNotification;

  private ActivityLiveChatMemberPushNotificationBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppToolbarBinding mainToolbar, @NonNull ProgressBar progressBar,
      @NonNull WebView webViewLiveChatMemberPushNotification) {
    this.rootView = rootView;
    this.mainToolbar = mainToolbar;
    this.progressBar = progressBar;
    this.webViewLiveChatMemberPushNotification = webViewLiveChatMemberPushNotification;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLiveChatMemberPushNotificationBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLiveChatMemberPushNotificationBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes the inflater return this layout's root rather than parent;
    // attachToParent true then adds it with addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_live_chat_member_push_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLiveChatMemberPushNotificationBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.main_toolbar;
      View mainToolbar = ViewBindings.findChildViewById(rootView, id);
      if (mainToolbar == null) {
        break missingId;
      }
      // Built as soon as the toolbar view is found, so it happens even when a later lookup fails
      // and bind throws.
      AppToolbarBinding binding_mainToolbar = AppToolbarBinding.bind(mainToolbar);

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.webViewLiveChatMemberPushNotification;
      WebView webViewLiveChatMemberPushNotification = ViewBindings.findChildViewById(rootView, id);
      if (webViewLiveChatMemberPushNotification == null) {
        break missingId;
      }

      return new ActivityLiveChatMemberPushNotificationBinding((ConstraintLayout) rootView,
          binding_mainToolbar, progressBar, webViewLiveChatMemberPushNotification);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
