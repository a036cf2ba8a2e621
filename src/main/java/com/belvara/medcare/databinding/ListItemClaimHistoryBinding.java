/*
 * Wraps the list_item_claim_history layout in typed fields: a LinearLayout root with an icon, a
 * status container, and cost, detail and status labels. Either inflate overload inflates the tree
 * and passes the root to bind. bind looks the five ids up in a fixed order and builds the instance
 * only when all are present. It may also be used alone on a root produced elsewhere, provided that
 * root is a LinearLayout.
 */
package com.belvara.medcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvara.medcare.R;

public final class ListItemClaimHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivIconHistory;

  /**
   * Typed as a LinearLayout, so the view with id llStatus must be that class or a subclass, or the
   * assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final LinearLayout llStatus;

  @NonNull
  public final TextView tvHistoryCost;

  @NonNull
  public final TextView tvHistoryDetail;

  @NonNull
  public final TextView tvStatus;

  private ListItemClaimHistoryBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivIconHistory, @NonNull LinearLayout llStatus,
      @NonNull TextView tvHistoryCost, @NonNull TextView tvHistoryDetail,
      @NonNull TextView tvStatus) {
    this.rootView = rootView;
    this.ivIconHistory = ivIconHistory;
    this.llStatus = llStatus;
    this.tvHistoryCost = tvHistoryCost;
    this.tvHistoryDetail = tvHistoryDetail;
    this.tvStatus = tvStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemClaimHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemClaimHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only for layout params; attaching happens below, so the root is
    // added at most once.
    View root = inflater.inflate(R.layout.list_item_claim_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemClaimHistoryBinding bind(@NonNull View rootView) {
    // The id is set before each lookup so the first missing view can be named.
    int id;
    missingId: {
      id = R.id.ivIconHistory;
      ImageView ivIconHistory = ViewBindings.findChildViewById(rootView, id);
      if (ivIconHistory == null) {
        break missingId;
      }

      id = R.id.llStatus;
      LinearLayout llStatus = ViewBindings.findChildViewById(rootView, id);
      if (llStatus == null) {
        break missingId;
      }

      id = R.id.tvHistoryCost;
      TextView tvHistoryCost = ViewBindings.findChildViewById(rootView, id);
      if (tvHistoryCost == null) {
        break missingId;
      }

      id = R.id.tvHistoryDetail;
      TextView tvHistoryDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvHistoryDetail == null) {
        break missingId;
      }

      id = R.id.tvStatus;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      return new ListItemClaimHistoryBinding((LinearLayout) rootView, ivIconHistory, llStatus,
          tvHistoryCost, tvHistoryDetail, tvStatus);
    }
    // Runs only after a break, naming the first of the five ids, in lookup order, that was not
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
