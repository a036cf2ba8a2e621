/*
 * Gives typed access to the three text views of the list_item_benefit_detail layout under a
 * LinearLayout root. Both inflate overloads end in bind, which checks the description, per and
 * value labels in that order. The binding is constructed only when all three exist; otherwise bind
 * throws, naming the first one missing.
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

public final class ListItemBenefitDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvBenefitDescription;

  @NonNull
  public final TextView tvBenefitPer;

  @NonNull
  public final TextView tvBenefitValue;

  /**
   * Private, so instances only come from bind, which guarantees that none of the stored references
   * is null.
   */
  private ListItemBenefitDetailBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvBenefitDescription, @NonNull TextView tvBenefitPer,
      @NonNull TextView tvBenefitValue) {
    this.rootView = rootView;
    this.tvBenefitDescription = tvBenefitDescription;
    this.tvBenefitPer = tvBenefitPer;
    this.tvBenefitValue = tvBenefitValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemBenefitDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemBenefitDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When parent is given, it still shapes the root's layout params even though attachToRoot is
    // false; attaching is done separately below.
    View root = inflater.inflate(R.layout.list_item_benefit_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemBenefitDetailBinding bind(@NonNull View rootView) {
    // The id is set before each lookup so the first missing view can be named.
    int id;
    missingId: {
      id = R.id.tvBenefitDescription;
      TextView tvBenefitDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvBenefitDescription == null) {
        break missingId;
      }

      id = R.id.tvBenefitPer;
      TextView tvBenefitPer = ViewBindings.findChildViewById(rootView, id);
      if (tvBenefitPer == null) {
        break missingId;
      }

      id = R.id.tvBenefitValue;
      TextView tvBenefitValue = ViewBindings.findChildViewById(rootView, id);
      if (tvBenefitValue == null) {
        break missingId;
      }

      return new ListItemBenefitDetailBinding((LinearLayout) rootView, tvBenefitDescription,
          tvBenefitPer, tvBenefitValue);
    }
    // If both tvBenefitPer and tvBenefitValue are absent, id still holds tvBenefitPer's id here,
    // because the break happens at that first failure, so the message names only that one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
