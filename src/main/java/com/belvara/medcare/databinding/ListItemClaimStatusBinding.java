/*
 * Holds typed references to the eleven child views of the list_item_claim_status layout. This is a
 * LinearLayout row with a next button, an icon, three plain line views, three labels and three
 * wrapper containers. Both inflate overloads route the inflated root into bind, which resolves the
 * ids in declaration order and calls the private constructor only after every lookup succeeds. A
 * failed lookup jumps out of the labelled block to a shared throw, so callers get either a binding
 * with every field set or an exception naming the first missing id.
 */
package com.belvara.medcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvara.medcare.R;

public final class ListItemClaimStatusBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as ImageButton, so a plain ImageView under this id would fail the assignment in bind.
   */
  @NonNull
  public final ImageButton btnNextClaimStatus;

  @NonNull
  public final ImageView ivIconClaimStatus;

  /**
   * Declared as plain View, so any widget class may carry this id; the three line fields are the
   * only ones bind does not narrow to a specific widget type.
   */
  @NonNull
  public final View lineBottomClaimStatus;

  @NonNull
  public final View lineHorizontal;

  @NonNull
  public final View lineTopClaimStatus;

  @NonNull
  public final TextView tvClaimStatus;

  @NonNull
  public final TextView tvDateClaimStatus;

  @NonNull
  public final TextView tvMonthClaimStatus;

  @NonNull
  public final LinearLayout wrapperContent;

  @NonNull
  public final LinearLayout wrapperDate;

  @NonNull
  public final LinearLayout wrapperIcon;

  /**
   * Takes the root plus eleven children. The argument order must match the call in bind, since
   * several parameters share a type and a swap would still compile.
   */
  private ListItemClaimStatusBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton btnNextClaimStatus, @NonNull ImageView ivIconClaimStatus,
      @NonNull View lineBottomClaimStatus, @NonNull View lineHorizontal,
      @NonNull View lineTopClaimStatus, @NonNull TextView tvClaimStatus,
      @NonNull TextView tvDateClaimStatus, @NonNull TextView tvMonthClaimStatus,
      @NonNull LinearLayout wrapperContent, @NonNull LinearLayout wrapperDate,
      @NonNull LinearLayout wrapperIcon) {
    this.rootView = rootView;
    this.btnNextClaimStatus = btnNextClaimStatus;
    this.ivIconClaimStatus = ivIconClaimStatus;
    this.lineBottomClaimStatus = lineBottomClaimStatus;
    this.lineHorizontal = lineHorizontal;
    this.lineTopClaimStatus = lineTopClaimStatus;
    this.tvClaimStatus = tvClaimStatus;
    this.tvDateClaimStatus = tvDateClaimStatus;
    this.tvMonthClaimStatus = tvMonthClaimStatus;
    this.wrapperContent = wrapperContent;
    this.wrapperDate = wrapperDate;
    this.wrapperIcon = wrapperIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemClaimStatusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemClaimStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets it supply layout params while addView below does
    // the attaching. The returned root is therefore the same view whether or not it was attached.
    View root = inflater.inflate(R.layout.list_item_claim_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemClaimStatusBinding bind(@NonNull View rootView) {
    // The id is set before each lookup so the first missing view can be named.
    int id;
    // Leaving this block by break skips the constructor call and lands on the throw below; the
    // block cannot fall through, because it ends in a return.
    missingId: {
      id = R.id.btnNextClaimStatus;
      ImageButton btnNextClaimStatus = ViewBindings.findChildViewById(rootView, id);
      if (btnNextClaimStatus == null) {
        break missingId;
      }

      id = R.id.ivIconClaimStatus;
      ImageView ivIconClaimStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivIconClaimStatus == null) {
        break missingId;
      }

      id = R.id.lineBottomClaimStatus;
      View lineBottomClaimStatus = ViewBindings.findChildViewById(rootView, id);
      if (lineBottomClaimStatus == null) {
        break missingId;
      }

      id = R.id.lineHorizontal;
      View lineHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (lineHorizontal == null) {
        break missingId;
      }

      id = R.id.lineTopClaimStatus;
      View lineTopClaimStatus = ViewBindings.findChildViewById(rootView, id);
      if (lineTopClaimStatus == null) {
        break missingId;
      }

      id = R.id.tvClaimStatus;
      TextView tvClaimStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvClaimStatus == null) {
        break missingId;
      }

      id = R.id.tvDateClaimStatus;
      TextView tvDateClaimStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvDateClaimStatus == null) {
        break missingId;
      }

      id = R.id.tvMonthClaimStatus;
      TextView tvMonthClaimStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvMonthClaimStatus == null) {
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

      // The root is cast, not looked up, so a root that is not a LinearLayout throws
      // ClassCastException here, after all eleven lookups have already run.
      return new ListItemClaimStatusBinding((LinearLayout) rootView, btnNextClaimStatus,
          ivIconClaimStatus, lineBottomClaimStatus, lineHorizontal, lineTopClaimStatus,
          tvClaimStatus, tvDateClaimStatus, tvMonthClaimStatus, wrapperContent, wrapperDate,
          wrapperIcon);
    }
    // id is left at the failing lookup. A missing wrapperIcon, for example, means the ten lookups
    // before it succeeded, and only wrapperIcon is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
