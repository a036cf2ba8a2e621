/*
 * Binds R.layout.list_gallery_picture, a LinearLayout root that must contain an
 * ExpandableHeightGridView, an inner LinearLayout and a TextView. Both inflate overloads create
 * the tree and pass it to bind. bind finds the three children in order and either builds the
 * binding or throws, naming the missing id. Views are looked up once, and the final fields keep
 * those references.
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
import com.belvara.xoom.ccontrols.ExpandableHeightGridView;

public final class ListGalleryPictureBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The view found at R.id.gridView, which must be an ExpandableHeightGridView.
   */
  @NonNull
  public final ExpandableHeightGridView gridView;

  @NonNull
  public final LinearLayout llData;

  @NonNull
  public final TextView txtMonthYear;

  private ListGalleryPictureBinding(@NonNull LinearLayout rootView,
      @NonNull ExpandableHeightGridView gridView, @NonNull LinearLayout llData,
      @NonNull TextView txtMonthYear) {
    this.rootView = rootView;
    this.gridView = gridView;
    this.llData = llData;
    this.txtMonthYear = txtMonthYear;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListGalleryPictureBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attachment; the caller places getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListGalleryPictureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached by the inflater, so root is always the layout's top view handed to bind.
    View root = inflater.inflate(R.layout.list_gallery_picture, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListGalleryPictureBinding bind(@NonNull View rootView) {
    // Breaks out at the first required view that is missing.
    int id;
    missingId: {
      // Searches below rootView; an id on the root itself would not be matched.
      id = R.id.gridView;
      ExpandableHeightGridView gridView = ViewBindings.findChildViewById(rootView, id);
      if (gridView == null) {
        break missingId;
      }

      id = R.id.llData;
      LinearLayout llData = ViewBindings.findChildViewById(rootView, id);
      if (llData == null) {
        break missingId;
      }

      // The only id here written with underscores, so a missing view is reported as
      // R.id.txt_month_year.
      id = R.id.txt_month_year;
      TextView txtMonthYear = ViewBindings.findChildViewById(rootView, id);
      if (txtMonthYear == null) {
        break missingId;
      }

      // Succeeds only for a LinearLayout root; any other class throws ClassCastException.
      return new ListGalleryPictureBinding((LinearLayout) rootView, gridView, llData,
          txtMonthYear);
    }
    // id holds the last assigned value, which is the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
