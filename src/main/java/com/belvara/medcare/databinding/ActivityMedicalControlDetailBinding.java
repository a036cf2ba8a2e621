/*
 * Wraps the medical control detail layout, whose only exposed view is its LinearLayout root, so
 * bind needs no child lookups and cannot fail for a missing child.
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

public final class ActivityMedicalControlDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the same object as the private root, since the layout's root view is the element with
   * this id.
   */
  @NonNull
  public final LinearLayout activityMedicalControlDetail;

  private ActivityMedicalControlDetailBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout activityMedicalControlDetail) {
    this.rootView = rootView;
    this.activityMedicalControlDetail = activityMedicalControlDetail;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMedicalControlDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMedicalControlDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_medical_control_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Does no lookups, so the only failures are a null rootView and a root that is not a
   * LinearLayout.
   */
  @NonNull
  public static ActivityMedicalControlDetailBinding bind(@NonNull View rootView) {
    // @NonNull is not enforced at run time, so a null root is rejected here with a message naming
    // the parameter instead of failing later at the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is reused for this field by cast, so activityMedicalControlDetail and getRoot() are
    // the same object.
    LinearLayout activityMedicalControlDetail = (LinearLayout) rootView;

    return new ActivityMedicalControlDetailBinding((LinearLayout) rootView,
        activityMedicalControlDetail);
  }
}
