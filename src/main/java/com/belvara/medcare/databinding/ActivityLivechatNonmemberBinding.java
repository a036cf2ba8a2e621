/*
 * Wraps the live-chat layout in a holder whose public fields point to its toolbar include,
 * progress bar and web view, each found once when the holder is built. Both inflate overloads end
 * in bind. bind looks up each required child by id in a fixed order and either builds the holder
 * or throws, naming the first id it could not find. The references are final, so each new view
 * tree needs its own inflate or bind call.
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

public final class ActivityLivechatNonmemberBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppToolbarBinding mainToolbar;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final WebView webView;

  /**
   * Private, so only bind creates instances, and it passes a reference only after that lookup has
   * succeeded.
   */
  private ActivityLivechatNonmemberBinding(@NonNull ConstraintLayout rootView,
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

  /**
   * With no parent, the root gets no layout params from a container and is left unattached.
   */
  @NonNull
  public static ActivityLivechatNonmemberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLivechatNonmemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so the parent only supplies layout params and the addView below
    // attaches the view once; a true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_livechat_nonmember, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be this layout's ConstraintLayout root, because the final cast fails on any
   * other type.
   */
  @NonNull
  public static ActivityLivechatNonmemberBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the id that was not found.
    int id;
    // Any failed lookup breaks past the return to the throw, with id still holding the lookup that
    // failed.
    missingId: {
      id = R.id.main_toolbar;
      View mainToolbar = ViewBindings.findChildViewById(rootView, id);
      if (mainToolbar == null) {
        break missingId;
      }
      // The toolbar is an included layout, so the found view goes to AppToolbarBinding.bind and
      // the field keeps that nested holder, not a plain view.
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

      return new ActivityLivechatNonmemberBinding((ConstraintLayout) rootView, binding_mainToolbar,
          progressBar, webView);
    }
    // getResourceName returns the package:type/name form, so a missing web view is reported by its
    // full id entry name rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
