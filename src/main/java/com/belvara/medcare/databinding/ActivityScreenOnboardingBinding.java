/*
 * Binds the activity_screen_onboarding layout: a RelativeLayout root with a skip button, a
 * ViewPager, a description text, a LinearLayout named llIndicator and eight circle images. inflate
 * builds the tree detached, optionally adds it to a parent, then calls bind. bind looks up twelve
 * ids in declaration order and returns a binding only when every one is found; otherwise it throws
 * naming the first missing id.
 */
package com.belvara.medcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.belvara.medcare.R;

public final class ActivityScreenOnboardingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnSkip;

  /**
   * Circle images come in pairs, ivCircleN and ivCircleNFull for N from 1 to 4, all typed as
   * ImageView; the binding only holds the references, and showing or hiding them is left to
   * callers.
   */
  @NonNull
  public final ImageView ivCircle1;

  @NonNull
  public final ImageView ivCircle1Full;

  @NonNull
  public final ImageView ivCircle2;

  @NonNull
  public final ImageView ivCircle2Full;

  @NonNull
  public final ImageView ivCircle3;

  @NonNull
  public final ImageView ivCircle3Full;

  @NonNull
  public final ImageView ivCircle4;

  @NonNull
  public final ImageView ivCircle4Full;

  @NonNull
  public final LinearLayout llIndicator;

  @NonNull
  public final ViewPager pagerOnboarding;

  @NonNull
  public final TextView tvDesc;

  /**
   * Takes thirteen views, the root plus twelve children, in field order; swapping two ImageView
   * arguments would still compile yet wire the wrong circle, so keep this order aligned with bind.
   */
  private ActivityScreenOnboardingBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnSkip, @NonNull ImageView ivCircle1, @NonNull ImageView ivCircle1Full,
      @NonNull ImageView ivCircle2, @NonNull ImageView ivCircle2Full, @NonNull ImageView ivCircle3,
      @NonNull ImageView ivCircle3Full, @NonNull ImageView ivCircle4, @NonNull ImageView ivCircle4Full,
      @NonNull LinearLayout llIndicator, @NonNull ViewPager pagerOnboarding,
      @NonNull TextView tvDesc) {
    this.rootView = rootView;
    this.btnSkip = btnSkip;
    this.ivCircle1 = ivCircle1;
    this.ivCircle1Full = ivCircle1Full;
    this.ivCircle2 = ivCircle2;
    this.ivCircle2Full = ivCircle2Full;
    this.ivCircle3 = ivCircle3;
    this.ivCircle3Full = ivCircle3Full;
    this.ivCircle4 = ivCircle4;
    this.ivCircle4Full = ivCircle4Full;
    this.llIndicator = llIndicator;
    this.pagerOnboarding = pagerOnboarding;
    this.tvDesc = tvDesc;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityScreenOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScreenOnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false; parent, if given, only supplies layout params until the
    // addView below.
    View root = inflater.inflate(R.layout.activity_screen_onboarding, parent, false);
    // Requires a non-null parent; the single-argument inflate passes false, so this branch is
    // never taken from there.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityScreenOnboardingBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one breaks out to the error below.
    int id;
    missingId: {
      id = R.id.btnSkip;
      Button btnSkip = ViewBindings.findChildViewById(rootView, id);
      if (btnSkip == null) {
        break missingId;
      }

      // The circle lookups run 1, 1Full, 2, 2Full and so on; if ivCircle2 and ivCircle3Full were
      // both absent, the error would name ivCircle2.
      id = R.id.ivCircle1;
      ImageView ivCircle1 = ViewBindings.findChildViewById(rootView, id);
      if (ivCircle1 == null) {
        break missingId;
      }

      id = R.id.ivCircle1Full;
      ImageView ivCircle1Full = ViewBindings.findChildViewById(rootView, id);
      if (ivCircle1Full == null) {
        break missingId;
      }

      id = R.id.ivCircle2;
      ImageView ivCircle2 = ViewBindings.findChildViewById(rootView, id);
      if (ivCircle2 == null) {
        break missingId;
      }

      id = R.id.ivCircle2Full;
      ImageView ivCircle2Full = ViewBindings.findChildViewById(rootView, id);
      if (ivCircle2Full == null) {
        break missingId;
      }

      id = R.id.ivCircle3;
      ImageView ivCircle3 = ViewBindings.findChildViewById(rootView, id);
      if (ivCircle3 == null) {
        break missingId;
      }

      id = R.id.ivCircle3Full;
      ImageView ivCircle3Full = ViewBindings.findChildViewById(rootView, id);
      if (ivCircle3Full == null) {
        break missingId;
      }

      id = R.id.ivCircle4;
      ImageView ivCircle4 = ViewBindings.findChildViewById(rootView, id);
      if (ivCircle4 == null) {
        break missingId;
      }

      id = R.id.ivCircle4Full;
      ImageView ivCircle4Full = ViewBindings.findChildViewById(rootView, id);
      if (ivCircle4Full == null) {
        break missingId;
      }

      id = R.id.llIndicator;
      LinearLayout llIndicator = ViewBindings.findChildViewById(rootView, id);
      if (llIndicator == null) {
        break missingId;
      }

      id = R.id.pagerOnboarding;
      ViewPager pagerOnboarding = ViewBindings.findChildViewById(rootView, id);
      if (pagerOnboarding == null) {
        break missingId;
      }

      id = R.id.tvDesc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      // Only reached with all twelve children non-null; the cast requires a RelativeLayout root
      // and throws ClassCastException otherwise.
      return new ActivityScreenOnboardingBinding((RelativeLayout) rootView, btnSkip, ivCircle1,
          ivCircle1Full, ivCircle2, ivCircle2Full, ivCircle3, ivCircle3Full, ivCircle4,
          ivCircle4Full, llIndicator, pagerOnboarding, tvDesc);
    }
    // id is the last value assigned, which is the lookup that failed, so the message points at
    // exactly one missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
