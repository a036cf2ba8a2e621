/*
 * Binds the activity_ask_doctor_maps layout, a LinearLayout holding a progress bar and a web view,
 * to typed fields. Inflation passes the root to bind, which looks up both children by ID. bind
 * returns a holder only when both are found and otherwise throws an exception naming the missing
 * ID.
 */
package com.belvara.medcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvara.medcare.R;

public final class ActivityAskDoctorMapsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final WebView webViewMapsAskDoctor;

  private ActivityAskDoctorMapsBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar progressBar, @NonNull WebView webViewMapsAskDoctor) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.webViewMapsAskDoctor = webViewMapsAskDoctor;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAskDoctorMapsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAskDoctorMapsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by the explicit addView, not by the inflater, so bind gets the
    // layout root itself.
    View root = inflater.inflate(R.layout.activity_ask_doctor_maps, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAskDoctorMapsBinding bind(@NonNull View rootView) {
    int id;
    // progressBar is checked before webViewMapsAskDoctor, so if both are absent the error names
    // progressBar.
    missingId: {
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.webViewMapsAskDoctor;
      WebView webViewMapsAskDoctor = ViewBindings.findChildViewById(rootView, id);
      if (webViewMapsAskDoctor == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ActivityAskDoctorMapsBinding((LinearLayout) rootView, progressBar,
          webViewMapsAskDoctor);
    }
    // id still holds the ID of the lookup that returned null, so the message names the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
