/*
 * Binds the activity_password layout, which exposes nothing but its root LinearLayout. bind does
 * no child lookups, so it can only fail on a null or non-LinearLayout root.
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

/**
 * Holds only the root, so callers needing children must find them on getRoot themselves.
 */
public final class ActivityPasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ActivityPasswordBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPasswordBinding bind(@NonNull View rootView) {
    // Explicit check despite the NonNull annotation, so a null argument fails here with a message
    // naming rootView rather than later.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout's root is anything other than a LinearLayout.
    return new ActivityPasswordBinding((LinearLayout) rootView);
  }
}
