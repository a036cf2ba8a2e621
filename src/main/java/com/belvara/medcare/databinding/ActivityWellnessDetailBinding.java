/*
 * Binds the wellness-detail layout, whose LinearLayout root is the only view exposed. No child is
 * looked up, so bind fails only on a null or non-LinearLayout root.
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

public final class ActivityWellnessDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout activityWellnessDetail;

  /**
   * Both arguments are the same view, passed once as the root and once as the public field.
   */
  private ActivityWellnessDetailBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout activityWellnessDetail) {
    this.rootView = rootView;
    this.activityWellnessDetail = activityWellnessDetail;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWellnessDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWellnessDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflated root is attached only if attachToParent is true, which requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_wellness_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWellnessDetailBinding bind(@NonNull View rootView) {
    // The @NonNull annotation does not stop a null at runtime, so this check throws a
    // NullPointerException with the message "rootView" before the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The field is the root itself rather than a child found by ID, so bind never reports a
    // missing view.
    LinearLayout activityWellnessDetail = (LinearLayout) rootView;

    return new ActivityWellnessDetailBinding((LinearLayout) rootView, activityWellnessDetail);
  }
}
