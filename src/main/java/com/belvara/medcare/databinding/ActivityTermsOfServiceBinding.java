/*
 * Wraps the terms-of-service screen: a drawer whose content holds a toolbar with a title, a
 * privacy policy web view, and an agreement checkbox row with an OK card. inflate builds the tree
 * and hands it to bind. bind checks seven child ids in order and throws on the first absent one,
 * so the constructor only ever receives non-null views. The root serves twice, as getRoot's result
 * and as the drawer field.
 */
package com.belvara.medcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvara.medcare.R;
import com.belvara.medcare.custom.PrivacyPolicyWebview;
import com.google.android.material.card.MaterialCardView;

public final class ActivityTermsOfServiceBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final AppCompatCheckBox cbAgreePp;

  @NonNull
  public final MaterialCardView cvBtnOk;

  /**
   * This is the same object as rootView, because bind fills both from the one root.
   */
  @NonNull
  public final DrawerLayout drawer;

  @NonNull
  public final ConstraintLayout layoutAgreePp;

  @NonNull
  public final CoordinatorLayout mainContent;

  @NonNull
  public final PrivacyPolicyWebview privacyWebview;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvAgreePp;

  @NonNull
  public final TextView tvToolbarTitle;

  private ActivityTermsOfServiceBinding(@NonNull DrawerLayout rootView,
      @NonNull AppCompatCheckBox cbAgreePp, @NonNull MaterialCardView cvBtnOk,
      @NonNull DrawerLayout drawer, @NonNull ConstraintLayout layoutAgreePp,
      @NonNull CoordinatorLayout mainContent, @NonNull PrivacyPolicyWebview privacyWebview,
      @NonNull Toolbar toolbar, @NonNull TextView tvAgreePp, @NonNull TextView tvToolbarTitle) {
    this.rootView = rootView;
    this.cbAgreePp = cbAgreePp;
    this.cvBtnOk = cvBtnOk;
    this.drawer = drawer;
    this.layoutAgreePp = layoutAgreePp;
    this.mainContent = mainContent;
    this.privacyWebview = privacyWebview;
    this.toolbar = toolbar;
    this.tvAgreePp = tvAgreePp;
    this.tvToolbarTitle = tvToolbarTitle;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTermsOfServiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTermsOfServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and calling addView afterwards keeps the parent's layout
    // parameters while letting the flag decide attaching. A true attachToParent needs a non-null
    // parent, or addView throws.
    View root = inflater.inflate(R.layout.activity_terms_of_service, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTermsOfServiceBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // The id assigned just before each lookup is what the failure path reports. Lookups are
    // therefore checked in this order, and only the first missing view is named even if several
    // are absent.
    missingId: {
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

      // The drawer is taken from the root itself rather than looked up, because findChildViewById
      // searches only below the root. No id is set at this step, so it can never be the one
      // reported missing. A root that is not a DrawerLayout fails here with a ClassCastException.
      DrawerLayout drawer = (DrawerLayout) rootView;

      id = R.id.layout_agree_pp;
      ConstraintLayout layoutAgreePp = ViewBindings.findChildViewById(rootView, id);
      if (layoutAgreePp == null) {
        break missingId;
      }

      id = R.id.main_content;
      CoordinatorLayout mainContent = ViewBindings.findChildViewById(rootView, id);
      if (mainContent == null) {
        break missingId;
      }

      id = R.id.privacyWebview;
      PrivacyPolicyWebview privacyWebview = ViewBindings.findChildViewById(rootView, id);
      if (privacyWebview == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_agree_pp;
      TextView tvAgreePp = ViewBindings.findChildViewById(rootView, id);
      if (tvAgreePp == null) {
        break missingId;
      }

      id = R.id.tv_toolbar_title;
      TextView tvToolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvToolbarTitle == null) {
        break missingId;
      }

      return new ActivityTermsOfServiceBinding((DrawerLayout) rootView, cbAgreePp, cvBtnOk, drawer,
          layoutAgreePp, mainContent, privacyWebview, toolbar, tvAgreePp, tvToolbarTitle);
    }
    // getResourceName turns the numeric id into its readable package:id/entry name for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
