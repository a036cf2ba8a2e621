/*
 * Binds the activity_eappointment layout: a ConstraintLayout root with a back button, an included
 * toolbar, a progress bar and a web view. Both inflate overloads end in bind. bind looks up the
 * four children by ID in that order and wraps the toolbar include in its own AppToolbarBinding. It
 * throws a NullPointerException naming the first absent ID, so an instance is created only when
 * every lookup succeeds.
 */
package com.belvara.medcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvara.medcare.R;

public final class ActivityEappointmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backButton;

  /**
   * A nested binding for the included toolbar; the toolbar's own views are reached through it.
   */
  @NonNull
  public final AppToolbarBinding mainToolbar;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final WebView webView;

  private ActivityEappointmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backButton, @NonNull AppToolbarBinding mainToolbar,
      @NonNull ProgressBar progressBar, @NonNull WebView webView) {
    this.rootView = rootView;
    this.backButton = backButton;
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
  public static ActivityEappointmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): there is no parent and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEappointmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs layout params. Attaching happens below and requires a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_eappointment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEappointmentBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below with its ID.
    int id;
    missingId: {
      id = R.id.back_button;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.main_toolbar;
      // Found as a plain View because it is the root of an include; it is then handed to
      // AppToolbarBinding.bind.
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

      // Throws ClassCastException if the root passed in is not a ConstraintLayout.
      return new ActivityEappointmentBinding((ConstraintLayout) rootView, backButton,
          binding_mainToolbar, progressBar, webView);
    }
    // For example, com.belvara.medcare:id/webView if only the web view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
