/*
 * Wraps the phone number verification layout: the btnResendToken button, four EditText fields et1
 * to et4, and the tvIfInvalid and tvMessage texts. inflate creates the tree, and bind resolves all
 * seven ids in a fixed order. bind throws a NullPointerException naming the first missing id, and
 * the private constructor runs only after every lookup succeeds, so no field is null.
 */
package com.belvara.medcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvara.medcare.R;

public final class ActivityVerifyPhoneNumberBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnResendToken;

  /**
   * The four EditText fields are separate views with separate ids. Nothing here links them, so
   * moving focus between them or joining their text is up to the caller.
   */
  @NonNull
  public final EditText et1;

  @NonNull
  public final EditText et2;

  @NonNull
  public final EditText et3;

  @NonNull
  public final EditText et4;

  @NonNull
  public final TextView tvIfInvalid;

  @NonNull
  public final TextView tvMessage;

  private ActivityVerifyPhoneNumberBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnResendToken, @NonNull EditText et1, @NonNull EditText et2,
      @NonNull EditText et3, @NonNull EditText et4, @NonNull TextView tvIfInvalid,
      @NonNull TextView tvMessage) {
    this.rootView = rootView;
    this.btnResendToken = btnResendToken;
    this.et1 = et1;
    this.et2 = et2;
    this.et3 = et3;
    this.et4 = et4;
    this.tvIfInvalid = tvIfInvalid;
    this.tvMessage = tvMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVerifyPhoneNumberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVerifyPhoneNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false during inflation so the parent only contributes layout parameters. addView
    // below attaches on request, and a true flag with a null parent throws there.
    View root = inflater.inflate(R.layout.activity_verify_phone_number, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVerifyPhoneNumberBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // If et1 and et2 exist but et3 does not, id is R.id.et3 at the break. et4 and the two text
    // views are never searched, and only et3's name appears in the message.
    missingId: {
      id = R.id.btnResendToken;
      Button btnResendToken = ViewBindings.findChildViewById(rootView, id);
      if (btnResendToken == null) {
        break missingId;
      }

      id = R.id.et1;
      EditText et1 = ViewBindings.findChildViewById(rootView, id);
      if (et1 == null) {
        break missingId;
      }

      id = R.id.et2;
      EditText et2 = ViewBindings.findChildViewById(rootView, id);
      if (et2 == null) {
        break missingId;
      }

      id = R.id.et3;
      EditText et3 = ViewBindings.findChildViewById(rootView, id);
      if (et3 == null) {
        break missingId;
      }

      id = R.id.et4;
      EditText et4 = ViewBindings.findChildViewById(rootView, id);
      if (et4 == null) {
        break missingId;
      }

      id = R.id.tvIfInvalid;
      TextView tvIfInvalid = ViewBindings.findChildViewById(rootView, id);
      if (tvIfInvalid == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      return new ActivityVerifyPhoneNumberBinding((LinearLayout) rootView, btnResendToken, et1, et2,
          et3, et4, tvIfInvalid, tvMessage);
    }
    // getResourceName renders the failing id as package:id/entry for the message text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
