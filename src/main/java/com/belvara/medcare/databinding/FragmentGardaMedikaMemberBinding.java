/*
 * Wraps one inflated member layout in an object whose final fields point at its twenty-six named
 * child views, so callers reach them without repeated lookups. Both inflate overloads create the
 * view tree from the member layout resource and hand its root to bind, which resolves every ID
 * under that root and only then calls the private constructor. A caller may also call bind
 * directly on a tree it inflated itself. A layout lacking any listed ID makes bind throw instead
 * of returning a partly filled object, so every field is non-null once an instance exists.
 */
package com.belvara.medcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.belvara.medcare.R;
import com.google.android.material.tabs.TabLayout;

/**
 * Holds view references only; it sets no text, listeners or visibility, so all screen behaviour
 * lives in whatever code keeps the instance.
 */
public final class FragmentGardaMedikaMemberBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; it is the same view that was passed to bind,
   * cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnBenefit;

  @NonNull
  public final Button btnClaimHistory;

  @NonNull
  public final Button btnDownloadReferenceBook;

  @NonNull
  public final Button btnFaq;

  @NonNull
  public final LinearLayout cardLayout;

  /**
   * Bound alongside cardTabLayout but not linked to it here, so any pairing of the pager with the
   * tabs must be done by the caller.
   */
  @NonNull
  public final ViewPager cardPager;

  @NonNull
  public final TabLayout cardTabLayout;

  @NonNull
  public final RelativeLayout eCard;

  @NonNull
  public final TextView tvCardNumber;

  @NonNull
  public final TextView tvCreatePinHint;

  @NonNull
  public final TextView tvDobAndGender;

  @NonNull
  public final TextView tvFirmAndEmpNo;

  @NonNull
  public final TextView tvLabelCardNumber;

  @NonNull
  public final TextView tvLabelDobAndGender;

  @NonNull
  public final TextView tvLabelFirmAndEmpNo;

  @NonNull
  public final TextView tvLabelMemberName;

  @NonNull
  public final TextView tvLabelMemberNumber;

  @NonNull
  public final TextView tvLabelPin;

  @NonNull
  public final TextView tvLabelReferenceBook;

  @NonNull
  public final TextView tvLastTransaction;

  @NonNull
  public final TextView tvMemberName;

  @NonNull
  public final TextView tvMemberNumber;

  @NonNull
  public final TextView tvRemainingLimit;

  @NonNull
  public final TextView tvTitleRemainingLimit;

  @NonNull
  public final RelativeLayout wrapperReferenceBook;

  @NonNull
  public final RelativeLayout wrapperRemainingLimit;

  /**
   * Private so that bind is the only way to build an instance, which ensures every argument has
   * already been checked for null. The argument order must match the call in bind, because many
   * parameters share the type TextView and a swapped pair would still compile.
   */
  private FragmentGardaMedikaMemberBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnBenefit, @NonNull Button btnClaimHistory,
      @NonNull Button btnDownloadReferenceBook, @NonNull Button btnFaq,
      @NonNull LinearLayout cardLayout, @NonNull ViewPager cardPager,
      @NonNull TabLayout cardTabLayout, @NonNull RelativeLayout eCard,
      @NonNull TextView tvCardNumber, @NonNull TextView tvCreatePinHint,
      @NonNull TextView tvDobAndGender, @NonNull TextView tvFirmAndEmpNo,
      @NonNull TextView tvLabelCardNumber, @NonNull TextView tvLabelDobAndGender,
      @NonNull TextView tvLabelFirmAndEmpNo, @NonNull TextView tvLabelMemberName,
      @NonNull TextView tvLabelMemberNumber, @NonNull TextView tvLabelPin,
      @NonNull TextView tvLabelReferenceBook, @NonNull TextView tvLastTransaction,
      @NonNull TextView tvMemberName, @NonNull TextView tvMemberNumber,
      @NonNull TextView tvRemainingLimit, @NonNull TextView tvTitleRemainingLimit,
      @NonNull RelativeLayout wrapperReferenceBook, @NonNull RelativeLayout wrapperRemainingLimit) {
    this.rootView = rootView;
    this.btnBenefit = btnBenefit;
    this.btnClaimHistory = btnClaimHistory;
    this.btnDownloadReferenceBook = btnDownloadReferenceBook;
    this.btnFaq = btnFaq;
    this.cardLayout = cardLayout;
    this.cardPager = cardPager;
    this.cardTabLayout = cardTabLayout;
    this.eCard = eCard;
    this.tvCardNumber = tvCardNumber;
    this.tvCreatePinHint = tvCreatePinHint;
    this.tvDobAndGender = tvDobAndGender;
    this.tvFirmAndEmpNo = tvFirmAndEmpNo;
    this.tvLabelCardNumber = tvLabelCardNumber;
    this.tvLabelDobAndGender = tvLabelDobAndGender;
    this.tvLabelFirmAndEmpNo = tvLabelFirmAndEmpNo;
    this.tvLabelMemberName = tvLabelMemberName;
    this.tvLabelMemberNumber = tvLabelMemberNumber;
    this.tvLabelPin = tvLabelPin;
    this.tvLabelReferenceBook = tvLabelReferenceBook;
    this.tvLastTransaction = tvLastTransaction;
    this.tvMemberName = tvMemberName;
    this.tvMemberNumber = tvMemberNumber;
    this.tvRemainingLimit = tvRemainingLimit;
    this.tvTitleRemainingLimit = tvTitleRemainingLimit;
    this.wrapperReferenceBook = wrapperReferenceBook;
    this.wrapperRemainingLimit = wrapperRemainingLimit;
  }

  /**
   * Narrows the ViewBinding return type to LinearLayout so callers need no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for inflating with no parent, so the root's layout_ attributes are not resolved
   * against any container and the result is left detached.
   */
  @NonNull
  public static FragmentGardaMedikaMemberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: parent must be non-null when attachToParent is true, since addView is then
   * called on it directly.
   */
  @NonNull
  public static FragmentGardaMedikaMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so that the returned View is the layout's own root rather
    // than the parent; passing parent still lets the root's layout parameters be built for that
    // container.
    View root = inflater.inflate(R.layout.fragment_garda_medika_member, parent, false);
    // Attaching by hand after inflation keeps root as the value given to bind; for example
    // inflate(inflater, container, true) adds the new LinearLayout as the last child of container
    // and still returns a binding for that LinearLayout.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view tree, not only one from inflate; the lookups run in the fixed order below
   * and stop at the first ID that is absent, so later IDs are never searched in that case.
   */
  @NonNull
  public static FragmentGardaMedikaMemberBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its ID in id before searching, so when a break leaves this block id still
    // names the view that was not found; for example if btnFaq and tvMemberName are both absent,
    // the first three lookups succeed, the fourth breaks, and btnFaq is the one reported.
    missingId: {
      id = R.id.btnBenefit;
      // The result type is inferred from the variable, so a view with this ID but of another class
      // surfaces as a ClassCastException at this assignment rather than as a missing ID.
      Button btnBenefit = ViewBindings.findChildViewById(rootView, id);
      if (btnBenefit == null) {
        break missingId;
      }

      id = R.id.btnClaimHistory;
      Button btnClaimHistory = ViewBindings.findChildViewById(rootView, id);
      if (btnClaimHistory == null) {
        break missingId;
      }

      id = R.id.btn_download_reference_book;
      Button btnDownloadReferenceBook = ViewBindings.findChildViewById(rootView, id);
      if (btnDownloadReferenceBook == null) {
        break missingId;
      }

      id = R.id.btnFaq;
      Button btnFaq = ViewBindings.findChildViewById(rootView, id);
      if (btnFaq == null) {
        break missingId;
      }

      id = R.id.card_layout;
      LinearLayout cardLayout = ViewBindings.findChildViewById(rootView, id);
      if (cardLayout == null) {
        break missingId;
      }

      id = R.id.card_pager;
      ViewPager cardPager = ViewBindings.findChildViewById(rootView, id);
      if (cardPager == null) {
        break missingId;
      }

      id = R.id.card_tab_layout;
      TabLayout cardTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (cardTabLayout == null) {
        break missingId;
      }

      id = R.id.eCard;
      RelativeLayout eCard = ViewBindings.findChildViewById(rootView, id);
      if (eCard == null) {
        break missingId;
      }

      id = R.id.tvCardNumber;
      TextView tvCardNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvCardNumber == null) {
        break missingId;
      }

      id = R.id.tvCreatePinHint;
      TextView tvCreatePinHint = ViewBindings.findChildViewById(rootView, id);
      if (tvCreatePinHint == null) {
        break missingId;
      }

      id = R.id.tvDobAndGender;
      TextView tvDobAndGender = ViewBindings.findChildViewById(rootView, id);
      if (tvDobAndGender == null) {
        break missingId;
      }

      id = R.id.tvFirmAndEmpNo;
      TextView tvFirmAndEmpNo = ViewBindings.findChildViewById(rootView, id);
      if (tvFirmAndEmpNo == null) {
        break missingId;
      }

      id = R.id.tvLabelCardNumber;
      TextView tvLabelCardNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelCardNumber == null) {
        break missingId;
      }

      id = R.id.tvLabelDobAndGender;
      TextView tvLabelDobAndGender = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelDobAndGender == null) {
        break missingId;
      }

      id = R.id.tvLabelFirmAndEmpNo;
      TextView tvLabelFirmAndEmpNo = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelFirmAndEmpNo == null) {
        break missingId;
      }

      id = R.id.tvLabelMemberName;
      TextView tvLabelMemberName = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelMemberName == null) {
        break missingId;
      }

      id = R.id.tvLabelMemberNumber;
      TextView tvLabelMemberNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelMemberNumber == null) {
        break missingId;
      }

      id = R.id.tvLabelPin;
      TextView tvLabelPin = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelPin == null) {
        break missingId;
      }

      id = R.id.tvLabelReferenceBook;
      TextView tvLabelReferenceBook = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelReferenceBook == null) {
        break missingId;
      }

      id = R.id.tv_last_transaction;
      TextView tvLastTransaction = ViewBindings.findChildViewById(rootView, id);
      if (tvLastTransaction == null) {
        break missingId;
      }

      id = R.id.tvMemberName;
      TextView tvMemberName = ViewBindings.findChildViewById(rootView, id);
      if (tvMemberName == null) {
        break missingId;
      }

      id = R.id.tvMemberNumber;
      TextView tvMemberNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvMemberNumber == null) {
        break missingId;
      }

      id = R.id.tv_remaining_limit;
      TextView tvRemainingLimit = ViewBindings.findChildViewById(rootView, id);
      if (tvRemainingLimit == null) {
        break missingId;
      }

      id = R.id.tv_title_remaining_limit;
      TextView tvTitleRemainingLimit = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleRemainingLimit == null) {
        break missingId;
      }

      id = R.id.wrapper_reference_book;
      RelativeLayout wrapperReferenceBook = ViewBindings.findChildViewById(rootView, id);
      if (wrapperReferenceBook == null) {
        break missingId;
      }

      id = R.id.wrapper_remaining_limit;
      RelativeLayout wrapperRemainingLimit = ViewBindings.findChildViewById(rootView, id);
      if (wrapperRemainingLimit == null) {
        break missingId;
      }

      // Reached only after all twenty-six lookups succeed. The cast assumes the tree's root is a
      // LinearLayout; a tree with another root class passes every lookup and then fails here with
      // ClassCastException.
      return new FragmentGardaMedikaMemberBinding((LinearLayout) rootView, btnBenefit,
          btnClaimHistory, btnDownloadReferenceBook, btnFaq, cardLayout, cardPager, cardTabLayout,
          eCard, tvCardNumber, tvCreatePinHint, tvDobAndGender, tvFirmAndEmpNo, tvLabelCardNumber,
          tvLabelDobAndGender, tvLabelFirmAndEmpNo, tvLabelMemberName, tvLabelMemberNumber,
          tvLabelPin, tvLabelReferenceBook, tvLastTransaction, tvMemberName, tvMemberNumber,
          tvRemainingLimit, tvTitleRemainingLimit, wrapperReferenceBook, wrapperRemainingLimit);
    }
    // Only reached through a break. getResourceName returns the "package:type/entry" form, for
    // example "com.belvara.medcare:id/btnBenefit" if the first lookup fails.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means callers never receive a binding with a missing view; the message is the
    // fixed prefix followed by the resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
