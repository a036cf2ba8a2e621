/*
 * Holds typed references to the views of the activity_delete_confirmation layout. Both inflate
 * overloads inflate the layout and hand its root to bind, which can also take a root inflated
 * elsewhere. bind finds the checkbox, the two card buttons, the edit text and the included
 * toolbar, then builds the instance. A missing view ends binding with a NullPointerException
 * naming its ID, so an instance exists only when every view was found.
 */
package com.belvara.medcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvara.medcare.R;
import com.google.android.material.card.MaterialCardView;

public final class ActivityDeleteConfirmationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatCheckBox cbConfirmRisk;

  @NonNull
  public final MaterialCardView cvBtnNo;

  @NonNull
  public final MaterialCardView cvBtnYes;

  @NonNull
  public final EditText etCancelReason;

  /**
   * A nested binding for the included toolbar layout rather than a raw view; the toolbar's own
   * child views are reached through it.
   */
  @NonNull
  public final AppToolbarBinding mainToolbar;

  /**
   * Private, so bind is the only path to an instance, which keeps every field non-null.
   */
  private ActivityDeleteConfirmationBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatCheckBox cbConfirmRisk, @NonNull MaterialCardView cvBtnNo,
      @NonNull MaterialCardView cvBtnYes, @NonNull EditText etCancelReason,
      @NonNull AppToolbarBinding mainToolbar) {
    this.rootView = rootView;
    this.cbConfirmRisk = cbConfirmRisk;
    this.cvBtnNo = cvBtnNo;
    this.cvBtnYes = cvBtnYes;
    this.etCancelReason = etCancelReason;
    this.mainToolbar = mainToolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeleteConfirmationBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeleteConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lets the inflater derive layout params, while attaching is left to the next
    // step. When attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.activity_delete_confirmation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeleteConfirmationBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below with its ID.
    int id;
    missingId: {
      id = R.id.cb_confirm_risk;
      // Lookups run in declaration order, so when several views are missing, the checkbox is the
      // one reported.
      AppCompatCheckBox cbConfirmRisk = ViewBindings.findChildViewById(rootView, id);
      if (cbConfirmRisk == null) {
        break missingId;
      }

      id = R.id.cv_btn_no;
      MaterialCardView cvBtnNo = ViewBindings.findChildViewById(rootView, id);
      if (cvBtnNo == null) {
        break missingId;
      }

      id = R.id.cv_btn_yes;
      MaterialCardView cvBtnYes = ViewBindings.findChildViewById(rootView, id);
      if (cvBtnYes == null) {
        break missingId;
      }

      id = R.id.et_cancel_reason;
      EditText etCancelReason = ViewBindings.findChildViewById(rootView, id);
      if (etCancelReason == null) {
        break missingId;
      }

      id = R.id.main_toolbar;
      View mainToolbar = ViewBindings.findChildViewById(rootView, id);
      if (mainToolbar == null) {
        break missingId;
      }
      AppToolbarBinding binding_mainToolbar = AppToolbarBinding.bind(mainToolbar);

      // The cast throws ClassCastException if the root passed in is not a LinearLayout.
      return new ActivityDeleteConfirmationBinding((LinearLayout) rootView, cbConfirmRisk, cvBtnNo,
          cvBtnYes, etCancelReason, binding_mainToolbar);
    }
    // For example, com.belvara.medcare:id/cb_confirm_risk when the checkbox is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
