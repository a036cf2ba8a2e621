/*
 * Wraps the views of the fragment_weight_stats layout so each one is found once, at bind time,
 * instead of on every use. Both inflate methods build the view tree and hand its root to bind.
 * bind looks up each required child by id in a fixed order and either returns a binding holding
 * all of them or throws naming the first id it could not find. The root must be a ScrollView, and
 * that same object is exposed through getRoot and as svHistoryWeight.
 */
package com.belvara.medcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvara.dev.controls.charts.view.LineChartView;
import com.belvara.medcare.R;
import com.belvara.xoom.ccontrols.ExpandableHeightListView;

public final class FragmentWeightStatsBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LineChartView lineChartView;

  @NonNull
  public final ExpandableHeightListView listViewWeightHistory;

  /**
   * Not found by id: bind fills it with the root view itself.
   */
  @NonNull
  public final ScrollView svHistoryWeight;

  @NonNull
  public final TextView tvOneMonth;

  @NonNull
  public final TextView tvSixMonth;

  @NonNull
  public final TextView tvThreeMonth;

  private FragmentWeightStatsBinding(@NonNull ScrollView rootView,
      @NonNull LineChartView lineChartView, @NonNull ExpandableHeightListView listViewWeightHistory,
      @NonNull ScrollView svHistoryWeight, @NonNull TextView tvOneMonth,
      @NonNull TextView tvSixMonth, @NonNull TextView tvThreeMonth) {
    this.rootView = rootView;
    this.lineChartView = lineChartView;
    this.listViewWeightHistory = listViewWeightHistory;
    this.svHistoryWeight = svHistoryWeight;
    this.tvOneMonth = tvOneMonth;
    this.tvSixMonth = tvSixMonth;
    this.tvThreeMonth = tvThreeMonth;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWeightStatsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches the root; addView does so only when attachToParent is true, so a
   * true flag needs a non-null parent.
   */
  @NonNull
  public static FragmentWeightStatsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_weight_stats, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWeightStatsBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.lineChartView;
      LineChartView lineChartView = ViewBindings.findChildViewById(rootView, id);
      if (lineChartView == null) {
        break missingId;
      }

      id = R.id.listViewWeightHistory;
      ExpandableHeightListView listViewWeightHistory = ViewBindings.findChildViewById(rootView, id);
      if (listViewWeightHistory == null) {
        break missingId;
      }

      // This cast comes after the first two lookups, so a root that is not a ScrollView fails with
      // ClassCastException only once lineChartView and listViewWeightHistory have been found.
      ScrollView svHistoryWeight = (ScrollView) rootView;

      id = R.id.tvOneMonth;
      TextView tvOneMonth = ViewBindings.findChildViewById(rootView, id);
      if (tvOneMonth == null) {
        break missingId;
      }

      id = R.id.tvSixMonth;
      TextView tvSixMonth = ViewBindings.findChildViewById(rootView, id);
      if (tvSixMonth == null) {
        break missingId;
      }

      id = R.id.tvThreeMonth;
      TextView tvThreeMonth = ViewBindings.findChildViewById(rootView, id);
      if (tvThreeMonth == null) {
        break missingId;
      }

      return new FragmentWeightStatsBinding((ScrollView) rootView, lineChartView,
          listViewWeightHistory, svHistoryWeight, tvOneMonth, tvSixMonth, tvThreeMonth);
    }
    // For example, if lineChartView is found but listViewWeightHistory is not, id still holds
    // R.id.listViewWeightHistory here and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
