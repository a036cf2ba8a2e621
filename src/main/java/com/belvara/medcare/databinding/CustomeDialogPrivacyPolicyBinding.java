/*
 * Inflates or wraps the custome_dialog_privacy_policy layout and exposes its Button and WebView as
 * final fields. Both inflate overloads delegate to bind once the view tree exists. bind finds the
 * two children by id and refuses to build a partial binding, throwing instead with the missing
 * view's resource name.
 */
package com.belvara.medcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvara.medcare.R;

public final class CustomeDialogPrivacyPolicyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonAgree;

  /**
   * The WebView instance from the inflated tree; its settings and loaded content are left entirely
   * to callers.
   */
  @NonNull
  public final WebView webViewPrivacyPolicy;

  private CustomeDialogPrivacyPolicyBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonAgree, @NonNull WebView webViewPrivacyPolicy) {
    this.rootView = rootView;
    this.buttonAgree = buttonAgree;
    this.webViewPrivacyPolicy = webViewPrivacyPolicy;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomeDialogPrivacyPolicyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomeDialogPrivacyPolicyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that bind gets the layout's LinearLayout root; the parent, if any,
    // contributes only layout params.
    View root = inflater.inflate(R.layout.custome_dialog_privacy_policy, parent, false);
    // A true flag with a null parent would fail on addView, so callers must pair them.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomeDialogPrivacyPolicyBinding bind(@NonNull View rootView) {
    int id;
    // buttonAgree is resolved before webViewPrivacyPolicy, so when both are absent the error names
    // buttonAgree.
    missingId: {
      id = R.id.buttonAgree;
      Button buttonAgree = ViewBindings.findChildViewById(rootView, id);
      if (buttonAgree == null) {
        break missingId;
      }

      id = R.id.webViewPrivacyPolicy;
      WebView webViewPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (webViewPrivacyPolicy == null) {
        break missingId;
      }

      // Only reached with both children found; the cast demands a LinearLayout root.
      return new CustomeDialogPrivacyPolicyBinding((LinearLayout) rootView, buttonAgree,
          webViewPrivacyPolicy);
    }
    // id holds whichever lookup failed, and getResourceName turns it into the readable name in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
