/*
 * Wraps fragment_near_me, giving typed access to a GridView, two LinearLayout containers, two
 * RefreshFrame views and a TextView under a LinearLayout root. Its child set matches the knowledge
 * binding's, except for a GridView and tvNoData in place of a ListView and tvNoKnowledgeData. The
 * inflate overloads build the tree and call bind. bind resolves the six children in order and
 * throws a NullPointerException naming the first missing id, so each field is non-null in any
 * instance.
 */
package com.belvara.medcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvara.medcare.R;
import com.belvara.xoom.ccontrols.RefreshFrame;

public final class FragmentNearMeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final GridView gridView;

  @NonNull
  public final LinearLayout llData;

  @NonNull
  public final LinearLayout llNoData;

  @NonNull
  public final RefreshFrame refreshFrame;

  @NonNull
  public final RefreshFrame refreshFrameNoData;

  @NonNull
  public final TextView tvNoData;

  private FragmentNearMeBinding(@NonNull LinearLayout rootView, @NonNull GridView gridView,
      @NonNull LinearLayout llData, @NonNull LinearLayout llNoData,
      @NonNull RefreshFrame refreshFrame, @NonNull RefreshFrame refreshFrameNoData,
      @NonNull TextView tvNoData) {
    this.rootView = rootView;
    this.gridView = gridView;
    this.llData = llData;
    this.llNoData = llNoData;
    this.refreshFrame = refreshFrame;
    this.refreshFrameNoData = refreshFrameNoData;
    this.tvNoData = tvNoData;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNearMeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNearMeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the layout root for bind. Attaching
    // happens by hand afterwards, and attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_near_me, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNearMeBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.gridView;
      GridView gridView = ViewBindings.findChildViewById(rootView, id);
      if (gridView == null) {
        break missingId;
      }

      // R.id.llData is the same id the knowledge binding looks up. findChildViewById searches only
      // under the given rootView, so the match comes from this tree.
      id = R.id.llData;
      LinearLayout llData = ViewBindings.findChildViewById(rootView, id);
      if (llData == null) {
        break missingId;
      }

      id = R.id.llNoData;
      LinearLayout llNoData = ViewBindings.findChildViewById(rootView, id);
      if (llNoData == null) {
        break missingId;
      }

      id = R.id.refreshFrame;
      RefreshFrame refreshFrame = ViewBindings.findChildViewById(rootView, id);
      if (refreshFrame == null) {
        break missingId;
      }

      id = R.id.refreshFrameNoData;
      RefreshFrame refreshFrameNoData = ViewBindings.findChildViewById(rootView, id);
      if (refreshFrameNoData == null) {
        break missingId;
      }

      id = R.id.tvNoData;
      TextView tvNoData = ViewBindings.findChildViewById(rootView, id);
      if (tvNoData == null) {
        break missingId;
      }

      // The root cast runs last, after all six lookups; a top view other than LinearLayout throws
      // ClassCastException.
      return new FragmentNearMeBinding((LinearLayout) rootView, gridView, llData, llNoData,
          refreshFrame, refreshFrameNoData, tvNoData);
    }
    // For example, a tree lacking only refreshFrameNoData reaches here with id equal to
    // R.id.refreshFrameNoData.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
