/*
 * Inflates or wraps the custom_dialog_pin layout and exposes its single Button and single TextView
 * as final fields. Both inflate overloads pass the new root to bind. bind finds the two children
 * by id and throws with the missing id's resource name if either is absent.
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

public final class CustomDialogPinBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonOk;

  @NonNull
  public final TextView tvVerify;

  private CustomDialogPinBinding(@NonNull LinearLayout rootView, @NonNull Button buttonOk,
      @NonNull TextView tvVerify) {
    this.rootView = rootView;
    this.buttonOk = buttonOk;
    this.tvVerify = tvVerify;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomDialogPinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomDialogPinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent but with attach set to false gives the root correct layout
    // params while keeping it detached until the explicit addView below.
    View root = inflater.inflate(R.layout.custom_dialog_pin, parent, false);
    // Callers that pass true must also supply a parent; a null parent here would fail on addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomDialogPinBinding bind(@NonNull View rootView) {
    int id;
    // buttonOk is checked before tvVerify, so when both are missing the error names buttonOk.
    missingId: {
      id = R.id.buttonOk;
      Button buttonOk = ViewBindings.findChildViewById(rootView, id);
      if (buttonOk == null) {
        break missingId;
      }

      id = R.id.tvVerify;
      TextView tvVerify = ViewBindings.findChildViewById(rootView, id);
      if (tvVerify == null) {
        break missingId;
      }

      // Reached only when both lookups succeed; the root must be a LinearLayout for this cast to
      // hold.
      return new CustomDialogPinBinding((LinearLayout) rootView, buttonOk, tvVerify);
    }
    // id still holds the lookup that failed, and getResourceName turns it into a readable
    // package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
