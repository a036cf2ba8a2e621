/*
 * Gives typed access to the views of the activity_ask_doctor layout. Each inflate overload builds
 * the tree from that layout and passes its root to bind. bind finds each required child by ID and
 * either builds the holder or throws an exception naming the missing ID. Callers use getRoot for
 * the whole screen and the public fields for single widgets. The toolbar is exposed as its own
 * nested binding, not as a plain view.
 */
package com.belvara.medcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvara.medcare.R;

public final class ActivityAskDoctorBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnAgree;

  @NonNull
  public final AppCompatCheckBox checkbox;

  /**
   * A nested binding rather than a view: bind finds the included toolbar's root as a plain View
   * and wraps it with AppToolbarBinding.bind.
   */
  @NonNull
  public final AppToolbarBinding mainToolbar;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView textSetuju;

  @NonNull
  public final TextView tvTermCondition;

  @NonNull
  public final View viewTermCondition;

  @NonNull
  public final WebView webViewAskDoctor;

  @NonNull
  public final RelativeLayout wrapperAgree;

  private ActivityAskDoctorBinding(@NonNull RelativeLayout rootView, @NonNull Button btnAgree,
      @NonNull AppCompatCheckBox checkbox, @NonNull AppToolbarBinding mainToolbar,
      @NonNull ProgressBar progressBar, @NonNull TextView textSetuju,
      @NonNull TextView tvTermCondition, @NonNull View viewTermCondition,
      @NonNull WebView webViewAskDoctor, @NonNull RelativeLayout wrapperAgree) {
    this.rootView = rootView;
    this.btnAgree = btnAgree;
    this.checkbox = checkbox;
    this.mainToolbar = mainToolbar;
    this.progressBar = progressBar;
    this.textSetuju = textSetuju;
    this.tvTermCondition = tvTermCondition;
    this.viewTermCondition = viewTermCondition;
    this.webViewAskDoctor = webViewAskDoctor;
    this.wrapperAgree = wrapperAgree;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAskDoctorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAskDoctorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so bind always receives the layout's own root. The
    // parent, when given, only supplies layout params, and the addView below attaches only when
    // asked.
    View root = inflater.inflate(R.layout.activity_ask_doctor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAskDoctorBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labelled block straight to the throw. Because id is
    // assigned before every search, it always holds the ID that failed.
    missingId: {
      id = R.id.btn_agree;
      Button btnAgree = ViewBindings.findChildViewById(rootView, id);
      if (btnAgree == null) {
        break missingId;
      }

      id = R.id.checkbox;
      AppCompatCheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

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

      id = R.id.text_setuju;
      TextView textSetuju = ViewBindings.findChildViewById(rootView, id);
      if (textSetuju == null) {
        break missingId;
      }

      id = R.id.tv_term_condition;
      TextView tvTermCondition = ViewBindings.findChildViewById(rootView, id);
      if (tvTermCondition == null) {
        break missingId;
      }

      id = R.id.view_term_condition;
      View viewTermCondition = ViewBindings.findChildViewById(rootView, id);
      if (viewTermCondition == null) {
        break missingId;
      }

      id = R.id.webViewAskDoctor;
      WebView webViewAskDoctor = ViewBindings.findChildViewById(rootView, id);
      if (webViewAskDoctor == null) {
        break missingId;
      }

      id = R.id.wrapper_agree;
      RelativeLayout wrapperAgree = ViewBindings.findChildViewById(rootView, id);
      if (wrapperAgree == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeed. The cast throws ClassCastException if the root
      // passed in is not a RelativeLayout.
      return new ActivityAskDoctorBinding((RelativeLayout) rootView, btnAgree, checkbox,
          binding_mainToolbar, progressBar, textSetuju, tvTermCondition, viewTermCondition,
          webViewAskDoctor, wrapperAgree);
    }
    // Lookups run in field order, so only the first missing view is reported. For example, a
    // layout lacking both checkbox and wrapper_agree fails naming checkbox.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
