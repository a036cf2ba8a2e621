/*
 * Binds the fragment_pin_change layout and exposes three groups of four EditTexts, for the old
 * PIN, the new PIN and the repeated new PIN, plus one TextView label for each group. inflate
 * builds the tree and hands it to bind, which looks up all fifteen child views one at a time. It
 * constructs the binding only when every lookup succeeds. The fields are public and final, so
 * callers work on the views directly, and the binding stays tied to the one view tree passed to
 * bind.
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

public final class FragmentPinChangeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each group is split across four separate EditText fields numbered 1 to 4. Nothing in this
   * class combines them, so code that needs a full entry must read all four of a group.
   */
  @NonNull
  public final EditText etNewPin1;

  @NonNull
  public final EditText etNewPin2;

  @NonNull
  public final EditText etNewPin3;

  @NonNull
  public final EditText etNewPin4;

  @NonNull
  public final EditText etOldPin1;

  @NonNull
  public final EditText etOldPin2;

  @NonNull
  public final EditText etOldPin3;

  @NonNull
  public final EditText etOldPin4;

  @NonNull
  public final EditText etRepeatNewPin1;

  @NonNull
  public final EditText etRepeatNewPin2;

  @NonNull
  public final EditText etRepeatNewPin3;

  @NonNull
  public final EditText etRepeatNewPin4;

  @NonNull
  public final TextView tvLabelNewPin;

  @NonNull
  public final TextView tvLabelOldPin;

  @NonNull
  public final TextView tvLabelRepeatNewPin;

  /**
   * The constructor is private, so instances come only from bind, which checks every argument
   * first. The argument order must match the call in bind exactly: all twelve EditTexts share one
   * type, so a swapped pair would still compile but wire the wrong views.
   */
  private FragmentPinChangeBinding(@NonNull LinearLayout rootView, @NonNull EditText etNewPin1,
      @NonNull EditText etNewPin2, @NonNull EditText etNewPin3, @NonNull EditText etNewPin4,
      @NonNull EditText etOldPin1, @NonNull EditText etOldPin2, @NonNull EditText etOldPin3,
      @NonNull EditText etOldPin4, @NonNull EditText etRepeatNewPin1,
      @NonNull EditText etRepeatNewPin2, @NonNull EditText etRepeatNewPin3,
      @NonNull EditText etRepeatNewPin4, @NonNull TextView tvLabelNewPin,
      @NonNull TextView tvLabelOldPin, @NonNull TextView tvLabelRepeatNewPin) {
    this.rootView = rootView;
    this.etNewPin1 = etNewPin1;
    this.etNewPin2 = etNewPin2;
    this.etNewPin3 = etNewPin3;
    this.etNewPin4 = etNewPin4;
    this.etOldPin1 = etOldPin1;
    this.etOldPin2 = etOldPin2;
    this.etOldPin3 = etOldPin3;
    this.etOldPin4 = etOldPin4;
    this.etRepeatNewPin1 = etRepeatNewPin1;
    this.etRepeatNewPin2 = etRepeatNewPin2;
    this.etRepeatNewPin3 = etRepeatNewPin3;
    this.etRepeatNewPin4 = etRepeatNewPin4;
    this.tvLabelNewPin = tvLabelNewPin;
    this.tvLabelOldPin = tvLabelOldPin;
    this.tvLabelRepeatNewPin = tvLabelRepeatNewPin;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPinChangeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPinChangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated against parent for its layout params but not attached, so the layout's
    // own root is returned for bind. Attaching happens by hand below, which needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_pin_change, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPinChangeBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id to report it.
    int id;
    // Lookups run in a fixed order: the new PIN fields, the old PIN fields, the repeat fields,
    // then the three labels. id is reassigned before each lookup so that after a break it still
    // names the view that failed. Only the first missing view in this order is reported; for
    // example, if etOldPin3 and tvLabelNewPin are both absent, the message names only etOldPin3.
    missingId: {
      id = R.id.etNewPin1;
      EditText etNewPin1 = ViewBindings.findChildViewById(rootView, id);
      if (etNewPin1 == null) {
        break missingId;
      }

      id = R.id.etNewPin2;
      EditText etNewPin2 = ViewBindings.findChildViewById(rootView, id);
      if (etNewPin2 == null) {
        break missingId;
      }

      id = R.id.etNewPin3;
      EditText etNewPin3 = ViewBindings.findChildViewById(rootView, id);
      if (etNewPin3 == null) {
        break missingId;
      }

      id = R.id.etNewPin4;
      EditText etNewPin4 = ViewBindings.findChildViewById(rootView, id);
      if (etNewPin4 == null) {
        break missingId;
      }

      id = R.id.etOldPin1;
      EditText etOldPin1 = ViewBindings.findChildViewById(rootView, id);
      if (etOldPin1 == null) {
        break missingId;
      }

      id = R.id.etOldPin2;
      EditText etOldPin2 = ViewBindings.findChildViewById(rootView, id);
      if (etOldPin2 == null) {
        break missingId;
      }

      id = R.id.etOldPin3;
      EditText etOldPin3 = ViewBindings.findChildViewById(rootView, id);
      if (etOldPin3 == null) {
        break missingId;
      }

      id = R.id.etOldPin4;
      EditText etOldPin4 = ViewBindings.findChildViewById(rootView, id);
      if (etOldPin4 == null) {
        break missingId;
      }

      id = R.id.etRepeatNewPin1;
      EditText etRepeatNewPin1 = ViewBindings.findChildViewById(rootView, id);
      if (etRepeatNewPin1 == null) {
        break missingId;
      }

      id = R.id.etRepeatNewPin2;
      EditText etRepeatNewPin2 = ViewBindings.findChildViewById(rootView, id);
      if (etRepeatNewPin2 == null) {
        break missingId;
      }

      id = R.id.etRepeatNewPin3;
      EditText etRepeatNewPin3 = ViewBindings.findChildViewById(rootView, id);
      if (etRepeatNewPin3 == null) {
        break missingId;
      }

      id = R.id.etRepeatNewPin4;
      EditText etRepeatNewPin4 = ViewBindings.findChildViewById(rootView, id);
      if (etRepeatNewPin4 == null) {
        break missingId;
      }

      id = R.id.tvLabelNewPin;
      TextView tvLabelNewPin = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelNewPin == null) {
        break missingId;
      }

      id = R.id.tvLabelOldPin;
      TextView tvLabelOldPin = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelOldPin == null) {
        break missingId;
      }

      id = R.id.tvLabelRepeatNewPin;
      TextView tvLabelRepeatNewPin = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelRepeatNewPin == null) {
        break missingId;
      }

      // This is reached only after all fifteen lookups returned non-null. The cast requires the
      // layout root to be a LinearLayout, or it throws ClassCastException.
      return new FragmentPinChangeBinding((LinearLayout) rootView, etNewPin1, etNewPin2, etNewPin3,
          etNewPin4, etOldPin1, etOldPin2, etOldPin3, etOldPin4, etRepeatNewPin1, etRepeatNewPin2,
          etRepeatNewPin3, etRepeatNewPin4, tvLabelNewPin, tvLabelOldPin, tvLabelRepeatNewPin);
    }
    // getResourceName turns the failing id into a name of the form package:id/entry for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
