/*
 * Binds the activity_pin_create2 layout: eight EditTexts, four per row, and the two labels above
 * those rows, all held in final fields under a root LinearLayout. The inflate methods inflate the
 * layout and pass its root to bind, which fetches the ten children by ID in a fixed order. The
 * first one absent stops bind with a NullPointerException naming that ID, so a binding is only
 * ever built with every field non-null.
 */
package com.belvara.medcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvara.medcare.R;

public final class ActivityPinCreate2Binding implements ViewBinding {
  /**
   * Unlike the other bindings here, the root has no second public field; getRoot is its only
   * accessor.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etPin1;

  @NonNull
  public final EditText etPin2;

  @NonNull
  public final EditText etPin3;

  @NonNull
  public final EditText etPin4;

  @NonNull
  public final EditText etRepeatPin1;

  @NonNull
  public final EditText etRepeatPin2;

  @NonNull
  public final EditText etRepeatPin3;

  @NonNull
  public final EditText etRepeatPin4;

  @NonNull
  public final TextView tvLabelCreatePin;

  @NonNull
  public final TextView tvLabelRepeatPin;

  /**
   * Eight EditText parameters in a row: swapping two in a call would still compile but wire fields
   * to the wrong views, so argument order must match the field order.
   */
  private ActivityPinCreate2Binding(@NonNull LinearLayout rootView, @NonNull EditText etPin1,
      @NonNull EditText etPin2, @NonNull EditText etPin3, @NonNull EditText etPin4,
      @NonNull EditText etRepeatPin1, @NonNull EditText etRepeatPin2,
      @NonNull EditText etRepeatPin3, @NonNull EditText etRepeatPin4,
      @NonNull TextView tvLabelCreatePin, @NonNull TextView tvLabelRepeatPin) {
    this.rootView = rootView;
    this.etPin1 = etPin1;
    this.etPin2 = etPin2;
    this.etPin3 = etPin3;
    this.etPin4 = etPin4;
    this.etRepeatPin1 = etRepeatPin1;
    this.etRepeatPin2 = etRepeatPin2;
    this.etRepeatPin3 = etRepeatPin3;
    this.etRepeatPin4 = etRepeatPin4;
    this.tvLabelCreatePin = tvLabelCreatePin;
    this.tvLabelRepeatPin = tvLabelRepeatPin;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPinCreate2Binding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPinCreate2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand below, so parent is used here only to resolve layout parameters;
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_pin_create2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Expects ten child IDs under a LinearLayout root; the root cast happens only after every lookup
   * has succeeded.
   */
  @NonNull
  public static ActivityPinCreate2Binding bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be named in the exception.
    int id;
    // A null lookup breaks out of this block to the throw below; only when all ten are found does
    // the return run.
    missingId: {
      id = R.id.etPin1;
      // findChildViewById returns null rather than throwing when the ID is not found below
      // rootView, which is what the break relies on.
      EditText etPin1 = ViewBindings.findChildViewById(rootView, id);
      if (etPin1 == null) {
        break missingId;
      }

      id = R.id.etPin2;
      EditText etPin2 = ViewBindings.findChildViewById(rootView, id);
      if (etPin2 == null) {
        break missingId;
      }

      id = R.id.etPin3;
      EditText etPin3 = ViewBindings.findChildViewById(rootView, id);
      if (etPin3 == null) {
        break missingId;
      }

      id = R.id.etPin4;
      EditText etPin4 = ViewBindings.findChildViewById(rootView, id);
      if (etPin4 == null) {
        break missingId;
      }

      id = R.id.etRepeatPin1;
      EditText etRepeatPin1 = ViewBindings.findChildViewById(rootView, id);
      if (etRepeatPin1 == null) {
        break missingId;
      }

      id = R.id.etRepeatPin2;
      EditText etRepeatPin2 = ViewBindings.findChildViewById(rootView, id);
      if (etRepeatPin2 == null) {
        break missingId;
      }

      id = R.id.etRepeatPin3;
      EditText etRepeatPin3 = ViewBindings.findChildViewById(rootView, id);
      if (etRepeatPin3 == null) {
        break missingId;
      }

      id = R.id.etRepeatPin4;
      EditText etRepeatPin4 = ViewBindings.findChildViewById(rootView, id);
      if (etRepeatPin4 == null) {
        break missingId;
      }

      id = R.id.tvLabelCreatePin;
      TextView tvLabelCreatePin = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelCreatePin == null) {
        break missingId;
      }

      id = R.id.tvLabelRepeatPin;
      TextView tvLabelRepeatPin = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelRepeatPin == null) {
        break missingId;
      }

      // A non-LinearLayout root passes every lookup and then fails here with a ClassCastException,
      // not the missing-view error.
      return new ActivityPinCreate2Binding((LinearLayout) rootView, etPin1, etPin2, etPin3, etPin4,
          etRepeatPin1, etRepeatPin2, etRepeatPin3, etRepeatPin4, tvLabelCreatePin,
          tvLabelRepeatPin);
    }
    // Names the first missing ID in lookup order, since id was set just before that lookup; with
    // etPin3 and tvLabelRepeatPin both absent, only etPin3 is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
