/*
 * Binds the fragment_weight_bmi layout: the inflate overloads build the tree, bind collects each
 * required child by id in a fixed order, and the private constructor stores them in final public
 * fields. The root is a ScrollView and is exposed twice, privately through getRoot and publicly as
 * svWaterdiary, both holding the same object. Any child that cannot be found aborts binding with a
 * NullPointerException naming its resource, so every field of a returned instance is non-null.
 * Children of the custom types ExpandableHeightGridView and ProportionalImageView are found the
 * same way as the platform widgets.
 */
package com.belvara.medcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvara.dev.ProportionalImageView;
import com.belvara.medcare.R;
import com.belvara.xoom.ccontrols.ExpandableHeightGridView;

public final class FragmentWeightBmiBinding implements ViewBinding {
  /**
   * Private and only reachable through getRoot, which narrows the ViewBinding return type to
   * ScrollView; bind fills it with the same object as svWaterdiary.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnWeightBmiLeft;

  @NonNull
  public final Button btnWeightBmiRight;

  @NonNull
  public final ExpandableHeightGridView gridViewBMI;

  @NonNull
  public final ImageButton imgWeight1;

  @NonNull
  public final ImageButton imgWeight2;

  @NonNull
  public final ImageButton imgWeight3;

  @NonNull
  public final ProportionalImageView ivScale;

  @NonNull
  public final LinearLayout llCurrentTargetWeight;

  @NonNull
  public final LinearLayout llElements;

  @NonNull
  public final LinearLayout llThreePhoto;

  @NonNull
  public final LinearLayout llVerticalCurrentweight;

  @NonNull
  public final LinearLayout llVerticalTargetweight;

  @NonNull
  public final LinearLayout llWeightChallenge;

  @NonNull
  public final LinearLayout llWeightScale;

  /**
   * Not a child of the layout: bind fills it with the root itself, so it is the object getRoot
   * returns, and changes made through either reference act on one view.
   */
  @NonNull
  public final ScrollView svWaterdiary;

  @NonNull
  public final TextView tvBmi;

  @NonNull
  public final TextView tvHeightBmi;

  @NonNull
  public final TextView tvScoreBmi;

  @NonNull
  public final TextView tvWeightBmi;

  @NonNull
  public final TextView txtCurrentweight;

  @NonNull
  public final TextView txtDailyPhoto;

  @NonNull
  public final TextView txtTargetweight;

  @NonNull
  public final TextView txtUnitKg1;

  @NonNull
  public final TextView txtUnitKg2;

  @NonNull
  public final TextView txtWeightBmiCurrentWeightNum;

  @NonNull
  public final TextView txtWeightBmiDate;

  @NonNull
  public final TextView txtWeightBmiTargetWeightNum;

  @NonNull
  public final TextView txtWeightLoseChallenge1;

  @NonNull
  public final TextView txtWeightLoseChallenge2;

  /**
   * Takes the root and svWaterdiary as separate parameters though bind passes the same ScrollView
   * for both; it copies references only and checks none of them.
   */
  private FragmentWeightBmiBinding(@NonNull ScrollView rootView,
      @NonNull Button btnWeightBmiLeft, @NonNull Button btnWeightBmiRight,
      @NonNull ExpandableHeightGridView gridViewBMI, @NonNull ImageButton imgWeight1,
      @NonNull ImageButton imgWeight2, @NonNull ImageButton imgWeight3,
      @NonNull ProportionalImageView ivScale, @NonNull LinearLayout llCurrentTargetWeight,
      @NonNull LinearLayout llElements, @NonNull LinearLayout llThreePhoto,
      @NonNull LinearLayout llVerticalCurrentweight, @NonNull LinearLayout llVerticalTargetweight,
      @NonNull LinearLayout llWeightChallenge, @NonNull LinearLayout llWeightScale,
      @NonNull ScrollView svWaterdiary, @NonNull TextView tvBmi, @NonNull TextView tvHeightBmi,
      @NonNull TextView tvScoreBmi, @NonNull TextView tvWeightBmi,
      @NonNull TextView txtCurrentweight, @NonNull TextView txtDailyPhoto,
      @NonNull TextView txtTargetweight, @NonNull TextView txtUnitKg1, @NonNull TextView txtUnitKg2,
      @NonNull TextView txtWeightBmiCurrentWeightNum, @NonNull TextView txtWeightBmiDate,
      @NonNull TextView txtWeightBmiTargetWeightNum, @NonNull TextView txtWeightLoseChallenge1,
      @NonNull TextView txtWeightLoseChallenge2) {
    this.rootView = rootView;
    this.btnWeightBmiLeft = btnWeightBmiLeft;
    this.btnWeightBmiRight = btnWeightBmiRight;
    this.gridViewBMI = gridViewBMI;
    this.imgWeight1 = imgWeight1;
    this.imgWeight2 = imgWeight2;
    this.imgWeight3 = imgWeight3;
    this.ivScale = ivScale;
    this.llCurrentTargetWeight = llCurrentTargetWeight;
    this.llElements = llElements;
    this.llThreePhoto = llThreePhoto;
    this.llVerticalCurrentweight = llVerticalCurrentweight;
    this.llVerticalTargetweight = llVerticalTargetweight;
    this.llWeightChallenge = llWeightChallenge;
    this.llWeightScale = llWeightScale;
    this.svWaterdiary = svWaterdiary;
    this.tvBmi = tvBmi;
    this.tvHeightBmi = tvHeightBmi;
    this.tvScoreBmi = tvScoreBmi;
    this.tvWeightBmi = tvWeightBmi;
    this.txtCurrentweight = txtCurrentweight;
    this.txtDailyPhoto = txtDailyPhoto;
    this.txtTargetweight = txtTargetweight;
    this.txtUnitKg1 = txtUnitKg1;
    this.txtUnitKg2 = txtUnitKg2;
    this.txtWeightBmiCurrentWeightNum = txtWeightBmiCurrentWeightNum;
    this.txtWeightBmiDate = txtWeightBmiDate;
    this.txtWeightBmiTargetWeightNum = txtWeightBmiTargetWeightNum;
    this.txtWeightLoseChallenge1 = txtWeightLoseChallenge1;
    this.txtWeightLoseChallenge2 = txtWeightLoseChallenge2;
  }

  /**
   * Returns the stored root unchanged on each call; with attachToParent false it is still
   * detached, so the caller must add it to a container or return it.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWeightBmiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWeightBmiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here even when attaching is requested, so the inflater returns the
    // layout root instead of the parent and bind receives the tree it must search; parent still
    // supplies layout params for the root.
    View root = inflater.inflate(R.layout.fragment_weight_bmi, parent, false);
    // attachToParent true needs a non-null parent, since it is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWeightBmiBinding bind(@NonNull View rootView) {
    // The first missing child breaks out with its id for the error below.
    int id;
    missingId: {
      // Lookups run in this order and the first gap ends binding; e.g. if tvBmi is absent, id
      // holds R.id.tvBmi at the break and the txt views after it are never searched, so only that
      // one name appears in the error.
      id = R.id.btn_weight_bmi_left;
      // findChildViewById searches the root's descendants, not the root, and the generic result is
      // checked against Button at this assignment, so a view with this id of another class throws
      // ClassCastException instead of breaking out.
      Button btnWeightBmiLeft = ViewBindings.findChildViewById(rootView, id);
      if (btnWeightBmiLeft == null) {
        break missingId;
      }

      id = R.id.btn_weight_bmi_right;
      Button btnWeightBmiRight = ViewBindings.findChildViewById(rootView, id);
      if (btnWeightBmiRight == null) {
        break missingId;
      }

      id = R.id.gridViewBMI;
      // The same generic check applies to the custom type: a view with this id that is not an
      // ExpandableHeightGridView fails with ClassCastException here, not with the missing-view
      // error.
      ExpandableHeightGridView gridViewBMI = ViewBindings.findChildViewById(rootView, id);
      if (gridViewBMI == null) {
        break missingId;
      }

      id = R.id.img_weight_1;
      ImageButton imgWeight1 = ViewBindings.findChildViewById(rootView, id);
      if (imgWeight1 == null) {
        break missingId;
      }

      id = R.id.img_weight_2;
      ImageButton imgWeight2 = ViewBindings.findChildViewById(rootView, id);
      if (imgWeight2 == null) {
        break missingId;
      }

      id = R.id.img_weight_3;
      ImageButton imgWeight3 = ViewBindings.findChildViewById(rootView, id);
      if (imgWeight3 == null) {
        break missingId;
      }

      id = R.id.ivScale;
      ProportionalImageView ivScale = ViewBindings.findChildViewById(rootView, id);
      if (ivScale == null) {
        break missingId;
      }

      id = R.id.llCurrentTargetWeight;
      LinearLayout llCurrentTargetWeight = ViewBindings.findChildViewById(rootView, id);
      if (llCurrentTargetWeight == null) {
        break missingId;
      }

      id = R.id.llElements;
      LinearLayout llElements = ViewBindings.findChildViewById(rootView, id);
      if (llElements == null) {
        break missingId;
      }

      id = R.id.llThreePhoto;
      LinearLayout llThreePhoto = ViewBindings.findChildViewById(rootView, id);
      if (llThreePhoto == null) {
        break missingId;
      }

      id = R.id.ll_vertical_currentweight;
      LinearLayout llVerticalCurrentweight = ViewBindings.findChildViewById(rootView, id);
      if (llVerticalCurrentweight == null) {
        break missingId;
      }

      id = R.id.ll_vertical_targetweight;
      LinearLayout llVerticalTargetweight = ViewBindings.findChildViewById(rootView, id);
      if (llVerticalTargetweight == null) {
        break missingId;
      }

      id = R.id.ll_weight_challenge;
      LinearLayout llWeightChallenge = ViewBindings.findChildViewById(rootView, id);
      if (llWeightChallenge == null) {
        break missingId;
      }

      id = R.id.llWeightScale;
      LinearLayout llWeightScale = ViewBindings.findChildViewById(rootView, id);
      if (llWeightScale == null) {
        break missingId;
      }

      // Taken by a cast, not a lookup, because findChildViewById searches only below the root and
      // could never find the ScrollView as its own child. The cast runs before the remaining
      // lookups, so a root of another type throws ClassCastException here even if later children
      // are also missing; id is left at R.id.llWeightScale, but no break follows.
      ScrollView svWaterdiary = (ScrollView) rootView;

      id = R.id.tvBmi;
      TextView tvBmi = ViewBindings.findChildViewById(rootView, id);
      if (tvBmi == null) {
        break missingId;
      }

      id = R.id.tvHeightBmi;
      TextView tvHeightBmi = ViewBindings.findChildViewById(rootView, id);
      if (tvHeightBmi == null) {
        break missingId;
      }

      id = R.id.tvScoreBmi;
      TextView tvScoreBmi = ViewBindings.findChildViewById(rootView, id);
      if (tvScoreBmi == null) {
        break missingId;
      }

      id = R.id.tvWeightBmi;
      TextView tvWeightBmi = ViewBindings.findChildViewById(rootView, id);
      if (tvWeightBmi == null) {
        break missingId;
      }

      id = R.id.txt_currentweight;
      TextView txtCurrentweight = ViewBindings.findChildViewById(rootView, id);
      if (txtCurrentweight == null) {
        break missingId;
      }

      id = R.id.txt_daily_photo;
      TextView txtDailyPhoto = ViewBindings.findChildViewById(rootView, id);
      if (txtDailyPhoto == null) {
        break missingId;
      }

      id = R.id.txt_targetweight;
      TextView txtTargetweight = ViewBindings.findChildViewById(rootView, id);
      if (txtTargetweight == null) {
        break missingId;
      }

      id = R.id.txt_unit_kg_1;
      TextView txtUnitKg1 = ViewBindings.findChildViewById(rootView, id);
      if (txtUnitKg1 == null) {
        break missingId;
      }

      id = R.id.txt_unit_kg_2;
      TextView txtUnitKg2 = ViewBindings.findChildViewById(rootView, id);
      if (txtUnitKg2 == null) {
        break missingId;
      }

      id = R.id.txt_weight_bmi_current_weight_num;
      TextView txtWeightBmiCurrentWeightNum = ViewBindings.findChildViewById(rootView, id);
      if (txtWeightBmiCurrentWeightNum == null) {
        break missingId;
      }

      id = R.id.txt_weight_bmi_date;
      TextView txtWeightBmiDate = ViewBindings.findChildViewById(rootView, id);
      if (txtWeightBmiDate == null) {
        break missingId;
      }

      id = R.id.txt_weight_bmi_target_weight_num;
      TextView txtWeightBmiTargetWeightNum = ViewBindings.findChildViewById(rootView, id);
      if (txtWeightBmiTargetWeightNum == null) {
        break missingId;
      }

      id = R.id.txt_weight_lose_challenge_1;
      TextView txtWeightLoseChallenge1 = ViewBindings.findChildViewById(rootView, id);
      if (txtWeightLoseChallenge1 == null) {
        break missingId;
      }

      id = R.id.txt_weight_lose_challenge_2;
      TextView txtWeightLoseChallenge2 = ViewBindings.findChildViewById(rootView, id);
      if (txtWeightLoseChallenge2 == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the root already passed the same cast for
      // svWaterdiary, so this one cannot fail, and one object fills both the rootView and
      // svWaterdiary slots.
      return new FragmentWeightBmiBinding((ScrollView) rootView, btnWeightBmiLeft,
          btnWeightBmiRight, gridViewBMI, imgWeight1, imgWeight2, imgWeight3, ivScale,
          llCurrentTargetWeight, llElements, llThreePhoto, llVerticalCurrentweight,
          llVerticalTargetweight, llWeightChallenge, llWeightScale, svWaterdiary, tvBmi,
          tvHeightBmi, tvScoreBmi, tvWeightBmi, txtCurrentweight, txtDailyPhoto, txtTargetweight,
          txtUnitKg1, txtUnitKg2, txtWeightBmiCurrentWeightNum, txtWeightBmiDate,
          txtWeightBmiTargetWeightNum, txtWeightLoseChallenge1, txtWeightLoseChallenge2);
    }
    // Reached only after a break. The id is shown by its resource name, e.g.
    // com.belvara.medcare:id/tvBmi, instead of the bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // No instance is built on this path; every view found before the gap is dropped.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
