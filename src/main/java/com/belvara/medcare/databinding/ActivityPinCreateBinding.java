/*
 * Binds the activity_pin_create layout, exposing its root LinearLayout plus eighteen children:
 * twelve EditTexts, three nested LinearLayouts, a toolbar and two text views. The layout IDs mix
 * styles, and snake_case IDs become camelCase fields, so pin_content_layout is held in
 * pinContentLayout. Both inflate methods hand their result to bind, which resolves the eighteen
 * IDs one by one in alphabetical order of their names and throws a NullPointerException naming the
 * first one it cannot find. Every field is therefore non-null in any instance that exists.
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
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvara.medcare.R;

public final class ActivityPinCreateBinding implements ViewBinding {
  /**
   * Sole accessor of the root is getRoot; no public field aliases it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etHiddenRepeatPin;

  @NonNull
  public final EditText etRepeatPin1;

  @NonNull
  public final EditText etRepeatPin2;

  @NonNull
  public final EditText etRepeatPin3;

  @NonNull
  public final EditText etRepeatPin4;

  @NonNull
  public final EditText etRepeatPin5;

  @NonNull
  public final LinearLayout pinContentLayout;

  /**
   * Field name keeps the layout's spelling order, fifth listed before first, since fields follow
   * alphabetical ID order, not position in the layout.
   */
  @NonNull
  public final EditText pinFifthEdittext;

  @NonNull
  public final EditText pinFirstEdittext;

  @NonNull
  public final EditText pinForthEdittext;

  @NonNull
  public final EditText pinHiddenEdittext;

  @NonNull
  public final LinearLayout pinLayout;

  @NonNull
  public final EditText pinSecondEdittext;

  @NonNull
  public final EditText pinThirdEdittext;

  @NonNull
  public final LinearLayout repeatPinLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvCreatePIN;

  @NonNull
  public final TextView tvRepeatPIN;

  /**
   * Nineteen parameters, twelve of them EditText, so a reordered call still compiles; arguments
   * must line up with the field list one for one.
   */
  private ActivityPinCreateBinding(@NonNull LinearLayout rootView,
      @NonNull EditText etHiddenRepeatPin, @NonNull EditText etRepeatPin1,
      @NonNull EditText etRepeatPin2, @NonNull EditText etRepeatPin3, @NonNull EditText etRepeatPin4,
      @NonNull EditText etRepeatPin5, @NonNull LinearLayout pinContentLayout,
      @NonNull EditText pinFifthEdittext, @NonNull EditText pinFirstEdittext,
      @NonNull EditText pinForthEdittext, @NonNull EditText pinHiddenEdittext,
      @NonNull LinearLayout pinLayout, @NonNull EditText pinSecondEdittext,
      @NonNull EditText pinThirdEdittext, @NonNull LinearLayout repeatPinLayout,
      @NonNull Toolbar toolbar, @NonNull TextView tvCreatePIN, @NonNull TextView tvRepeatPIN) {
    this.rootView = rootView;
    this.etHiddenRepeatPin = etHiddenRepeatPin;
    this.etRepeatPin1 = etRepeatPin1;
    this.etRepeatPin2 = etRepeatPin2;
    this.etRepeatPin3 = etRepeatPin3;
    this.etRepeatPin4 = etRepeatPin4;
    this.etRepeatPin5 = etRepeatPin5;
    this.pinContentLayout = pinContentLayout;
    this.pinFifthEdittext = pinFifthEdittext;
    this.pinFirstEdittext = pinFirstEdittext;
    this.pinForthEdittext = pinForthEdittext;
    this.pinHiddenEdittext = pinHiddenEdittext;
    this.pinLayout = pinLayout;
    this.pinSecondEdittext = pinSecondEdittext;
    this.pinThirdEdittext = pinThirdEdittext;
    this.repeatPinLayout = repeatPinLayout;
    this.toolbar = toolbar;
    this.tvCreatePIN = tvCreatePIN;
    this.tvRepeatPIN = tvRepeatPIN;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPinCreateBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is detached and its layout_ attributes are not resolved
    // against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPinCreateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses parent only for layout parameters and never lets the inflater attach; attaching with a
    // null parent makes addView throw.
    View root = inflater.inflate(R.layout.activity_pin_create, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves eighteen IDs beneath a LinearLayout root; the root type is checked only by the cast
   * when the binding is built.
   */
  @NonNull
  public static ActivityPinCreateBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be named in the exception.
    int id;
    // Each of the eighteen checks breaks to the throw after this block on a null result; the
    // return inside runs only when none breaks.
    missingId: {
      id = R.id.etHiddenRepeatPin;
      EditText etHiddenRepeatPin = ViewBindings.findChildViewById(rootView, id);
      if (etHiddenRepeatPin == null) {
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

      id = R.id.etRepeatPin5;
      EditText etRepeatPin5 = ViewBindings.findChildViewById(rootView, id);
      if (etRepeatPin5 == null) {
        break missingId;
      }

      // From here on the IDs are snake_case; the lookup uses the layout ID while the local and
      // field take the camelCase form.
      id = R.id.pin_content_layout;
      LinearLayout pinContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (pinContentLayout == null) {
        break missingId;
      }

      // Alphabetical lookup order puts pin_fifth_edittext ahead of pin_first_edittext, which
      // decides which ID is reported when several are missing.
      id = R.id.pin_fifth_edittext;
      EditText pinFifthEdittext = ViewBindings.findChildViewById(rootView, id);
      if (pinFifthEdittext == null) {
        break missingId;
      }

      id = R.id.pin_first_edittext;
      EditText pinFirstEdittext = ViewBindings.findChildViewById(rootView, id);
      if (pinFirstEdittext == null) {
        break missingId;
      }

      id = R.id.pin_forth_edittext;
      EditText pinForthEdittext = ViewBindings.findChildViewById(rootView, id);
      if (pinForthEdittext == null) {
        break missingId;
      }

      id = R.id.pin_hidden_edittext;
      EditText pinHiddenEdittext = ViewBindings.findChildViewById(rootView, id);
      if (pinHiddenEdittext == null) {
        break missingId;
      }

      id = R.id.pin_layout;
      LinearLayout pinLayout = ViewBindings.findChildViewById(rootView, id);
      if (pinLayout == null) {
        break missingId;
      }

      id = R.id.pin_second_edittext;
      EditText pinSecondEdittext = ViewBindings.findChildViewById(rootView, id);
      if (pinSecondEdittext == null) {
        break missingId;
      }

      id = R.id.pin_third_edittext;
      EditText pinThirdEdittext = ViewBindings.findChildViewById(rootView, id);
      if (pinThirdEdittext == null) {
        break missingId;
      }

      id = R.id.repeat_pin_layout;
      LinearLayout repeatPinLayout = ViewBindings.findChildViewById(rootView, id);
      if (repeatPinLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvCreatePIN;
      TextView tvCreatePIN = ViewBindings.findChildViewById(rootView, id);
      if (tvCreatePIN == null) {
        break missingId;
      }

      id = R.id.tvRepeatPIN;
      TextView tvRepeatPIN = ViewBindings.findChildViewById(rootView, id);
      if (tvRepeatPIN == null) {
        break missingId;
      }

      // A root of another class passes every lookup and first fails at this cast with a
      // ClassCastException.
      return new ActivityPinCreateBinding((LinearLayout) rootView, etHiddenRepeatPin, etRepeatPin1,
          etRepeatPin2, etRepeatPin3, etRepeatPin4, etRepeatPin5, pinContentLayout,
          pinFifthEdittext, pinFirstEdittext, pinForthEdittext, pinHiddenEdittext, pinLayout,
          pinSecondEdittext, pinThirdEdittext, repeatPinLayout, toolbar, tvCreatePIN, tvRepeatPIN);
    }
    // Reports only the first missing ID in lookup order; if pin_first_edittext and tvCreatePIN are
    // both absent, id holds pin_first_edittext because that lookup breaks first, so tvCreatePIN is
    // never reached.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
