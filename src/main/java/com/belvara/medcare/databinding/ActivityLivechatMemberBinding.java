/*
 * Gives typed access to the member live chat screen: an included toolbar layout, a progress bar
 * and a WebView held by a ConstraintLayout root. bind resolves main_toolbar first and wraps it in
 * an AppToolbarBinding, then finds progressBar and webView, and constructs the binding only if all
 * three are present. A missing child stops the lookups and becomes a NullPointerException naming
 * its resource.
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
 * A view binding for a layout {@link R.layout#activity_livechat_member}.
 */
public final class ActivityLivechatMemberBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppToolbarBinding mainToolbar;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * A plain android.webkit.WebView found under R.id.webView, the same id the inbox and knowledge
   * detail layouts use for an ObservableWebView.
   */
  @NonNull
  public final WebView webView;

  private ActivityLivechatMemberBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppToolbarBinding mainToolbar, @NonNull ProgressBar progressBar,
      @NonNull WebView webView) {
    this.rootView = rootView;
    this.mainToolbar = mainToolbar;
    this.progressBar = progressBar;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLivechatMemberBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the root is created detached and the caller places it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLivechatMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view this layout's root rather than parent; with
    // attachToParent true it is added by addView, so parent must then be non-null.
    View root = inflater.inflate(R.layout.activity_livechat_member, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLivechatMemberBinding bind(@NonNull View rootView) {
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

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new ActivityLivechatMemberBinding((ConstraintLayout) rootView, binding_mainToolbar,
          progressBar, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
