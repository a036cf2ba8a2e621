/*
 * Wraps one inflated timeline list item, giving typed, non-null references to its three cards,
 * image views, connector lines, date and title texts, a ViewPager and its wrapper layouts. Callers
 * either inflate the layout through one of the two inflate overloads or pass an existing view tree
 * to bind. Both paths end in bind, which looks up each child by id in a fixed order and fails on
 * the first one not found. Only when every lookup succeeds does bind call the private constructor,
 * so no instance ever holds a missing view.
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
import androidx.viewpager.widget.ViewPager;

import com.belvara.medcare.R;
import com.google.android.material.card.MaterialCardView;

/**
 * Instances are immutable after construction, and every field refers to a view inside the tree
 * returned by getRoot.
 */
public final class ItemTimelineListBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which narrows the interface's return type to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Every public view field below is assigned once in the constructor and is never null, because
   * bind throws before construction when any lookup fails.
   */
  @NonNull
  public final MaterialCardView cvCheckIn;

  @NonNull
  public final MaterialCardView cvMonitorQueue;

  @NonNull
  public final MaterialCardView cvPatientJourney;

  @NonNull
  public final ImageView ivArrowRight;

  @NonNull
  public final ImageView ivFirstDay;

  @NonNull
  public final ImageView ivIconTimeline;

  @NonNull
  public final ImageView ivSubLeft;

  @NonNull
  public final ImageView ivSubRight;

  @NonNull
  public final ImageView ivTimelineImage;

  @NonNull
  public final LinearLayout layoutAppointmentButton;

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
  public final TextView tvSubLeftGardaOtoDigital;

  @NonNull
  public final TextView tvSubRight;

  @NonNull
  public final TextView tvTitleSub;

  @NonNull
  public final TextView tvTitleTimeline;

  @NonNull
  public final ViewPager vp;

  @NonNull
  public final LinearLayout wrapperContent;

  @NonNull
  public final LinearLayout wrapperDate;

  @NonNull
  public final LinearLayout wrapperIcon;

  @NonNull
  public final LinearLayout wrapperItemContent;

  @NonNull
  public final LinearLayout wrapperSub;

  @NonNull
  public final LinearLayout wrapperSubLeft;

  @NonNull
  public final LinearLayout wrapperSubRight;

  /**
   * Private so that bind is the only way to build an instance, which guarantees all 29 child views
   * and the root were found first.
   */
  private ItemTimelineListBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialCardView cvCheckIn, @NonNull MaterialCardView cvMonitorQueue,
      @NonNull MaterialCardView cvPatientJourney, @NonNull ImageView ivArrowRight,
      @NonNull ImageView ivFirstDay, @NonNull ImageView ivIconTimeline,
      @NonNull ImageView ivSubLeft, @NonNull ImageView ivSubRight,
      @NonNull ImageView ivTimelineImage, @NonNull LinearLayout layoutAppointmentButton,
      @NonNull View lineBottom, @NonNull View lineHorizontal, @NonNull View lineTop,
      @NonNull TextView tvDate, @NonNull TextView tvMonth, @NonNull TextView tvMonthCategory,
      @NonNull TextView tvSubLeft, @NonNull TextView tvSubLeftGardaOtoDigital,
      @NonNull TextView tvSubRight, @NonNull TextView tvTitleSub, @NonNull TextView tvTitleTimeline,
      @NonNull ViewPager vp, @NonNull LinearLayout wrapperContent,
      @NonNull LinearLayout wrapperDate, @NonNull LinearLayout wrapperIcon,
      @NonNull LinearLayout wrapperItemContent, @NonNull LinearLayout wrapperSub,
      @NonNull LinearLayout wrapperSubLeft, @NonNull LinearLayout wrapperSubRight) {
    this.rootView = rootView;
    this.cvCheckIn = cvCheckIn;
    this.cvMonitorQueue = cvMonitorQueue;
    this.cvPatientJourney = cvPatientJourney;
    this.ivArrowRight = ivArrowRight;
    this.ivFirstDay = ivFirstDay;
    this.ivIconTimeline = ivIconTimeline;
    this.ivSubLeft = ivSubLeft;
    this.ivSubRight = ivSubRight;
    this.ivTimelineImage = ivTimelineImage;
    this.layoutAppointmentButton = layoutAppointmentButton;
    this.lineBottom = lineBottom;
    this.lineHorizontal = lineHorizontal;
    this.lineTop = lineTop;
    this.tvDate = tvDate;
    this.tvMonth = tvMonth;
    this.tvMonthCategory = tvMonthCategory;
    this.tvSubLeft = tvSubLeft;
    this.tvSubLeftGardaOtoDigital = tvSubLeftGardaOtoDigital;
    this.tvSubRight = tvSubRight;
    this.tvTitleSub = tvTitleSub;
    this.tvTitleTimeline = tvTitleTimeline;
    this.vp = vp;
    this.wrapperContent = wrapperContent;
    this.wrapperDate = wrapperDate;
    this.wrapperIcon = wrapperIcon;
    this.wrapperItemContent = wrapperItemContent;
    this.wrapperSub = wrapperSub;
    this.wrapperSubLeft = wrapperSubLeft;
    this.wrapperSubRight = wrapperSubRight;
  }

  /**
   * Returns the same LinearLayout that was passed to bind, not a copy or a new lookup.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Calls the three-argument overload with no parent, so the root gets no layout params from a
   * container and the caller must add it to a hierarchy itself.
   */
  @NonNull
  public static ItemTimelineListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When parent is given, it is used to work out the root's layout params; it is attached to only
   * if attachToParent is true.
   */
  @NonNull
  public static ItemTimelineListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false so the inflater returns the item's own root rather than the parent,
    // which bind needs in order to cast and search it.
    View root = inflater.inflate(R.layout.item_timeline_list, parent, false);
    // Attaching happens after inflation; passing true with a null parent throws a
    // NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    // Every view inflated here goes through the same checks as a view passed to bind directly.
    return bind(root);
  }

  /**
   * Throws a NullPointerException naming the first required child id that cannot be found under
   * rootView, and a ClassCastException if rootView is not a LinearLayout.
   */
  @NonNull
  public static ItemTimelineListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its id in id before searching, so when a break leaves this block, id still
    // holds the id of the view that was not found.
    missingId: {
      // Lookups run in this fixed order and stop at the first miss; for example, if both tvDate
      // and vp are absent, the error names tvDate because it is checked earlier.
      id = R.id.cv_check_in;
      // The search covers views under rootView, so a child in a nested wrapper layout is still
      // found.
      MaterialCardView cvCheckIn = ViewBindings.findChildViewById(rootView, id);
      if (cvCheckIn == null) {
        break missingId;
      }

      id = R.id.cv_monitor_queue;
      MaterialCardView cvMonitorQueue = ViewBindings.findChildViewById(rootView, id);
      if (cvMonitorQueue == null) {
        break missingId;
      }

      id = R.id.cv_patient_journey;
      MaterialCardView cvPatientJourney = ViewBindings.findChildViewById(rootView, id);
      if (cvPatientJourney == null) {
        break missingId;
      }

      id = R.id.iv_arrow_right;
      ImageView ivArrowRight = ViewBindings.findChildViewById(rootView, id);
      if (ivArrowRight == null) {
        break missingId;
      }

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

      id = R.id.ivSubRight;
      ImageView ivSubRight = ViewBindings.findChildViewById(rootView, id);
      if (ivSubRight == null) {
        break missingId;
      }

      id = R.id.ivTimelineImage;
      ImageView ivTimelineImage = ViewBindings.findChildViewById(rootView, id);
      if (ivTimelineImage == null) {
        break missingId;
      }

      id = R.id.layout_appointment_button;
      LinearLayout layoutAppointmentButton = ViewBindings.findChildViewById(rootView, id);
      if (layoutAppointmentButton == null) {
        break missingId;
      }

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

      id = R.id.tvSubLeftGardaOtoDigital;
      TextView tvSubLeftGardaOtoDigital = ViewBindings.findChildViewById(rootView, id);
      if (tvSubLeftGardaOtoDigital == null) {
        break missingId;
      }

      id = R.id.tvSubRight;
      TextView tvSubRight = ViewBindings.findChildViewById(rootView, id);
      if (tvSubRight == null) {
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

      id = R.id.vp;
      ViewPager vp = ViewBindings.findChildViewById(rootView, id);
      if (vp == null) {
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

      id = R.id.wrapperItemContent;
      LinearLayout wrapperItemContent = ViewBindings.findChildViewById(rootView, id);
      if (wrapperItemContent == null) {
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

      id = R.id.wrapperSubRight;
      LinearLayout wrapperSubRight = ViewBindings.findChildViewById(rootView, id);
      if (wrapperSubRight == null) {
        break missingId;
      }

      // The cast to LinearLayout happens only after all 29 children are found, so a wrong root
      // type surfaces as a ClassCastException rather than a missing-id error.
      return new ItemTimelineListBinding((LinearLayout) rootView, cvCheckIn, cvMonitorQueue,
          cvPatientJourney, ivArrowRight, ivFirstDay, ivIconTimeline, ivSubLeft, ivSubRight,
          ivTimelineImage, layoutAppointmentButton, lineBottom, lineHorizontal, lineTop, tvDate,
          tvMonth, tvMonthCategory, tvSubLeft, tvSubLeftGardaOtoDigital, tvSubRight, tvTitleSub,
          tvTitleTimeline, vp, wrapperContent, wrapperDate, wrapperIcon, wrapperItemContent,
          wrapperSub, wrapperSubLeft, wrapperSubRight);
    }
    // Reached only through a break, so id holds a real lookup id and getResourceName turns it into
    // a readable package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is used so the failure matches the non-null contract the fields
    // promise.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
