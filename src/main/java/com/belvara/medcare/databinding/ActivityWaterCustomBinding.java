/*
 * Binds the water-custom screen's layout to typed fields. Both inflate overloads inflate the
 * layout and hand its root to bind, which looks up thirteen child views by ID and passes them to
 * the private constructor. Every instance therefore holds non-null references into one inflated
 * tree, and no field changes after construction. If a child is missing, bind throws a
 * NullPointerException naming the first absent ID. If the root is not a LinearLayout, bind throws
 * ClassCastException.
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
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvara.medcare.R;
import com.belvara.xoom.ccontrols.PercentageView;

public final class ActivityWaterCustomBinding implements ViewBinding {
  /**
   * Root of the bound tree, reachable only through getRoot; every public field is a view found
   * under it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBigglass1;

  @NonNull
  public final ImageView ivBigglass2;

  @NonNull
  public final ImageView ivBigglass3;

  @NonNull
  public final ImageView ivBigglass4;

  @NonNull
  public final PercentageView pvLeftBigglass1;

  @NonNull
  public final PercentageView pvLeftBigglass2;

  @NonNull
  public final PercentageView pvLeftBigglass3;

  @NonNull
  public final PercentageView pvLeftBigglass4;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvBigglass1Number;

  @NonNull
  public final TextView tvBigglass2Number;

  @NonNull
  public final TextView tvBigglass3Number;

  @NonNull
  public final TextView tvBigglass4Number;

  /**
   * Private, so instances come only from bind, which has already rejected every null argument.
   */
  private ActivityWaterCustomBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBigglass1,
      @NonNull ImageView ivBigglass2, @NonNull ImageView ivBigglass3,
      @NonNull ImageView ivBigglass4, @NonNull PercentageView pvLeftBigglass1,
      @NonNull PercentageView pvLeftBigglass2, @NonNull PercentageView pvLeftBigglass3,
      @NonNull PercentageView pvLeftBigglass4, @NonNull Toolbar toolbar,
      @NonNull TextView tvBigglass1Number, @NonNull TextView tvBigglass2Number,
      @NonNull TextView tvBigglass3Number, @NonNull TextView tvBigglass4Number) {
    this.rootView = rootView;
    this.ivBigglass1 = ivBigglass1;
    this.ivBigglass2 = ivBigglass2;
    this.ivBigglass3 = ivBigglass3;
    this.ivBigglass4 = ivBigglass4;
    this.pvLeftBigglass1 = pvLeftBigglass1;
    this.pvLeftBigglass2 = pvLeftBigglass2;
    this.pvLeftBigglass3 = pvLeftBigglass3;
    this.pvLeftBigglass4 = pvLeftBigglass4;
    this.toolbar = toolbar;
    this.tvBigglass1Number = tvBigglass1Number;
    this.tvBigglass2Number = tvBigglass2Number;
    this.tvBigglass3Number = tvBigglass3Number;
    this.tvBigglass4Number = tvBigglass4Number;
  }

  /**
   * Returns the stored reference, so repeated calls give the same LinearLayout.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent the root gets no layout params from a container and stays detached.
   */
  @NonNull
  public static ActivityWaterCustomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Setting attachToParent to true requires a non-null parent, because parent.addView is called on
   * it directly.
   */
  @NonNull
  public static ActivityWaterCustomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attach is false lets the inflater build layout params for that parent
    // but return the inflated root itself, leaving the attaching to addView below.
    View root = inflater.inflate(R.layout.activity_water_custom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so a missing ID throws with the root already attached to
    // parent.
    return bind(root);
  }

  @NonNull
  public static ActivityWaterCustomBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the exception naming its ID.
    int id;
    // Reaching the return inside this block means every lookup succeeded.
    missingId: {
      // id is overwritten before each lookup, so after a break it holds the first ID that came
      // back null. If only tv_bigglass2_number is absent, the ten earlier lookups pass and the
      // message names that ID.
      id = R.id.iv_bigglass1;
      ImageView ivBigglass1 = ViewBindings.findChildViewById(rootView, id);
      if (ivBigglass1 == null) {
        break missingId;
      }

      id = R.id.iv_bigglass2;
      ImageView ivBigglass2 = ViewBindings.findChildViewById(rootView, id);
      if (ivBigglass2 == null) {
        break missingId;
      }

      id = R.id.iv_bigglass3;
      ImageView ivBigglass3 = ViewBindings.findChildViewById(rootView, id);
      if (ivBigglass3 == null) {
        break missingId;
      }

      id = R.id.iv_bigglass4;
      ImageView ivBigglass4 = ViewBindings.findChildViewById(rootView, id);
      if (ivBigglass4 == null) {
        break missingId;
      }

      id = R.id.pvLeft_bigglass1;
      PercentageView pvLeftBigglass1 = ViewBindings.findChildViewById(rootView, id);
      if (pvLeftBigglass1 == null) {
        break missingId;
      }

      id = R.id.pvLeft_bigglass2;
      PercentageView pvLeftBigglass2 = ViewBindings.findChildViewById(rootView, id);
      if (pvLeftBigglass2 == null) {
        break missingId;
      }

      id = R.id.pvLeft_bigglass3;
      PercentageView pvLeftBigglass3 = ViewBindings.findChildViewById(rootView, id);
      if (pvLeftBigglass3 == null) {
        break missingId;
      }

      id = R.id.pvLeft_bigglass4;
      PercentageView pvLeftBigglass4 = ViewBindings.findChildViewById(rootView, id);
      if (pvLeftBigglass4 == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_bigglass1_number;
      TextView tvBigglass1Number = ViewBindings.findChildViewById(rootView, id);
      if (tvBigglass1Number == null) {
        break missingId;
      }

      id = R.id.tv_bigglass2_number;
      TextView tvBigglass2Number = ViewBindings.findChildViewById(rootView, id);
      if (tvBigglass2Number == null) {
        break missingId;
      }

      id = R.id.tv_bigglass3_number;
      TextView tvBigglass3Number = ViewBindings.findChildViewById(rootView, id);
      if (tvBigglass3Number == null) {
        break missingId;
      }

      id = R.id.tv_bigglass4_number;
      TextView tvBigglass4Number = ViewBindings.findChildViewById(rootView, id);
      if (tvBigglass4Number == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a LinearLayout.
      return new ActivityWaterCustomBinding((LinearLayout) rootView, ivBigglass1, ivBigglass2,
          ivBigglass3, ivBigglass4, pvLeftBigglass1, pvLeftBigglass2, pvLeftBigglass3,
          pvLeftBigglass4, toolbar, tvBigglass1Number, tvBigglass2Number, tvBigglass3Number,
          tvBigglass4Number);
    }
    // getResourceName turns the numeric ID into its full resource name for the message, and throws
    // Resources.NotFoundException if these resources do not know the ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
