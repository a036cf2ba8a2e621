/*
 * Wraps the login layout in a holder with one public final field for each of the fifteen required
 * child views, such as the credential inputs, buttons and text links. inflate builds the view tree
 * and passes its root to bind. bind looks up every child below the root in field order. It returns
 * a complete holder only when all fifteen are found, and otherwise throws for the first missing
 * id.
 */
package com.belvara.medcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvara.medcare.R;

/**
 * Holds references only and adds no behaviour, so listeners and text handling belong to whatever
 * code owns the instance.
 */
public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton buttonLogin;

  @NonNull
  public final Button buttonRegisterLatter;

  @NonNull
  public final EditText editTextEmail;

  @NonNull
  public final EditText editTextPassword;

  @NonNull
  public final ImageButton imageButtonFacebook;

  @NonNull
  public final ImageButton imageButtonGooglePlus;

  @NonNull
  public final ImageButton imageButtonTwitter;

  /**
   * ll2 is a LinearLayout nested below the root; it is not the root itself, which getRoot returns.
   */
  @NonNull
  public final LinearLayout ll2;

  @NonNull
  public final TextView textViewForgotPassword;

  @NonNull
  public final TextView textViewPipeSeparator;

  @NonNull
  public final TextView textViewRegister;

  @NonNull
  public final TextView textViewTerms;

  @NonNull
  public final TextView tvContinue;

  @NonNull
  public final TextView tvOr;

  @NonNull
  public final TextView tvVia;

  /**
   * Private, so every instance comes from bind and all fifteen fields are non-null from the start.
   */
  private ActivityLoginBinding(@NonNull LinearLayout rootView, @NonNull AppCompatButton buttonLogin,
      @NonNull Button buttonRegisterLatter, @NonNull EditText editTextEmail,
      @NonNull EditText editTextPassword, @NonNull ImageButton imageButtonFacebook,
      @NonNull ImageButton imageButtonGooglePlus, @NonNull ImageButton imageButtonTwitter,
      @NonNull LinearLayout ll2, @NonNull TextView textViewForgotPassword,
      @NonNull TextView textViewPipeSeparator, @NonNull TextView textViewRegister,
      @NonNull TextView textViewTerms, @NonNull TextView tvContinue, @NonNull TextView tvOr,
      @NonNull TextView tvVia) {
    this.rootView = rootView;
    this.buttonLogin = buttonLogin;
    this.buttonRegisterLatter = buttonRegisterLatter;
    this.editTextEmail = editTextEmail;
    this.editTextPassword = editTextPassword;
    this.imageButtonFacebook = imageButtonFacebook;
    this.imageButtonGooglePlus = imageButtonGooglePlus;
    this.imageButtonTwitter = imageButtonTwitter;
    this.ll2 = ll2;
    this.textViewForgotPassword = textViewForgotPassword;
    this.textViewPipeSeparator = textViewPipeSeparator;
    this.textViewRegister = textViewRegister;
    this.textViewTerms = textViewTerms;
    this.tvContinue = tvContinue;
    this.tvOr = tvOr;
    this.tvVia = tvVia;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent with attach false leaves the root detached and without parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false so that inflation only borrows the parent's layout params; the view
    // is attached once, by the addView below. A true attachToParent with a null parent fails
    // there.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the layout's LinearLayout root. A different root type fails at the final cast
   * even after every lookup has passed.
   */
  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the id that was not found.
    int id;
    // Each lookup breaks out of this block on null, skipping the return and reaching the throw
    // with id set to the failed lookup.
    missingId: {
      // Lookups run in this fixed order, and only the first missing view is reported: if both
      // editTextPassword and tvOr are absent, the message names editTextPassword.
      id = R.id.buttonLogin;
      // findChildViewById is generic, so the declared local type acts as a cast. If the layout
      // holds a different widget class under this id, the failure is a ClassCastException at this
      // assignment, not the missing-view exception.
      AppCompatButton buttonLogin = ViewBindings.findChildViewById(rootView, id);
      if (buttonLogin == null) {
        break missingId;
      }

      id = R.id.buttonRegisterLatter;
      // This one is typed as a plain Button, unlike buttonLogin, so any Button subclass under this
      // id is accepted.
      Button buttonRegisterLatter = ViewBindings.findChildViewById(rootView, id);
      if (buttonRegisterLatter == null) {
        break missingId;
      }

      id = R.id.editTextEmail;
      EditText editTextEmail = ViewBindings.findChildViewById(rootView, id);
      if (editTextEmail == null) {
        break missingId;
      }

      id = R.id.editTextPassword;
      EditText editTextPassword = ViewBindings.findChildViewById(rootView, id);
      if (editTextPassword == null) {
        break missingId;
      }

      id = R.id.imageButtonFacebook;
      ImageButton imageButtonFacebook = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonFacebook == null) {
        break missingId;
      }

      id = R.id.imageButtonGooglePlus;
      ImageButton imageButtonGooglePlus = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonGooglePlus == null) {
        break missingId;
      }

      id = R.id.imageButtonTwitter;
      ImageButton imageButtonTwitter = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonTwitter == null) {
        break missingId;
      }

      id = R.id.ll2;
      LinearLayout ll2 = ViewBindings.findChildViewById(rootView, id);
      if (ll2 == null) {
        break missingId;
      }

      id = R.id.textViewForgotPassword;
      TextView textViewForgotPassword = ViewBindings.findChildViewById(rootView, id);
      if (textViewForgotPassword == null) {
        break missingId;
      }

      id = R.id.textViewPipeSeparator;
      TextView textViewPipeSeparator = ViewBindings.findChildViewById(rootView, id);
      if (textViewPipeSeparator == null) {
        break missingId;
      }

      id = R.id.textViewRegister;
      TextView textViewRegister = ViewBindings.findChildViewById(rootView, id);
      if (textViewRegister == null) {
        break missingId;
      }

      id = R.id.textViewTerms;
      TextView textViewTerms = ViewBindings.findChildViewById(rootView, id);
      if (textViewTerms == null) {
        break missingId;
      }

      id = R.id.tvContinue;
      TextView tvContinue = ViewBindings.findChildViewById(rootView, id);
      if (tvContinue == null) {
        break missingId;
      }

      id = R.id.tvOr;
      TextView tvOr = ViewBindings.findChildViewById(rootView, id);
      if (tvOr == null) {
        break missingId;
      }

      id = R.id.tvVia;
      TextView tvVia = ViewBindings.findChildViewById(rootView, id);
      if (tvVia == null) {
        break missingId;
      }

      return new ActivityLoginBinding((LinearLayout) rootView, buttonLogin, buttonRegisterLatter,
          editTextEmail, editTextPassword, imageButtonFacebook, imageButtonGooglePlus,
          imageButtonTwitter, ll2, textViewForgotPassword, textViewPipeSeparator, textViewRegister,
          textViewTerms, tvContinue, tvOr, tvVia);
    }
    // The message carries the full resource name from getResourceName, which lets the failing id
    // be found in the layout without mapping integers.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
