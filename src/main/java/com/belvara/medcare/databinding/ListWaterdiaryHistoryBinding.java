/*
 * Binds the water diary history row: a RelativeLayout root containing a FrameLayout, two
 * ImageViews, two LinearLayouts and two TextViews. Both inflate overloads inflate the layout and
 * route the root through bind, which resolves all seven children by id in declaration order. If
 * any lookup returns null, the remaining lookups are skipped and a NullPointerException names the
 * missing id. Otherwise the constructor stores every view in a public final field for callers to
 * populate.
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

/**
 * A view binding for {@code R.layout.list_waterdiary_history}.
 */
public final class ListWaterdiaryHistoryBinding implements ViewBinding {
    /**
     * Private root, read through getRoot. Because bind casts the root, the layout's top-level
     * element must be a RelativeLayout.
     */
    @NonNull private final RelativeLayout rootView;

  @NonNull public final FrameLayout flWaterDiaryTime;

  /**
   * Required like every other field. Dropping this id from the layout makes bind throw rather than
   * leave the field null.
   */
  @NonNull public final ImageView imageView6;

  @NonNull public final ImageView ivWaterDiaryHistoryPhoto;

  @NonNull public final LinearLayout llWaterDiaryHistory;

  /**
   * Has its own id, separate from llWaterDiaryHistory. Each is looked up separately and both must
   * be present.
   */
  @NonNull public final LinearLayout llWaterDiaryHistory1;

  @NonNull public final TextView tvWaterDiaryAmount;

  @NonNull public final TextView tvWaterDiaryTime;

  private ListWaterdiaryHistoryBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout flWaterDiaryTime, @NonNull ImageView imageView6,
      @NonNull ImageView ivWaterDiaryHistoryPhoto, @NonNull LinearLayout llWaterDiaryHistory,
      @NonNull LinearLayout llWaterDiaryHistory1, @NonNull TextView tvWaterDiaryAmount,
      @NonNull TextView tvWaterDiaryTime) {
    this.rootView = rootView;
    this.flWaterDiaryTime = flWaterDiaryTime;
    this.imageView6 = imageView6;
    this.ivWaterDiaryHistoryPhoto = ivWaterDiaryHistoryPhoto;
    this.llWaterDiaryHistory = llWaterDiaryHistory;
    this.llWaterDiaryHistory1 = llWaterDiaryHistory1;
    this.tvWaterDiaryAmount = tvWaterDiaryAmount;
    this.tvWaterDiaryTime = tvWaterDiaryTime;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListWaterdiaryHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload with no parent, so nothing is attached and the root gets no
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListWaterdiaryHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach set to false, the inflater returns the inflated root itself rather than the
    // parent, which is what bind needs. Attaching, if requested, is done by addView below and
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.list_waterdiary_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListWaterdiaryHistoryBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.flWaterDiaryTime;
      FrameLayout flWaterDiaryTime = ViewBindings.findChildViewById(rootView, id);
      if (flWaterDiaryTime == null) {
        break missingId;
      }

      id = R.id.imageView6;
      ImageView imageView6 = ViewBindings.findChildViewById(rootView, id);
      if (imageView6 == null) {
        break missingId;
      }

      id = R.id.ivWaterDiaryHistoryPhoto;
      ImageView ivWaterDiaryHistoryPhoto = ViewBindings.findChildViewById(rootView, id);
      if (ivWaterDiaryHistoryPhoto == null) {
        break missingId;
      }

      id = R.id.llWaterDiaryHistory;
      LinearLayout llWaterDiaryHistory = ViewBindings.findChildViewById(rootView, id);
      if (llWaterDiaryHistory == null) {
        break missingId;
      }

      id = R.id.llWaterDiaryHistory1;
      LinearLayout llWaterDiaryHistory1 = ViewBindings.findChildViewById(rootView, id);
      if (llWaterDiaryHistory1 == null) {
        break missingId;
      }

      id = R.id.tvWaterDiaryAmount;
      TextView tvWaterDiaryAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvWaterDiaryAmount == null) {
        break missingId;
      }

      // This is the last lookup. For example, if only tvWaterDiaryTime is absent, the six earlier
      // lookups succeed, id ends as R.id.tvWaterDiaryTime, and the exception names that id.
      id = R.id.tvWaterDiaryTime;
      TextView tvWaterDiaryTime = ViewBindings.findChildViewById(rootView, id);
      if (tvWaterDiaryTime == null) {
        break missingId;
      }

      return new ListWaterdiaryHistoryBinding((RelativeLayout) rootView, flWaterDiaryTime,
          imageView6, ivWaterDiaryHistoryPhoto, llWaterDiaryHistory, llWaterDiaryHistory1,
          tvWaterDiaryAmount, tvWaterDiaryTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
