/*
 * Wraps the thanks-for-feedback layout, exposing its done button and thanks text. Inflation always
 * goes through bind, which confirms both views exist before the private constructor runs, so the
 * fields are never null.
 */
package com.belvara.medcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvara.medcare.R;

public final class ActivityThanksForFeedbackBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnDone;

  @NonNull
  public final TextView tvThanks;

  private ActivityThanksForFeedbackBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnDone, @NonNull TextView tvThanks) {
    this.rootView = rootView;
    this.btnDone = btnDone;
    this.tvThanks = tvThanks;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityThanksForFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityThanksForFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent only shapes layout parameters here. Attaching happens below and only when
    // asked, which requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_thanks_for_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityThanksForFeedbackBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // If btnDone is found but tvThanks is not, id still holds R.id.tvThanks at the break. That is
    // the name put into the NullPointerException message.
    missingId: {
      id = R.id.btnDone;
      Button btnDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.tvThanks;
      TextView tvThanks = ViewBindings.findChildViewById(rootView, id);
      if (tvThanks == null) {
        break missingId;
      }

      // The root is cast to LinearLayout without a check, so a root of another type fails with a
      // ClassCastException.
      return new ActivityThanksForFeedbackBinding((LinearLayout) rootView, btnDone, tvThanks);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
