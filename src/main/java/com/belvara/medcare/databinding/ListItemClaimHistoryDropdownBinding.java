/*
 * Binds the list_item_claim_history_dropdown layout, whose LinearLayout root carries a single
 * category label. With only one view to resolve, bind checks it directly instead of using a
 * labelled block, and throws at once if it is missing.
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

public final class ListItemClaimHistoryDropdownBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvClaimCategory;

  private ListItemClaimHistoryDropdownBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvClaimCategory) {
    this.rootView = rootView;
    this.tvClaimCategory = tvClaimCategory;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemClaimHistoryDropdownBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemClaimHistoryDropdownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; attaching is left to addView below.
    View root = inflater.inflate(R.layout.list_item_claim_history_dropdown, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemClaimHistoryDropdownBinding bind(@NonNull View rootView) {
    // The message built from this id, such as one ending in id/tvClaimCategory, is the only
    // diagnostic when the layout lacks the label.
    int id = R.id.tvClaimCategory;
    TextView tvClaimCategory = ViewBindings.findChildViewById(rootView, id);
    if (tvClaimCategory == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Throws ClassCastException if rootView is not a LinearLayout, even when the label was found.
    return new ListItemClaimHistoryDropdownBinding((LinearLayout) rootView, tvClaimCategory);
  }
}
