/*
 * Gives typed access to the non-member push-notification live chat screen, with the same structure
 * as the member variant: an included toolbar layout, a progress bar and a WebView inside a
 * ConstraintLayout root. Beyond names, only the layout resource and the web view's id differ.
 * inflate creates the tree and bind fills the three fields in order, main_toolbar, progressBar,
 * then the web view, throwing a NullPointerException that names the first missing id.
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
 * A view binding for a layout {@link R.layout#activity_live_chat_non_member_push_notification}.
 */
public final class ActivityLiveChatNonMemberPushNotificationBinding implements ViewBinding {
  /**
   * Returned by getRoot typed as ConstraintLayout; bind's cast requires the layout root to be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppToolbarBinding mainToolbar;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final WebView webViewLiveChatNonMemberPushNotification;

  private ActivityLiveChatNonMemberPushNotificationBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppToolbarBinding mainToolbar, @NonNull ProgressBar progressBar,
      @NonNull WebView webViewLiveChatNonMemberPushNotification) {
    this.rootView = rootView;
    this.mainToolbar = mainToolbar;
    this.progressBar = progressBar;
    this.webViewLiveChatNonMemberPushNotification = webViewLiveChatNonMemberPushNotification;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLiveChatNonMemberPushNotificationBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Null parent and no attaching: the root comes back detached, without parent-generated layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLiveChatNonMemberPushNotificationBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns this layout's root, which bind needs; when
    // attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.activity_live_chat_non_member_push_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLiveChatNonMemberPushNotificationBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.main_toolbar;
      View mainToolbar = ViewBindings.findChildViewById(rootView, id);
      if (mainToolbar == null) {
        break missingId;
      }
      AppToolbarBinding binding_mainToolbar = AppToolbarBinding.bind(mainToolbar);

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.webViewLiveChatNonMemberPushNotification;
      WebView webViewLiveChatNonMemberPushNotification = ViewBindings.findChildViewById(rootView, id);
      if (webViewLiveChatNonMemberPushNotification == null) {
        break missingId;
      }

      return new ActivityLiveChatNonMemberPushNotificationBinding((ConstraintLayout) rootView,
          binding_mainToolbar, progressBar, webViewLiveChatNonMemberPushNotification);
    }
    // Example: with the toolbar and progress bar present but no
    // webViewLiveChatNonMemberPushNotification child, id holds that view's id and the message ends
    // in id/webViewLiveChatNonMemberPushNotification.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
