/*
 * Binds the nineteen child views of the list_item_timeline layout, under a LinearLayout root, to
 * typed fields: image views, three plain View lines, text views and nested linear layouts. inflate
 * builds the tree and hands its root to bind. bind fetches every view by id in a fixed order and
 * throws on the first missing one, so a binding either has every field filled or is never created.
 * Callers work with the row through the fields and getRoot.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvara.medcare.R;

public final class ListItemTimelineBinding implements ViewBinding {
  /**
   * Held privately and exposed only through getRoot, which returns it typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivFirstDay;

  @NonNull
  public final ImageView ivIconTimeline;

  @NonNull
  public final ImageView ivSubLeft;

  @NonNull
  public final ImageView ivSwipe;

  @NonNull
  public final ImageView ivTimelineImage;

  /**
   * Declared as View, so bind accepts any view class under this id, and callers get only View
   * methods on it.
   */
  @NonNull
  public final View lineBottom;

  @NonNull
  public final View lineHorizontal;

  @NonNull
  public final View lineTop;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvMonth;

  @NonNull
  public final TextView tvMonthCategory;

  @NonNull
  public final TextView tvSubLeft;

  @NonNull
  public final TextView tvTitleSub;

  @NonNull
  public final TextView tvTitleTimeline;

  @NonNull
  public final LinearLayout wrapperContent;

  @NonNull
  public final LinearLayout wrapperDate;

  @NonNull
  public final LinearLayout wrapperIcon;

  @NonNull
  public final LinearLayout wrapperSub;

  @NonNull
  public final LinearLayout wrapperSubLeft;

  /**
   * Parameters are positional, and many share a type: five ImageViews, three Views, six TextViews
   * and five LinearLayouts. They can be reordered by mistake without a compile error, so a call
   * must match this order exactly, as the call in bind does.
   */
  private ListItemTimelineBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivFirstDay,
      @NonNull ImageView ivIconTimeline, @NonNull ImageView ivSubLeft,
      @NonNull ImageView ivSwipe, @NonNull ImageView ivTimelineImage, @NonNull View lineBottom,
      @NonNull View lineHorizontal, @NonNull View lineTop, @NonNull TextView tvDate,
      @NonNull TextView tvMonth, @NonNull TextView tvMonthCategory, @NonNull TextView tvSubLeft,
      @NonNull TextView tvTitleSub, @NonNull TextView tvTitleTimeline,
      @NonNull LinearLayout wrapperContent, @NonNull LinearLayout wrapperDate,
      @NonNull LinearLayout wrapperIcon, @NonNull LinearLayout wrapperSub,
      @NonNull LinearLayout wrapperSubLeft) {
    this.rootView = rootView;
    this.ivFirstDay = ivFirstDay;
    this.ivIconTimeline = ivIconTimeline;
    this.ivSubLeft = ivSubLeft;
    this.ivSwipe = ivSwipe;
    this.ivTimelineImage = ivTimelineImage;
    this.lineBottom = lineBottom;
    this.lineHorizontal = lineHorizontal;
    this.lineTop = lineTop;
    this.tvDate = tvDate;
    this.tvMonth = tvMonth;
    this.tvMonthCategory = tvMonthCategory;
    this.tvSubLeft = tvSubLeft;
    this.tvTitleSub = tvTitleSub;
    this.tvTitleTimeline = tvTitleTimeline;
    this.wrapperContent = wrapperContent;
    this.wrapperDate = wrapperDate;
    this.wrapperIcon = wrapperIcon;
    this.wrapperSub = wrapperSub;
    this.wrapperSubLeft = wrapperSubLeft;
  }

  /**
   * Narrows the return type of ViewBinding.getRoot to LinearLayout, so callers can use layout
   * methods without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemTimelineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemTimelineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with parent so it can supply layout params, but without attaching. It then attaches
    // with addView if asked, so bind always gets the row's own root. parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.list_item_timeline, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemTimelineBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in id.
    int id;
    // Lookups run in field order and stop at the first absent view, so only one missing id is
    // reported even if several are absent. With tvMonth and wrapperSub both absent, the exception
    // names tvMonth.
    missingId: {
      id = R.id.ivFirstDay;
      ImageView ivFirstDay = ViewBindings.findChildViewById(rootView, id);
      if (ivFirstDay == null) {
        break missingId;
      }

      id = R.id.ivIconTimeline;
      ImageView ivIconTimeline = ViewBindings.findChildViewById(rootView, id);
      if (ivIconTimeline == null) {
        break missingId;
      }

      id = R.id.ivSubLeft;
      ImageView ivSubLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivSubLeft == null) {
        break missingId;
      }

      id = R.id.ivSwipe;
      ImageView ivSwipe = ViewBindings.findChildViewById(rootView, id);
      if (ivSwipe == null) {
        break missingId;
      }

      id = R.id.ivTimelineImage;
      ImageView ivTimelineImage = ViewBindings.findChildViewById(rootView, id);
      if (ivTimelineImage == null) {
        break missingId;
      }

      // The three line views are fetched as plain View, so no cast narrows what kind of view the
      // layout may put under these ids.
      id = R.id.lineBottom;
      View lineBottom = ViewBindings.findChildViewById(rootView, id);
      if (lineBottom == null) {
        break missingId;
      }

      id = R.id.lineHorizontal;
      View lineHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (lineHorizontal == null) {
        break missingId;
      }

      id = R.id.lineTop;
      View lineTop = ViewBindings.findChildViewById(rootView, id);
      if (lineTop == null) {
        break missingId;
      }

      id = R.id.tvDate;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tvMonth;
      TextView tvMonth = ViewBindings.findChildViewById(rootView, id);
      if (tvMonth == null) {
        break missingId;
      }

      id = R.id.tvMonthCategory;
      TextView tvMonthCategory = ViewBindings.findChildViewById(rootView, id);
      if (tvMonthCategory == null) {
        break missingId;
      }

      id = R.id.tvSubLeft;
      TextView tvSubLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvSubLeft == null) {
        break missingId;
      }

      id = R.id.tvTitleSub;
      TextView tvTitleSub = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleSub == null) {
        break missingId;
      }

      id = R.id.tvTitleTimeline;
      TextView tvTitleTimeline = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleTimeline == null) {
        break missingId;
      }

      id = R.id.wrapperContent;
      LinearLayout wrapperContent = ViewBindings.findChildViewById(rootView, id);
      if (wrapperContent == null) {
        break missingId;
      }

      id = R.id.wrapperDate;
      LinearLayout wrapperDate = ViewBindings.findChildViewById(rootView, id);
      if (wrapperDate == null) {
        break missingId;
      }

      id = R.id.wrapperIcon;
      LinearLayout wrapperIcon = ViewBindings.findChildViewById(rootView, id);
      if (wrapperIcon == null) {
        break missingId;
      }

      id = R.id.wrapperSub;
      LinearLayout wrapperSub = ViewBindings.findChildViewById(rootView, id);
      if (wrapperSub == null) {
        break missingId;
      }

      id = R.id.wrapperSubLeft;
      LinearLayout wrapperSubLeft = ViewBindings.findChildViewById(rootView, id);
      if (wrapperSubLeft == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups succeeded. The root is cast to LinearLayout, which
      // throws ClassCastException if the layout's root is a different type.
      return new ListItemTimelineBinding((LinearLayout) rootView, ivFirstDay, ivIconTimeline,
          ivSubLeft, ivSwipe, ivTimelineImage, lineBottom, lineHorizontal, lineTop, tvDate, tvMonth,
          tvMonthCategory, tvSubLeft, tvTitleSub, tvTitleTimeline, wrapperContent, wrapperDate,
          wrapperIcon, wrapperSub, wrapperSubLeft);
    }
    // getResourceName turns the int id left by the break into its resource name, so the error
    // shows which view is absent rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
