/*
 * Binds the fragment_pin_forgot layout, exposing its root LinearLayout and the single TextView
 * tvLabelRecoveryPinSent. inflate creates the tree, and bind checks for that TextView by id before
 * building the object, so a binding exists only when the layout contains it.
 */
package com.belvara.medcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvara.medcare.R;

public final class FragmentPinForgotBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvLabelRecoveryPinSent;

  private FragmentPinForgotBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvLabelRecoveryPinSent) {
    this.rootView = rootView;
    this.tvLabelRecoveryPinSent = tvLabelRecoveryPinSent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPinForgotBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPinForgotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but without attaching gives the view layout params from parent and
    // returns the layout's root, which bind needs. A true attachToParent with a null parent would
    // fail at addView.
    View root = inflater.inflate(R.layout.fragment_pin_forgot, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPinForgotBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id to report it.
    int id;
    missingId: {
      id = R.id.tvLabelRecoveryPinSent;
      TextView tvLabelRecoveryPinSent = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelRecoveryPinSent == null) {
        break missingId;
      }

      // The cast assumes the root element of fragment_pin_forgot is a LinearLayout; any other root
      // type throws ClassCastException here.
      return new FragmentPinForgotBinding((LinearLayout) rootView, tvLabelRecoveryPinSent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
