/*
 * Inflates or wraps the custom_dialog_register layout and holds final references to one Button and
 * two TextViews found inside it. The short inflate overload delegates to the long one, which
 * inflates detached, optionally attaches, and then calls bind. bind either returns a fully
 * populated binding or throws. It never returns one with a null field.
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

public final class CustomDialogRegisterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonOk;

  @NonNull
  public final TextView tvComplete;

  @NonNull
  public final TextView tvVerify;

  private CustomDialogRegisterBinding(@NonNull LinearLayout rootView, @NonNull Button buttonOk,
      @NonNull TextView tvComplete, @NonNull TextView tvVerify) {
    this.rootView = rootView;
    this.buttonOk = buttonOk;
    this.tvComplete = tvComplete;
    this.tvVerify = tvVerify;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomDialogRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomDialogRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the layout params here; adding to it happens separately so that root
    // stays the layout's top view, which bind expects.
    View root = inflater.inflate(R.layout.custom_dialog_register, parent, false);
    // Needs a non-null parent whenever the flag is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomDialogRegisterBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order buttonOk, tvComplete, tvVerify, and the first one that returns null
    // ends the block, leaving its id for the message below. For example, a layout lacking only
    // tvVerify still passes the first two checks before failing.
    missingId: {
      id = R.id.buttonOk;
      Button buttonOk = ViewBindings.findChildViewById(rootView, id);
      if (buttonOk == null) {
        break missingId;
      }

      id = R.id.tvComplete;
      TextView tvComplete = ViewBindings.findChildViewById(rootView, id);
      if (tvComplete == null) {
        break missingId;
      }

      id = R.id.tvVerify;
      TextView tvVerify = ViewBindings.findChildViewById(rootView, id);
      if (tvVerify == null) {
        break missingId;
      }

      // The root must be a LinearLayout; a different root type throws ClassCastException instead
      // of the missing-view error.
      return new CustomDialogRegisterBinding((LinearLayout) rootView, buttonOk, tvComplete, tvVerify);
    }
    // Resolves the failed numeric id into its resource name so the exception identifies which view
    // the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
