/*
 * Binds the tab_title layout, whose root is itself a TextView. The binding therefore holds the
 * same view as both root and tab, and there are no child lookups.
 */
package com.belvara.medcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.belvara.medcare.R;

public final class TabTitleBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tab;

  private TabTitleBinding(@NonNull TextView rootView, @NonNull TextView tab) {
    this.rootView = rootView;
    this.tab = tab;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static TabTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so parent provides layout params, then added manually when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.tab_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabTitleBinding bind(@NonNull View rootView) {
    // With no child lookups to fail first, a null root is rejected explicitly here. The message
    // names the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the given view is not a TextView.
    TextView tab = (TextView) rootView;

    return new TabTitleBinding((TextView) rootView, tab);
  }
}
