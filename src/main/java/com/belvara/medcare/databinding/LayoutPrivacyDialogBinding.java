/*
 * Binds R.layout.layout_privacy_dialog to typed fields: a ConstraintLayout root, a checkbox, a
 * MaterialCardView, a nested ConstraintLayout and three TextViews. Inflation and binding run in
 * one direction: inflate creates the view tree, optionally adds it to a parent, then passes it to
 * bind. bind looks up the six children in a fixed order and builds the object only when all six
 * exist. Otherwise it throws and names the first missing id. Views are found once at bind time, so
 * later code reads the fields without any further lookups.
 */
package com.belvara.medcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvara.medcare.R;
import com.google.android.material.card.MaterialCardView;

public final class LayoutPrivacyDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatCheckBox cbAgreePp;

  @NonNull
  public final MaterialCardView cvBtnOk;

  /**
   * A second ConstraintLayout inside the root, separate from rootView.
   */
  @NonNull
  public final ConstraintLayout layoutAgreePp;

  @NonNull
  public final TextView tvAgreePp;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  private LayoutPrivacyDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatCheckBox cbAgreePp, @NonNull MaterialCardView cvBtnOk,
      @NonNull ConstraintLayout layoutAgreePp, @NonNull TextView tvAgreePp,
      @NonNull TextView tvSubtitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.cbAgreePp = cbAgreePp;
    this.cvBtnOk = cvBtnOk;
    this.layoutAgreePp = layoutAgreePp;
    this.tvAgreePp = tvAgreePp;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPrivacyDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument form with no parent, so the root's own layout parameters
    // from XML are not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPrivacyDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView below keeps the returned value the inflated root in
    // both cases.
    View root = inflater.inflate(R.layout.layout_privacy_dialog, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPrivacyDialogBinding bind(@NonNull View rootView) {
    // Breaks out at the first required view that is missing.
    int id;
    missingId: {
      // The lookups run in this order, so if several ids are absent the exception names the
      // earliest one in this sequence.
      id = R.id.cb_agree_pp;
      AppCompatCheckBox cbAgreePp = ViewBindings.findChildViewById(rootView, id);
      if (cbAgreePp == null) {
        break missingId;
      }

      id = R.id.cv_btn_ok;
      MaterialCardView cvBtnOk = ViewBindings.findChildViewById(rootView, id);
      if (cvBtnOk == null) {
        break missingId;
      }

      id = R.id.layout_agree_pp;
      ConstraintLayout layoutAgreePp = ViewBindings.findChildViewById(rootView, id);
      if (layoutAgreePp == null) {
        break missingId;
      }

      id = R.id.tv_agree_pp;
      TextView tvAgreePp = ViewBindings.findChildViewById(rootView, id);
      if (tvAgreePp == null) {
        break missingId;
      }

      id = R.id.tv_subtitle;
      TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // A root of any other type than ConstraintLayout fails this cast with ClassCastException,
      // even when all six children were found.
      return new LayoutPrivacyDialogBinding((ConstraintLayout) rootView, cbAgreePp, cvBtnOk,
          layoutAgreePp, tvAgreePp, tvSubtitle, tvTitle);
    }
    // getResourceName throws Resources.NotFoundException if id is not a known resource; otherwise
    // it yields the full name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
