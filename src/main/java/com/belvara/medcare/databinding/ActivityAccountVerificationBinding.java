/*
 * Binds the account-verification screen: two AppCompatButtons, a plain Button, an OTP EditText, an
 * included toolbar and two TextViews. Both inflate overloads funnel into bind, which walks seven
 * IDs in field order, stops at the first one not found beneath the root and throws a
 * NullPointerException naming it. When all are found the private constructor stores them, with the
 * toolbar wrapped in AppToolbarBinding. Fields are final, so one instance always refers to one
 * inflated tree.
 */
package com.belvara.medcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvara.medcare.R;

/**
 * 编译时由视图绑定生成的 {@link androidx.viewbinding.ViewBinding} 类。
 */
public final class ActivityAccountVerificationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnResendToken;

  @NonNull
  public final AppCompatButton btnSubmit;

  @NonNull
  public final Button btnUpdateEmail;

  @NonNull
  public final EditText edtOtpCode;

  /**
   * Holds a binding for the included toolbar, not the toolbar view itself; that view's children
   * are reached through it.
   */
  @NonNull
  public final AppToolbarBinding toolbar;

  @NonNull
  public final TextView tvEmailVerificationDesc;

  @NonNull
  public final TextView tvResendOtp;

  private ActivityAccountVerificationBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnResendToken, @NonNull AppCompatButton btnSubmit,
      @NonNull Button btnUpdateEmail, @NonNull EditText edtOtpCode, @NonNull AppToolbarBinding toolbar,
      @NonNull TextView tvEmailVerificationDesc, @NonNull TextView tvResendOtp) {
    this.rootView = rootView;
    this.btnResendToken = btnResendToken;
    this.btnSubmit = btnSubmit;
    this.btnUpdateEmail = btnUpdateEmail;
    this.edtOtpCode = edtOtpCode;
    this.toolbar = toolbar;
    this.tvEmailVerificationDesc = tvEmailVerificationDesc;
    this.tvResendOtp = tvResendOtp;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAccountVerificationBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to passing a null parent and false, which leaves the root detached for the caller
    // to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAccountVerificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_account_verification, parent, false);
    // Inflating against parent without attaching lets the root take layout params from parent; the
    // later addView does the attaching and needs parent to be non-null when attachToParent is
    // true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAccountVerificationBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.btn_resend_token;
      AppCompatButton btnResendToken = ViewBindings.findChildViewById(rootView, id);
      if (btnResendToken == null) {
        break missingId;
      }

      id = R.id.btnSubmit;
      AppCompatButton btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.btn_update_email;
      Button btnUpdateEmail = ViewBindings.findChildViewById(rootView, id);
      if (btnUpdateEmail == null) {
        break missingId;
      }

      id = R.id.edt_otp_code;
      EditText edtOtpCode = ViewBindings.findChildViewById(rootView, id);
      if (edtOtpCode == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      AppToolbarBinding binding_toolbar = AppToolbarBinding.bind(toolbar);

      id = R.id.tv_email_verification_desc;
      TextView tvEmailVerificationDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvEmailVerificationDesc == null) {
        break missingId;
      }

      id = R.id.tv_resend_otp;
      TextView tvResendOtp = ViewBindings.findChildViewById(rootView, id);
      if (tvResendOtp == null) {
        break missingId;
      }

      // The cast needs the inflated root to be a ConstraintLayout; it is checked only after every
      // child lookup has passed.
      return new ActivityAccountVerificationBinding((ConstraintLayout) rootView, btnResendToken,
          btnSubmit, btnUpdateEmail, edtOtpCode, binding_toolbar, tvEmailVerificationDesc,
          tvResendOtp);
    }
    // id still holds the last ID assigned, which is the one whose lookup failed, so the message
    // names exactly that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
