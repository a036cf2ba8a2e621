/*
 * Wraps the update-email form: email, new email, password and confirm-password inputs, an update
 * button, a logo image and an included toolbar. Both inflate overloads end in bind. bind resolves
 * each id in order, converts the toolbar view into an AppToolbarBinding, and throws naming the
 * first missing view, so the constructor gets only non-null arguments. The root is exposed as a
 * ConstraintLayout through getRoot.
 */
package com.belvara.medcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvara.medcare.R;

public final class ActivityUpdateEmailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnUpdate;

  @NonNull
  public final EditText edtConfirmPassword;

  @NonNull
  public final EditText edtEmail;

  @NonNull
  public final EditText edtNewEmail;

  @NonNull
  public final EditText edtPassword;

  @NonNull
  public final ImageView ivLogo;

  /**
   * This is the nested binding for the included toolbar, not the toolbar view itself.
   */
  @NonNull
  public final AppToolbarBinding toolbar;

  private ActivityUpdateEmailBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnUpdate, @NonNull EditText edtConfirmPassword,
      @NonNull EditText edtEmail, @NonNull EditText edtNewEmail, @NonNull EditText edtPassword,
      @NonNull ImageView ivLogo, @NonNull AppToolbarBinding toolbar) {
    this.rootView = rootView;
    this.btnUpdate = btnUpdate;
    this.edtConfirmPassword = edtConfirmPassword;
    this.edtEmail = edtEmail;
    this.edtNewEmail = edtNewEmail;
    this.edtPassword = edtPassword;
    this.ivLogo = ivLogo;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUpdateEmailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUpdateEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout parameters during inflation. Attaching is done
    // separately when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_update_email, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUpdateEmailBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Lookups run in this order with id tracking the current one. For example, if edt_new_email is
    // missing while earlier views exist, the message names edt_new_email, and edt_password,
    // iv_logo and toolbar are never searched.
    missingId: {
      id = R.id.btn_update;
      AppCompatButton btnUpdate = ViewBindings.findChildViewById(rootView, id);
      if (btnUpdate == null) {
        break missingId;
      }

      id = R.id.edt_confirm_password;
      EditText edtConfirmPassword = ViewBindings.findChildViewById(rootView, id);
      if (edtConfirmPassword == null) {
        break missingId;
      }

      id = R.id.edt_email;
      EditText edtEmail = ViewBindings.findChildViewById(rootView, id);
      if (edtEmail == null) {
        break missingId;
      }

      id = R.id.edt_new_email;
      EditText edtNewEmail = ViewBindings.findChildViewById(rootView, id);
      if (edtNewEmail == null) {
        break missingId;
      }

      id = R.id.edt_password;
      EditText edtPassword = ViewBindings.findChildViewById(rootView, id);
      if (edtPassword == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // The toolbar is found as a plain View, and only after the null check is it handed to
      // AppToolbarBinding.bind. That call resolves the included layout's own children.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      AppToolbarBinding binding_toolbar = AppToolbarBinding.bind(toolbar);

      // The root is cast without a check, so a root that is not a ConstraintLayout throws a
      // ClassCastException here.
      return new ActivityUpdateEmailBinding((ConstraintLayout) rootView, btnUpdate,
          edtConfirmPassword, edtEmail, edtNewEmail, edtPassword, ivLogo, binding_toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
