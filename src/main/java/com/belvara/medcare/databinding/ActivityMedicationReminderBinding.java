/*
 * Wraps the medication reminder layout, which exposes only its LinearLayout root, so inflate and
 * bind just create the tree and keep that root.
 */
package com.belvara.medcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.belvara.medcare.R;

public final class ActivityMedicationReminderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Private and holding only the root, so getRoot is the single access point to the layout's
   * views.
   */
  private ActivityMedicationReminderBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMedicationReminderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMedicationReminderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false during inflation so the parent only supplies layout params; the addView
    // below attaches the root and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_medication_reminder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMedicationReminderBinding bind(@NonNull View rootView) {
    // @NonNull is only an annotation, so a null root is checked explicitly and reported by
    // parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // With no child lookups, the cast is the only remaining check, and it fails when the root is
    // not a LinearLayout.
    return new ActivityMedicationReminderBinding((LinearLayout) rootView);
  }
}
