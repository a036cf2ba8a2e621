/*
 * Wraps the unlink-member screen: a confirmation checkbox and card, cancel and unlink cards, a
 * warning text and an included toolbar. bind looks up six ids in order and turns the toolbar view
 * into its own AppToolbarBinding. It throws naming the first missing id, and builds the object
 * only when all are present, so every field is set.
 */
package com.belvara.medcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvara.medcare.R;
import com.google.android.material.card.MaterialCardView;

public final class ActivityUnlinkMemberBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatCheckBox cbConfirm;

  @NonNull
  public final MaterialCardView cvBtnCancel;

  @NonNull
  public final MaterialCardView cvBtnUnlinkMember;

  @NonNull
  public final MaterialCardView cvConfirm;

  /**
   * Holds a nested binding rather than a view, so reach the toolbar's own views through this
   * binding.
   */
  @NonNull
  public final AppToolbarBinding mainToolbar;

  @NonNull
  public final TextView tvWarning;

  private ActivityUnlinkMemberBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatCheckBox cbConfirm, @NonNull MaterialCardView cvBtnCancel,
      @NonNull MaterialCardView cvBtnUnlinkMember, @NonNull MaterialCardView cvConfirm,
      @NonNull AppToolbarBinding mainToolbar, @NonNull TextView tvWarning) {
    this.rootView = rootView;
    this.cbConfirm = cbConfirm;
    this.cvBtnCancel = cvBtnCancel;
    this.cvBtnUnlinkMember = cvBtnUnlinkMember;
    this.cvConfirm = cvConfirm;
    this.mainToolbar = mainToolbar;
    this.tvWarning = tvWarning;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUnlinkMemberBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): no parent, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUnlinkMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false during inflation so the parent only contributes layout parameters. addView
    // below does the attaching, and a true flag with a null parent throws there.
    View root = inflater.inflate(R.layout.activity_unlink_member, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUnlinkMemberBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // The order of checks decides which id is reported when several views are missing. cb_confirm
    // is checked first, so a layout lacking both it and tv_warning reports cb_confirm.
    missingId: {
      id = R.id.cb_confirm;
      AppCompatCheckBox cbConfirm = ViewBindings.findChildViewById(rootView, id);
      if (cbConfirm == null) {
        break missingId;
      }

      id = R.id.cv_btn_cancel;
      MaterialCardView cvBtnCancel = ViewBindings.findChildViewById(rootView, id);
      if (cvBtnCancel == null) {
        break missingId;
      }

      id = R.id.cv_btn_unlink_member;
      MaterialCardView cvBtnUnlinkMember = ViewBindings.findChildViewById(rootView, id);
      if (cvBtnUnlinkMember == null) {
        break missingId;
      }

      id = R.id.cv_confirm;
      MaterialCardView cvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (cvConfirm == null) {
        break missingId;
      }

      id = R.id.main_toolbar;
      // The included toolbar is fetched as a plain View because AppToolbarBinding.bind, not this
      // class, resolves the views inside it. If the toolbar itself is absent, id still names
      // main_toolbar.
      View mainToolbar = ViewBindings.findChildViewById(rootView, id);
      if (mainToolbar == null) {
        break missingId;
      }
      AppToolbarBinding binding_mainToolbar = AppToolbarBinding.bind(mainToolbar);

      id = R.id.tv_warning;
      TextView tvWarning = ViewBindings.findChildViewById(rootView, id);
      if (tvWarning == null) {
        break missingId;
      }

      return new ActivityUnlinkMemberBinding((LinearLayout) rootView, cbConfirm, cvBtnCancel,
          cvBtnUnlinkMember, cvConfirm, binding_mainToolbar, tvWarning);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
