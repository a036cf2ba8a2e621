/*
 * Holds typed references to the views of the vehicle expense row layout: a LinearLayout root, one
 * XLinePercentage and three TextViews. Either inflate overload creates the row and hands it to
 * bind. bind finds each child by id and builds the binding only when all four are present.
 * Otherwise it throws a NullPointerException naming the first absent id. Callers then fill the
 * public fields and place the row through getRoot.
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
import com.belvara.xdesign.XLinePercentage;

/**
 * A view binding for {@code R.layout.list_vehicle_expense_item}.
 */
public final class ListVehicleExpenseItemBinding implements ViewBinding {
    /**
     * Root of the inflated row, returned by getRoot. bind casts the supplied view to LinearLayout,
     * so the layout's top-level element must be one or that cast fails.
     */
    @NonNull private final LinearLayout rootView;

  /**
   * Like every public view field here, this is non-null once constructed, since bind returns only
   * after all lookups succeed.
   */
  @NonNull public final XLinePercentage lpExpenseBarChart;

  @NonNull public final TextView tvExpenseMonth;

  @NonNull public final TextView tvExpenseYear;

  @NonNull public final TextView tvTotalExpenseMonthly;

  private ListVehicleExpenseItemBinding(@NonNull LinearLayout rootView,
      @NonNull XLinePercentage lpExpenseBarChart, @NonNull TextView tvExpenseMonth,
      @NonNull TextView tvExpenseYear, @NonNull TextView tvTotalExpenseMonthly) {
    this.rootView = rootView;
    this.lpExpenseBarChart = lpExpenseBarChart;
    this.tvExpenseMonth = tvExpenseMonth;
    this.tvExpenseYear = tvExpenseYear;
    this.tvTotalExpenseMonthly = tvTotalExpenseMonthly;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListVehicleExpenseItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the row gets no parent-derived layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListVehicleExpenseItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params suited to the
    // parent without adding the view. Attaching happens just below, so parent must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.list_vehicle_expense_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListVehicleExpenseItemBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.lpExpenseBarChart;
      XLinePercentage lpExpenseBarChart = ViewBindings.findChildViewById(rootView, id);
      if (lpExpenseBarChart == null) {
        break missingId;
      }

      id = R.id.tvExpenseMonth;
      TextView tvExpenseMonth = ViewBindings.findChildViewById(rootView, id);
      if (tvExpenseMonth == null) {
        break missingId;
      }

      id = R.id.tvExpenseYear;
      TextView tvExpenseYear = ViewBindings.findChildViewById(rootView, id);
      if (tvExpenseYear == null) {
        break missingId;
      }

      id = R.id.tvTotalExpenseMonthly;
      TextView tvTotalExpenseMonthly = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalExpenseMonthly == null) {
        break missingId;
      }

      return new ListVehicleExpenseItemBinding((LinearLayout) rootView, lpExpenseBarChart,
          tvExpenseMonth, tvExpenseYear, tvTotalExpenseMonthly);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
