/*
 * Holds typed references to the views of the fragment_water_stats layout so callers never look
 * them up by id themselves. Both inflate overloads build the view tree and hand its root to bind.
 * bind finds each required child under that root in a fixed order and, only when all are present,
 * passes them to the private constructor. A missing child stops binding with a
 * NullPointerException naming that id, so no caller ever receives an instance with a null field.
 * All fields are final, so the root and child references never change after construction.
 */
package com.belvara.medcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvara.medcare.R;
import com.belvara.xdesign.XChartA;

public final class FragmentWaterStatsBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot, which narrows the ViewBinding return type to
   * FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnWaterStatsLeft;

  @NonNull
  public final Button btnWaterStatsRight;

  @NonNull
  public final LinearLayout llBottomVertical1;

  @NonNull
  public final LinearLayout llBottomVertical2;

  @NonNull
  public final LinearLayout llBottomVertical3;

  @NonNull
  public final LinearLayout llBottomWaterStats;

  @NonNull
  public final TextView txtAverageperday;

  @NonNull
  public final TextView txtTargetachieved;

  @NonNull
  public final TextView txtUnit1;

  @NonNull
  public final TextView txtUnit2;

  @NonNull
  public final TextView txtUnit3;

  @NonNull
  public final TextView txtWaterStatsDate;

  @NonNull
  public final TextView txtWaterstatsAverageperday;

  @NonNull
  public final TextView txtWaterstatsTargetachieved;

  @NonNull
  public final TextView txtWaterstatsWeeklytotal;

  @NonNull
  public final TextView txtWeeklytotal;

  @NonNull
  public final XChartA xcData;

  /**
   * Private, so instances come only from bind; it stores each reference as given, with no checks
   * of its own, because bind has already broken out on any null.
   */
  private FragmentWaterStatsBinding(@NonNull FrameLayout rootView, @NonNull Button btnWaterStatsLeft,
      @NonNull Button btnWaterStatsRight, @NonNull LinearLayout llBottomVertical1,
      @NonNull LinearLayout llBottomVertical2, @NonNull LinearLayout llBottomVertical3,
      @NonNull LinearLayout llBottomWaterStats, @NonNull TextView txtAverageperday,
      @NonNull TextView txtTargetachieved, @NonNull TextView txtUnit1, @NonNull TextView txtUnit2,
      @NonNull TextView txtUnit3, @NonNull TextView txtWaterStatsDate,
      @NonNull TextView txtWaterstatsAverageperday, @NonNull TextView txtWaterstatsTargetachieved,
      @NonNull TextView txtWaterstatsWeeklytotal, @NonNull TextView txtWeeklytotal,
      @NonNull XChartA xcData) {
    this.rootView = rootView;
    this.btnWaterStatsLeft = btnWaterStatsLeft;
    this.btnWaterStatsRight = btnWaterStatsRight;
    this.llBottomVertical1 = llBottomVertical1;
    this.llBottomVertical2 = llBottomVertical2;
    this.llBottomVertical3 = llBottomVertical3;
    this.llBottomWaterStats = llBottomWaterStats;
    this.txtAverageperday = txtAverageperday;
    this.txtTargetachieved = txtTargetachieved;
    this.txtUnit1 = txtUnit1;
    this.txtUnit2 = txtUnit2;
    this.txtUnit3 = txtUnit3;
    this.txtWaterStatsDate = txtWaterStatsDate;
    this.txtWaterstatsAverageperday = txtWaterstatsAverageperday;
    this.txtWaterstatsTargetachieved = txtWaterstatsTargetachieved;
    this.txtWaterstatsWeeklytotal = txtWaterstatsWeeklytotal;
    this.txtWeeklytotal = txtWeeklytotal;
    this.xcData = xcData;
  }

  /**
   * Returns the root this instance was built with, on every call; when inflated with
   * attachToParent false it has no parent yet, so the caller must add or return it.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes have no container to build layout
   * params from, and the root stays detached.
   */
  @NonNull
  public static FragmentWaterStatsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWaterStatsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false even when attaching is asked for, so the inflater returns
    // the layout root itself rather than the parent, and bind searches the right tree; parent is
    // still used to build layout params for the root.
    View root = inflater.inflate(R.layout.fragment_water_stats, parent, false);
    // attachToParent true needs a non-null parent, since it is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWaterStatsBinding bind(@NonNull View rootView) {
    // The first missing child breaks out with its id for the error below.
    int id;
    missingId: {
      // Lookups run top to bottom and stop at the first gap, so only one id is reported; e.g. if
      // llBottomVertical2 is absent, id still holds R.id.llBottomVertical2 at the break and
      // llBottomVertical3 onward are never searched.
      id = R.id.btn_water_stats_left;
      // findChildViewById searches below the root, not the root itself, and its generic result is
      // checked against Button at this assignment, so a view with this id but another class throws
      // ClassCastException rather than breaking out.
      Button btnWaterStatsLeft = ViewBindings.findChildViewById(rootView, id);
      if (btnWaterStatsLeft == null) {
        break missingId;
      }

      id = R.id.btn_water_stats_right;
      Button btnWaterStatsRight = ViewBindings.findChildViewById(rootView, id);
      if (btnWaterStatsRight == null) {
        break missingId;
      }

      id = R.id.llBottomVertical1;
      LinearLayout llBottomVertical1 = ViewBindings.findChildViewById(rootView, id);
      if (llBottomVertical1 == null) {
        break missingId;
      }

      id = R.id.llBottomVertical2;
      LinearLayout llBottomVertical2 = ViewBindings.findChildViewById(rootView, id);
      if (llBottomVertical2 == null) {
        break missingId;
      }

      id = R.id.llBottomVertical3;
      LinearLayout llBottomVertical3 = ViewBindings.findChildViewById(rootView, id);
      if (llBottomVertical3 == null) {
        break missingId;
      }

      id = R.id.llBottomWaterStats;
      LinearLayout llBottomWaterStats = ViewBindings.findChildViewById(rootView, id);
      if (llBottomWaterStats == null) {
        break missingId;
      }

      id = R.id.txt_averageperday;
      TextView txtAverageperday = ViewBindings.findChildViewById(rootView, id);
      if (txtAverageperday == null) {
        break missingId;
      }

      id = R.id.txt_targetachieved;
      TextView txtTargetachieved = ViewBindings.findChildViewById(rootView, id);
      if (txtTargetachieved == null) {
        break missingId;
      }

      id = R.id.txt_unit1;
      TextView txtUnit1 = ViewBindings.findChildViewById(rootView, id);
      if (txtUnit1 == null) {
        break missingId;
      }

      id = R.id.txt_unit2;
      TextView txtUnit2 = ViewBindings.findChildViewById(rootView, id);
      if (txtUnit2 == null) {
        break missingId;
      }

      id = R.id.txt_unit3;
      TextView txtUnit3 = ViewBindings.findChildViewById(rootView, id);
      if (txtUnit3 == null) {
        break missingId;
      }

      id = R.id.txt_water_stats_date;
      TextView txtWaterStatsDate = ViewBindings.findChildViewById(rootView, id);
      if (txtWaterStatsDate == null) {
        break missingId;
      }

      id = R.id.txt_waterstats_averageperday;
      TextView txtWaterstatsAverageperday = ViewBindings.findChildViewById(rootView, id);
      if (txtWaterstatsAverageperday == null) {
        break missingId;
      }

      id = R.id.txt_waterstats_targetachieved;
      TextView txtWaterstatsTargetachieved = ViewBindings.findChildViewById(rootView, id);
      if (txtWaterstatsTargetachieved == null) {
        break missingId;
      }

      id = R.id.txt_waterstats_weeklytotal;
      TextView txtWaterstatsWeeklytotal = ViewBindings.findChildViewById(rootView, id);
      if (txtWaterstatsWeeklytotal == null) {
        break missingId;
      }

      id = R.id.txt_weeklytotal;
      TextView txtWeeklytotal = ViewBindings.findChildViewById(rootView, id);
      if (txtWeeklytotal == null) {
        break missingId;
      }

      id = R.id.xcData;
      XChartA xcData = ViewBindings.findChildViewById(rootView, id);
      if (xcData == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the FrameLayout cast is the last check, so a
      // root of another type throws ClassCastException here instead of the missing-view error.
      return new FragmentWaterStatsBinding((FrameLayout) rootView, btnWaterStatsLeft,
          btnWaterStatsRight, llBottomVertical1, llBottomVertical2, llBottomVertical3,
          llBottomWaterStats, txtAverageperday, txtTargetachieved, txtUnit1, txtUnit2, txtUnit3,
          txtWaterStatsDate, txtWaterstatsAverageperday, txtWaterstatsTargetachieved,
          txtWaterstatsWeeklytotal, txtWeeklytotal, xcData);
    }
    // Reached only by a break. The numeric id becomes a readable name, e.g.
    // com.belvara.medcare:id/xcData, so the message shows which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Binding has no partial result: every view found before the gap is dropped and no instance is
    // built.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
