/*
 * Binds the water-edit screen's layout to typed fields. Both inflate overloads feed the inflated
 * root into bind, which finds eleven child views by ID and then calls the private constructor, so
 * every instance refers only to non-null views of one tree. When a lookup fails, bind throws a
 * NullPointerException naming the first missing ID. A root that is not a LinearLayout fails the
 * cast with ClassCastException.
 */
package com.belvara.medcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvara.medcare.R;
import com.belvara.xoom.ccontrols.PercentageView;

public final class ActivityWaterEditBinding implements ViewBinding {
  /**
   * Root of the bound tree, reachable only through getRoot; each public field is a view found
   * below it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PercentageView pvLeftBigglass1;

  @NonNull
  public final PercentageView pvWaterBigglass1;

  @NonNull
  public final PercentageView pvWaterBigglass2;

  @NonNull
  public final PercentageView pvWaterBigglass3;

  @NonNull
  public final PercentageView pvWaterBigglass4;

  @NonNull
  public final TextView textView10;

  @NonNull
  public final TextView textView9;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvBigglass1Number;

  @NonNull
  public final TextView txtDateWateredit;

  @NonNull
  public final TextView txtTimeWateredit;

  /**
   * Only bind calls this, after checking that every argument is non-null; the constructor just
   * stores the references.
   */
  private ActivityWaterEditBinding(@NonNull LinearLayout rootView,
      @NonNull PercentageView pvLeftBigglass1, @NonNull PercentageView pvWaterBigglass1,
      @NonNull PercentageView pvWaterBigglass2, @NonNull PercentageView pvWaterBigglass3,
      @NonNull PercentageView pvWaterBigglass4, @NonNull TextView textView10,
      @NonNull TextView textView9, @NonNull Toolbar toolbar, @NonNull TextView tvBigglass1Number,
      @NonNull TextView txtDateWateredit, @NonNull TextView txtTimeWateredit) {
    this.rootView = rootView;
    this.pvLeftBigglass1 = pvLeftBigglass1;
    this.pvWaterBigglass1 = pvWaterBigglass1;
    this.pvWaterBigglass2 = pvWaterBigglass2;
    this.pvWaterBigglass3 = pvWaterBigglass3;
    this.pvWaterBigglass4 = pvWaterBigglass4;
    this.textView10 = textView10;
    this.textView9 = textView9;
    this.toolbar = toolbar;
    this.tvBigglass1Number = tvBigglass1Number;
    this.txtDateWateredit = txtDateWateredit;
    this.txtTimeWateredit = txtTimeWateredit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflated root gets no container layout params and is not attached
   * anywhere.
   */
  @NonNull
  public static ActivityWaterEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent set to true needs a non-null parent, since addView is invoked on it without a
   * check.
   */
  @NonNull
  public static ActivityWaterEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent but false lets the inflater size the root for that parent, returning the
    // root instead of the parent; attaching happens only in the addView below.
    View root = inflater.inflate(R.layout.activity_water_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The view is attached before binding, so a failed lookup leaves the root already inside
    // parent.
    return bind(root);
  }

  @NonNull
  public static ActivityWaterEditBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the exception naming its ID.
    int id;
    // Falling out of this block means some lookup returned null; the return inside it runs only
    // when all succeed.
    missingId: {
      // Lookups run in a fixed order and each one first overwrites id. If txt_date_wateredit is
      // the only absent view, the nine earlier lookups pass and the exception names
      // txt_date_wateredit.
      id = R.id.pvLeft_bigglass1;
      PercentageView pvLeftBigglass1 = ViewBindings.findChildViewById(rootView, id);
      if (pvLeftBigglass1 == null) {
        break missingId;
      }

      id = R.id.pvWaterBigglass1;
      PercentageView pvWaterBigglass1 = ViewBindings.findChildViewById(rootView, id);
      if (pvWaterBigglass1 == null) {
        break missingId;
      }

      id = R.id.pvWaterBigglass2;
      PercentageView pvWaterBigglass2 = ViewBindings.findChildViewById(rootView, id);
      if (pvWaterBigglass2 == null) {
        break missingId;
      }

      id = R.id.pvWaterBigglass3;
      PercentageView pvWaterBigglass3 = ViewBindings.findChildViewById(rootView, id);
      if (pvWaterBigglass3 == null) {
        break missingId;
      }

      id = R.id.pvWaterBigglass4;
      PercentageView pvWaterBigglass4 = ViewBindings.findChildViewById(rootView, id);
      if (pvWaterBigglass4 == null) {
        break missingId;
      }

      id = R.id.textView10;
      TextView textView10 = ViewBindings.findChildViewById(rootView, id);
      if (textView10 == null) {
        break missingId;
      }

      id = R.id.textView9;
      TextView textView9 = ViewBindings.findChildViewById(rootView, id);
      if (textView9 == null) {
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

      id = R.id.txt_date_wateredit;
      TextView txtDateWateredit = ViewBindings.findChildViewById(rootView, id);
      if (txtDateWateredit == null) {
        break missingId;
      }

      id = R.id.txt_time_wateredit;
      TextView txtTimeWateredit = ViewBindings.findChildViewById(rootView, id);
      if (txtTimeWateredit == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a LinearLayout.
      return new ActivityWaterEditBinding((LinearLayout) rootView, pvLeftBigglass1,
          pvWaterBigglass1, pvWaterBigglass2, pvWaterBigglass3, pvWaterBigglass4, textView10,
          textView9, toolbar, tvBigglass1Number, txtDateWateredit, txtTimeWateredit);
    }
    // Converts the numeric ID into its resource name for the message; an ID these resources do not
    // know raises Resources.NotFoundException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
