/*
 * Binds the list_medication_reminder_item layout, whose RelativeLayout root holds an image view
 * and two text views. inflate builds the tree and feeds its root to bind. bind looks up each view
 * by id and, at the first one that is absent, throws and names that resource.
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

public final class ListMedicationReminderItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivMedicationIcon;

  @NonNull
  public final TextView tvMedicineName;

  @NonNull
  public final TextView tvMedicineTime;

  /**
   * tvMedicineName and tvMedicineTime are both TextViews, so swapping them here or in the call in
   * bind would still compile and show each value in the other view.
   */
  private ListMedicationReminderItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivMedicationIcon, @NonNull TextView tvMedicineName,
      @NonNull TextView tvMedicineTime) {
    this.rootView = rootView;
    this.ivMedicationIcon = ivMedicationIcon;
    this.tvMedicineName = tvMedicineName;
    this.tvMedicineTime = tvMedicineTime;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListMedicationReminderItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListMedicationReminderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent without attaching lets it supply layout params while inflate still returns
    // the new root. addView then attaches the root if asked, which requires a non-null parent.
    View root = inflater.inflate(R.layout.list_medication_reminder_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListMedicationReminderItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in id.
    int id;
    missingId: {
      id = R.id.ivMedicationIcon;
      ImageView ivMedicationIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivMedicationIcon == null) {
        break missingId;
      }

      id = R.id.tvMedicineName;
      TextView tvMedicineName = ViewBindings.findChildViewById(rootView, id);
      if (tvMedicineName == null) {
        break missingId;
      }

      id = R.id.tvMedicineTime;
      TextView tvMedicineTime = ViewBindings.findChildViewById(rootView, id);
      if (tvMedicineTime == null) {
        break missingId;
      }

      return new ListMedicationReminderItemBinding((RelativeLayout) rootView, ivMedicationIcon,
          tvMedicineName, tvMedicineTime);
    }
    // id is whichever lookup broke out, e.g. R.id.tvMedicineTime when only that view is missing,
    // and it is turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
