/*
 * Binds the fragment_claim_history_date layout, a FrameLayout root with a load-more button and a
 * list. inflate produces the tree, and bind resolves both children, button first, so when both are
 * missing the error names the button. The instance holds these references, and getRoot returns the
 * FrameLayout passed in.
 */
package com.belvara.medcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvara.medcare.R;

public final class FragmentClaimHistoryDateBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnLoadMore;

  @NonNull
  public final ListView lvAllClaimHistory;

  /**
   * Only bind calls this, after both lookups succeeded, so neither field can hold null.
   */
  private FragmentClaimHistoryDateBinding(@NonNull FrameLayout rootView,
      @NonNull Button btnLoadMore, @NonNull ListView lvAllClaimHistory) {
    this.rootView = rootView;
    this.btnLoadMore = btnLoadMore;
    this.lvAllClaimHistory = lvAllClaimHistory;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentClaimHistoryDateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentClaimHistoryDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed here so the inflater never attaches; attachment happens only through the
    // addView branch.
    View root = inflater.inflate(R.layout.fragment_claim_history_date, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentClaimHistoryDateBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_load_more;
      Button btnLoadMore = ViewBindings.findChildViewById(rootView, id);
      if (btnLoadMore == null) {
        break missingId;
      }

      // The view found under this id is assigned as a ListView, so a different widget type under
      // the same id fails with ClassCastException.
      id = R.id.lvAllClaimHistory;
      ListView lvAllClaimHistory = ViewBindings.findChildViewById(rootView, id);
      if (lvAllClaimHistory == null) {
        break missingId;
      }

      return new FragmentClaimHistoryDateBinding((FrameLayout) rootView, btnLoadMore,
          lvAllClaimHistory);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
