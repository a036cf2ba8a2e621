/*
 * Holds typed references to the views of the fuel-entry row: a RelativeLayout root, one ImageView
 * and five TextViews. bind looks up each child by id in a fixed order and constructs the binding
 * only once all six are found. Both inflate overloads inflate the layout and pass the result to
 * bind, so they share its failure on a missing view. Callers fill the fields and use getRoot as
 * the row view.
 */
package com.belvara.medcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvara.medcare.R;

/**
 * A view binding for {@code R.layout.list_vehicle_fuel_item}.
 */
public final class ListVehicleFuelItemBinding implements ViewBinding {
    /**
     * The root returned by getRoot. bind casts the given view to RelativeLayout, so binding any
     * other root type throws ClassCastException, even after all child lookups succeed.
     */
    @NonNull private final RelativeLayout rootView;

  @NonNull public final ImageView ivMedicationIcon;

  @NonNull public final TextView tvFuelLitre;

  @NonNull public final TextView tvFuelOdometer;

  @NonNull public final TextView tvFuelPrice;

  @NonNull public final TextView tvFuelPriceComma;

  @NonNull public final TextView tvFuelingDate;

  private ListVehicleFuelItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivMedicationIcon, @NonNull TextView tvFuelLitre,
      @NonNull TextView tvFuelOdometer, @NonNull TextView tvFuelPrice,
      @NonNull TextView tvFuelPriceComma, @NonNull TextView tvFuelingDate) {
    this.rootView = rootView;
    this.ivMedicationIcon = ivMedicationIcon;
    this.tvFuelLitre = tvFuelLitre;
    this.tvFuelOdometer = tvFuelOdometer;
    this.tvFuelPrice = tvFuelPrice;
    this.tvFuelPriceComma = tvFuelPriceComma;
    this.tvFuelingDate = tvFuelingDate;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListVehicleFuelItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, leaving layout params to whoever later adds
    // the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListVehicleFuelItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here. When attachToParent is true the view is added explicitly
    // afterwards, which requires a non-null parent.
    View root = inflater.inflate(R.layout.list_vehicle_fuel_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListVehicleFuelItemBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.ivMedicationIcon;
      ImageView ivMedicationIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivMedicationIcon == null) {
        break missingId;
      }

      id = R.id.tvFuelLitre;
      TextView tvFuelLitre = ViewBindings.findChildViewById(rootView, id);
      if (tvFuelLitre == null) {
        break missingId;
      }

      id = R.id.tvFuelOdometer;
      TextView tvFuelOdometer = ViewBindings.findChildViewById(rootView, id);
      if (tvFuelOdometer == null) {
        break missingId;
      }

      id = R.id.tvFuelPrice;
      TextView tvFuelPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvFuelPrice == null) {
        break missingId;
      }

      id = R.id.tvFuelPriceComma;
      TextView tvFuelPriceComma = ViewBindings.findChildViewById(rootView, id);
      if (tvFuelPriceComma == null) {
        break missingId;
      }

      // This id is checked last, so when several ids are absent the error names the earliest one
      // in the sequence. For example, with tvFuelPrice and tvFuelingDate both missing, id is left
      // at tvFuelPrice and that name is reported.
      id = R.id.tvFuelingDate;
      TextView tvFuelingDate = ViewBindings.findChildViewById(rootView, id);
      if (tvFuelingDate == null) {
        break missingId;
      }

      return new ListVehicleFuelItemBinding((RelativeLayout) rootView, ivMedicationIcon,
          tvFuelLitre, tvFuelOdometer, tvFuelPrice, tvFuelPriceComma, tvFuelingDate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
