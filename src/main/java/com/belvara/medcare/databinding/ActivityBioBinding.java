/*
 * Binds the activity_bio layout, whose root is a LinearLayout with no child views exposed as
 * fields, so the holder only carries the root.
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

public final class ActivityBioBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ActivityBioBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBioBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As in the other inflate methods, attaching is done by addView below rather than by the
    // inflater.
    View root = inflater.inflate(R.layout.activity_bio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBioBinding bind(@NonNull View rootView) {
    // No child IDs need checking, so a null root is the only case rejected here. The cast below
    // still fails with ClassCastException for a root that is not a LinearLayout.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ActivityBioBinding((LinearLayout) rootView);
  }
}
