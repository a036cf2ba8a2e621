/*
 * Holds typed references to the views of the list_history_weight layout so callers can reach them
 * without their own id lookups. Either inflate overload builds the view tree and passes its root
 * to bind. bind resolves ten child ids in a fixed order and calls the private constructor only
 * when every lookup succeeds. bind can also be called directly on a root inflated elsewhere, as
 * long as that root is a RelativeLayout, because bind casts it.
 */
package com.belvara.medcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvara.medcare.R;

public final class ListHistoryWeightBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it typed as RelativeLayout rather
   * than as a plain View.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout flWeightDelete;

  @NonNull
  public final ImageView imageView6;

  @NonNull
  public final LinearLayout llHorizontalWeight;

  @NonNull
  public final LinearLayout llVerticalDateAndWeight;

  @NonNull
  public final LinearLayout llWaterDiaryHistory;

  @NonNull
  public final LinearLayout llWeightHistory;

  @NonNull
  public final TextView tvChangedWeight;

  @NonNull
  public final TextView tvDateWeight;

  @NonNull
  public final TextView tvWeight;

  @NonNull
  public final TextView tvWeightUnit;

  /**
   * Private, so every instance comes out of bind after all ten lookups have succeeded; it only
   * stores the references it is given.
   */
  private ListHistoryWeightBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout flWeightDelete, @NonNull ImageView imageView6,
      @NonNull LinearLayout llHorizontalWeight, @NonNull LinearLayout llVerticalDateAndWeight,
      @NonNull LinearLayout llWaterDiaryHistory, @NonNull LinearLayout llWeightHistory,
      @NonNull TextView tvChangedWeight, @NonNull TextView tvDateWeight,
      @NonNull TextView tvWeight, @NonNull TextView tvWeightUnit) {
    this.rootView = rootView;
    this.flWeightDelete = flWeightDelete;
    this.imageView6 = imageView6;
    this.llHorizontalWeight = llHorizontalWeight;
    this.llVerticalDateAndWeight = llVerticalDateAndWeight;
    this.llWaterDiaryHistory = llWaterDiaryHistory;
    this.llWeightHistory = llWeightHistory;
    this.tvChangedWeight = tvChangedWeight;
    this.tvDateWeight = tvDateWeight;
    this.tvWeight = tvWeight;
    this.tvWeightUnit = tvWeightUnit;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListHistoryWeightBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is left detached and gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListHistoryWeightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToRoot is false lets the inflater build layout params that suit
    // that parent, while leaving the attaching to the addView call below. The returned root is the
    // same view whether or not it was attached.
    View root = inflater.inflate(R.layout.list_history_weight, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListHistoryWeightBinding bind(@NonNull View rootView) {
    // The id is set before each lookup so the first missing view can be named.
    int id;
    missingId: {
      id = R.id.flWeightDelete;
      FrameLayout flWeightDelete = ViewBindings.findChildViewById(rootView, id);
      if (flWeightDelete == null) {
        break missingId;
      }

      id = R.id.imageView6;
      ImageView imageView6 = ViewBindings.findChildViewById(rootView, id);
      if (imageView6 == null) {
        break missingId;
      }

      id = R.id.llHorizontalWeight;
      LinearLayout llHorizontalWeight = ViewBindings.findChildViewById(rootView, id);
      if (llHorizontalWeight == null) {
        break missingId;
      }

      id = R.id.llVerticalDateAndWeight;
      LinearLayout llVerticalDateAndWeight = ViewBindings.findChildViewById(rootView, id);
      if (llVerticalDateAndWeight == null) {
        break missingId;
      }

      id = R.id.llWaterDiaryHistory;
      LinearLayout llWaterDiaryHistory = ViewBindings.findChildViewById(rootView, id);
      if (llWaterDiaryHistory == null) {
        break missingId;
      }

      id = R.id.llWeightHistory;
      LinearLayout llWeightHistory = ViewBindings.findChildViewById(rootView, id);
      if (llWeightHistory == null) {
        break missingId;
      }

      id = R.id.tvChangedWeight;
      TextView tvChangedWeight = ViewBindings.findChildViewById(rootView, id);
      if (tvChangedWeight == null) {
        break missingId;
      }

      id = R.id.tvDateWeight;
      TextView tvDateWeight = ViewBindings.findChildViewById(rootView, id);
      if (tvDateWeight == null) {
        break missingId;
      }

      id = R.id.tvWeight;
      TextView tvWeight = ViewBindings.findChildViewById(rootView, id);
      if (tvWeight == null) {
        break missingId;
      }

      // The resource id is tvWeight_unit while the field is tvWeightUnit, so renaming either side
      // must keep this pairing.
      id = R.id.tvWeight_unit;
      TextView tvWeightUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvWeightUnit == null) {
        break missingId;
      }

      // Reached only when all ten lookups returned views; the cast throws ClassCastException if
      // rootView is not a RelativeLayout.
      return new ListHistoryWeightBinding((RelativeLayout) rootView, flWeightDelete, imageView6,
          llHorizontalWeight, llVerticalDateAndWeight, llWaterDiaryHistory, llWeightHistory,
          tvChangedWeight, tvDateWeight, tvWeight, tvWeightUnit);
    }
    // Reached only through a break, with id still holding the first id that was not found. A
    // missing unit label, for example, gives a message ending in id/tvWeight_unit, since
    // getResourceName returns the package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
