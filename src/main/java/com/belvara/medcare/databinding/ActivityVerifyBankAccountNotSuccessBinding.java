/*
 * Wraps the bank-account-not-verified layout, whose only bound child is the not-exist message
 * text. bind resolves that one id and throws with its resource name if it is absent; otherwise it
 * wraps the LinearLayout root and the text view.
 */
package com.belvara.medcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvara.medcare.R;

public final class ActivityVerifyBankAccountNotSuccessBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvBankAccountNotExist;

  private ActivityVerifyBankAccountNotSuccessBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvBankAccountNotExist) {
    this.rootView = rootView;
    this.tvBankAccountNotExist = tvBankAccountNotExist;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVerifyBankAccountNotSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVerifyBankAccountNotSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent only provides layout parameters here. Attaching happens below when requested,
    // and a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_verify_bank_account_not_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVerifyBankAccountNotSuccessBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // With a single lookup, the failure path can only ever report tv_bank_account_not_exist.
      id = R.id.tv_bank_account_not_exist;
      TextView tvBankAccountNotExist = ViewBindings.findChildViewById(rootView, id);
      if (tvBankAccountNotExist == null) {
        break missingId;
      }

      // The root is cast to LinearLayout unchecked, so any other root type throws a
      // ClassCastException.
      return new ActivityVerifyBankAccountNotSuccessBinding((LinearLayout) rootView,
          tvBankAccountNotExist);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
