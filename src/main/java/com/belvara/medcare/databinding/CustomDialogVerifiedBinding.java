/*
 * Inflates or wraps the custom_dialog_verified layout and exposes its Button and two TextViews as
 * non-null final fields. Every inflate path ends in bind. bind resolves each child by id beneath
 * the given root and constructs the binding only after all three lookups succeed. Any missing
 * child produces a NullPointerException carrying that child's resource name.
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

public final class CustomDialogVerifiedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonOk;

  @NonNull
  public final TextView tvComplete;

  @NonNull
  public final TextView tvVerify;

  private CustomDialogVerifiedBinding(@NonNull LinearLayout rootView, @NonNull Button buttonOk,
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
  public static CustomDialogVerifiedBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller owns placement of getRoot().
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomDialogVerifiedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false at this call, so the inflater returns the layout's own root; the
    // optional attach happens explicitly below.
    View root = inflater.inflate(R.layout.custom_dialog_verified, parent, false);
    // Precondition: attachToParent true implies parent is non-null, as addView is invoked on it
    // unguarded.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomDialogVerifiedBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block gives a single exit for all failures: each break leaves id set to the
    // child just searched, so the thrown message names the first missing child in the order
    // buttonOk, tvComplete, tvVerify.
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

      // Casting requires the inflated or supplied root to be a LinearLayout.
      return new CustomDialogVerifiedBinding((LinearLayout) rootView, buttonOk, tvComplete, tvVerify);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
