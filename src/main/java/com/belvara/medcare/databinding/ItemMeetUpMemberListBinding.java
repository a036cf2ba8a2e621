/*
 * Binds the nine child views of the item_meet_up_member_list layout, three ImageViews, a
 * CircleImageView and five TextViews under a LinearLayout root, to public final fields. The
 * inflate methods create the views from the layout and delegate to bind, and bind is also usable
 * on an already inflated row. bind checks the ids one after another and stops at the first absent
 * one, throwing a NullPointerException that names it. A finished binding therefore has no null
 * fields and keeps the same views for its lifetime.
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
import com.belvara.xoom.ccontrols.CircleImageView;

public final class ItemMeetUpMemberListBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the view handed to bind, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnAdd;

  @NonNull
  public final ImageView btnDecline;

  @NonNull
  public final ImageView ivIndicator;

  @NonNull
  public final ImageView ivPending;

  @NonNull
  public final CircleImageView ivPhoto;

  @NonNull
  public final TextView tvAdmin;

  @NonNull
  public final TextView tvDistance;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvTime;

  private ItemMeetUpMemberListBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnAdd,
      @NonNull ImageView btnDecline, @NonNull ImageView ivIndicator, @NonNull ImageView ivPending,
      @NonNull CircleImageView ivPhoto, @NonNull TextView tvAdmin, @NonNull TextView tvDistance,
      @NonNull TextView tvName, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.btnAdd = btnAdd;
    this.btnDecline = btnDecline;
    this.ivIndicator = ivIndicator;
    this.ivPending = ivPending;
    this.ivPhoto = ivPhoto;
    this.tvAdmin = tvAdmin;
    this.tvDistance = tvDistance;
    this.tvName = tvName;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMeetUpMemberListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMeetUpMemberListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, while parent still supplies layout params;
    // attaching happens only through the addView call that follows.
    View root = inflater.inflate(R.layout.item_meet_up_member_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMeetUpMemberListBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      // Lookups run in the order btnAdd, btnDecline, ivIndicator, ivPending, ivPhoto, tvAdmin,
      // tvDistance, tvName, tvTime; if both ivPending and tvTime were absent, only ivPending would
      // be reported because the block is left at the first miss.
      id = R.id.btnAdd;
      ImageView btnAdd = ViewBindings.findChildViewById(rootView, id);
      if (btnAdd == null) {
        break missingId;
      }

      id = R.id.btnDecline;
      ImageView btnDecline = ViewBindings.findChildViewById(rootView, id);
      if (btnDecline == null) {
        break missingId;
      }

      id = R.id.ivIndicator;
      ImageView ivIndicator = ViewBindings.findChildViewById(rootView, id);
      if (ivIndicator == null) {
        break missingId;
      }

      id = R.id.ivPending;
      ImageView ivPending = ViewBindings.findChildViewById(rootView, id);
      if (ivPending == null) {
        break missingId;
      }

      id = R.id.ivPhoto;
      CircleImageView ivPhoto = ViewBindings.findChildViewById(rootView, id);
      if (ivPhoto == null) {
        break missingId;
      }

      id = R.id.tvAdmin;
      TextView tvAdmin = ViewBindings.findChildViewById(rootView, id);
      if (tvAdmin == null) {
        break missingId;
      }

      id = R.id.tvDistance;
      TextView tvDistance = ViewBindings.findChildViewById(rootView, id);
      if (tvDistance == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // All nine views are known to be non-null at this point, which matches the @NonNull
      // annotations on the fields.
      return new ItemMeetUpMemberListBinding((LinearLayout) rootView, btnAdd, btnDecline,
          ivIndicator, ivPending, ivPhoto, tvAdmin, tvDistance, tvName, tvTime);
    }
    // Turns the numeric id of the failed lookup into its readable resource name for the message,
    // e.g. an app package followed by ":id/tvAdmin".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
