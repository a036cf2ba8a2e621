/*
 * Gives typed access to the fragment_claim_history layout, whose root is a LinearLayout holding an
 * ExpandableListView. The inflate overloads create the tree and delegate to bind, which requires
 * that list and otherwise throws, so every returned instance has both references set.
 */
package com.belvara.medcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvara.medcare.R;

public final class FragmentClaimHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ExpandableListView lvAllClaimHistory;

  private FragmentClaimHistoryBinding(@NonNull LinearLayout rootView,
      @NonNull ExpandableListView lvAllClaimHistory) {
    this.rootView = rootView;
    this.lvAllClaimHistory = lvAllClaimHistory;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentClaimHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentClaimHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the addView call below, so the view is added to parent only when
    // attachToParent is true, even though parent, if given, still shapes its layout params.
    View root = inflater.inflate(R.layout.fragment_claim_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentClaimHistoryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.lvAllClaimHistory;
      ExpandableListView lvAllClaimHistory = ViewBindings.findChildViewById(rootView, id);
      if (lvAllClaimHistory == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; any other root type fails here with
      // ClassCastException.
      return new FragmentClaimHistoryBinding((LinearLayout) rootView, lvAllClaimHistory);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
