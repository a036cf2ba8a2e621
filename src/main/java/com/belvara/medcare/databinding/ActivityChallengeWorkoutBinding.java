/*
 * Binds the activity_challenge_workout layout to typed fields for its Toolbar and XWebView under a
 * LinearLayout root. inflate passes the inflated root to bind. bind finds both children by ID and
 * builds the holder, or throws an exception naming whichever ID is missing first. The field layout
 * matches the challenge detail info binding, but this class inflates its own layout resource.
 */
package com.belvara.medcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvara.medcare.R;
import com.belvara.xoom.ccontrols.XWebView;

public final class ActivityChallengeWorkoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final XWebView wvContent;

  private ActivityChallengeWorkoutBinding(@NonNull LinearLayout rootView,
      @NonNull Toolbar toolbar, @NonNull XWebView wvContent) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.wvContent = wvContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChallengeWorkoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChallengeWorkoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is handled by the explicit addView, so the inflater returns this layout's root
    // for bind.
    View root = inflater.inflate(R.layout.activity_challenge_workout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChallengeWorkoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The Toolbar lookup runs before wvContent, so if both are absent the error names toolbar.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.wvContent;
      // The assignment to XWebView fails with ClassCastException if the view with this ID is of
      // another class.
      XWebView wvContent = ViewBindings.findChildViewById(rootView, id);
      if (wvContent == null) {
        break missingId;
      }

      // Built only after both lookups succeed; the cast requires a LinearLayout root.
      return new ActivityChallengeWorkoutBinding((LinearLayout) rootView, toolbar, wvContent);
    }
    // Turns the failing ID, still held in id, into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
