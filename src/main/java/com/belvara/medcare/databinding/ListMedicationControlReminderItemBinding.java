/*
 * Binds the views of the list_medication_control_reminder_item layout, whose LinearLayout root
 * holds an image view and four text views. inflate builds the tree and passes its root to bind.
 * bind finds each view by id in declaration order and throws a NullPointerException naming the
 * first absent one. Otherwise it returns a binding whose fields and getRoot give callers direct
 * access to the row.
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

public final class ListMedicationControlReminderItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivMedicalControl;

  @NonNull
  public final TextView tvMedicalControlComma;

  @NonNull
  public final TextView tvMedicalControlLocation;

  @NonNull
  public final TextView tvMedicalControlName;

  @NonNull
  public final TextView tvMedicalControlTime;

  /**
   * Four of the five views are TextViews, so the argument order here, matched by the call in bind,
   * is what ties tvMedicalControlComma, tvMedicalControlLocation, tvMedicalControlName and
   * tvMedicalControlTime to the right fields.
   */
  private ListMedicationControlReminderItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivMedicalControl, @NonNull TextView tvMedicalControlComma,
      @NonNull TextView tvMedicalControlLocation, @NonNull TextView tvMedicalControlName,
      @NonNull TextView tvMedicalControlTime) {
    this.rootView = rootView;
    this.ivMedicalControl = ivMedicalControl;
    this.tvMedicalControlComma = tvMedicalControlComma;
    this.tvMedicalControlLocation = tvMedicalControlLocation;
    this.tvMedicalControlName = tvMedicalControlName;
    this.tvMedicalControlTime = tvMedicalControlTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListMedicationControlReminderItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument inflate with no parent, so the root is neither attached nor given
    // layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListMedicationControlReminderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, if given, supplies layout params only; the addView below attaches when asked, which
    // keeps root as the returned view. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.list_medication_control_reminder_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListMedicationControlReminderItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in id.
    int id;
    missingId: {
      id = R.id.ivMedicalControl;
      ImageView ivMedicalControl = ViewBindings.findChildViewById(rootView, id);
      if (ivMedicalControl == null) {
        break missingId;
      }

      id = R.id.tvMedicalControlComma;
      TextView tvMedicalControlComma = ViewBindings.findChildViewById(rootView, id);
      if (tvMedicalControlComma == null) {
        break missingId;
      }

      id = R.id.tvMedicalControlLocation;
      TextView tvMedicalControlLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvMedicalControlLocation == null) {
        break missingId;
      }

      id = R.id.tvMedicalControlName;
      TextView tvMedicalControlName = ViewBindings.findChildViewById(rootView, id);
      if (tvMedicalControlName == null) {
        break missingId;
      }

      id = R.id.tvMedicalControlTime;
      TextView tvMedicalControlTime = ViewBindings.findChildViewById(rootView, id);
      if (tvMedicalControlTime == null) {
        break missingId;
      }

      // Reached only if all five lookups found a view; the cast assumes the layout's root is a
      // LinearLayout.
      return new ListMedicationControlReminderItemBinding((LinearLayout) rootView, ivMedicalControl,
          tvMedicalControlComma, tvMedicalControlLocation, tvMedicalControlName,
          tvMedicalControlTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
