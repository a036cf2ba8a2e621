/*
 * Gives typed access to the views of the medication reminder layout. inflate builds the view tree
 * from R.layout.content_medication_reminder and hands it to bind. bind finds each required child
 * by id and returns a binding whose public fields hold those views. bind can also be called
 * directly on a tree that already exists. Every field is final and set once in the private
 * constructor, so a binding never changes after it is made. If any required view is absent, bind
 * throws rather than returning a partial binding.
 */
package com.belvara.medcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvara.medcare.R;
import com.belvara.xdesign.togglebutton.ToggleButton;
import com.belvara.xoom.ccontrols.CircleImageView;
import com.belvara.xoom.ccontrols.ExpandableHeightListView;

/**
 * A binding is only a bundle of references: it holds no listeners or state beyond its 16 final
 * fields. Reading a field costs no lookup, because bind did every search up front.
 */
public final class ContentMedicationReminderBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot; it is the very View passed to bind, cast to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnAddTime;

  @NonNull
  public final EditText etDuration;

  @NonNull
  public final EditText etMedicineName;

  @NonNull
  public final EditText etStartDate;

  @NonNull
  public final CircleImageView ivMedicationImage;

  @NonNull
  public final LinearLayout llRepeat;

  /**
   * Typed as the ExpandableHeightListView imported from com.belvara.xoom.ccontrols. The view with
   * id lvAddTime must be that class or a subclass, or the assignment in bind fails with
   * ClassCastException.
   */
  @NonNull
  public final ExpandableHeightListView lvAddTime;

  @NonNull
  public final RadioButton rbDaysInterval;

  @NonNull
  public final RadioButton rbEveryDay;

  @NonNull
  public final RadioButton rbSpesificDays;

  /**
   * This is the ToggleButton from com.belvara.xdesign.togglebutton, not
   * android.widget.ToggleButton. A layout that declares the platform widget under id sRepeat would
   * fail the cast in bind.
   */
  @NonNull
  public final ToggleButton sRepeat;

  @NonNull
  public final TextView tvDays;

  @NonNull
  public final TextView tvDaysInterval;

  @NonNull
  public final TextView tvSpesificDays;

  @NonNull
  public final TextView tvSwitch;

  /**
   * Private, so bind is the only source of instances, and every argument has already passed bind's
   * null check.
   */
  private ContentMedicationReminderBinding(@NonNull LinearLayout rootView, @NonNull Button btnAddTime,
      @NonNull EditText etDuration, @NonNull EditText etMedicineName, @NonNull EditText etStartDate,
      @NonNull CircleImageView ivMedicationImage, @NonNull LinearLayout llRepeat,
      @NonNull ExpandableHeightListView lvAddTime, @NonNull RadioButton rbDaysInterval,
      @NonNull RadioButton rbEveryDay, @NonNull RadioButton rbSpesificDays,
      @NonNull ToggleButton sRepeat, @NonNull TextView tvDays, @NonNull TextView tvDaysInterval,
      @NonNull TextView tvSpesificDays, @NonNull TextView tvSwitch) {
    this.rootView = rootView;
    this.btnAddTime = btnAddTime;
    this.etDuration = etDuration;
    this.etMedicineName = etMedicineName;
    this.etStartDate = etStartDate;
    this.ivMedicationImage = ivMedicationImage;
    this.llRepeat = llRepeat;
    this.lvAddTime = lvAddTime;
    this.rbDaysInterval = rbDaysInterval;
    this.rbEveryDay = rbEveryDay;
    this.rbSpesificDays = rbSpesificDays;
    this.sRepeat = sRepeat;
    this.tvDays = tvDays;
    this.tvDaysInterval = tvDaysInterval;
    this.tvSpesificDays = tvSpesificDays;
    this.tvSwitch = tvSwitch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentMedicationReminderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentMedicationReminderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here: parent only supplies layout parameters for the root. With
    // true, LayoutInflater would return parent instead of the root, and bind would search from the
    // wrong view; attaching is done by addView below instead.
    View root = inflater.inflate(R.layout.content_medication_reminder, parent, false);
    // parent must be non-null whenever attachToParent is true, otherwise this call throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentMedicationReminderBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.btnAddTime;
      Button btnAddTime = ViewBindings.findChildViewById(rootView, id);
      if (btnAddTime == null) {
        break missingId;
      }

      id = R.id.etDuration;
      EditText etDuration = ViewBindings.findChildViewById(rootView, id);
      if (etDuration == null) {
        break missingId;
      }

      id = R.id.etMedicineName;
      EditText etMedicineName = ViewBindings.findChildViewById(rootView, id);
      if (etMedicineName == null) {
        break missingId;
      }

      id = R.id.etStartDate;
      EditText etStartDate = ViewBindings.findChildViewById(rootView, id);
      if (etStartDate == null) {
        break missingId;
      }

      id = R.id.ivMedicationImage;
      CircleImageView ivMedicationImage = ViewBindings.findChildViewById(rootView, id);
      if (ivMedicationImage == null) {
        break missingId;
      }

      id = R.id.llRepeat;
      LinearLayout llRepeat = ViewBindings.findChildViewById(rootView, id);
      if (llRepeat == null) {
        break missingId;
      }

      id = R.id.lvAddTime;
      ExpandableHeightListView lvAddTime = ViewBindings.findChildViewById(rootView, id);
      if (lvAddTime == null) {
        break missingId;
      }

      id = R.id.rbDaysInterval;
      RadioButton rbDaysInterval = ViewBindings.findChildViewById(rootView, id);
      if (rbDaysInterval == null) {
        break missingId;
      }

      id = R.id.rbEveryDay;
      RadioButton rbEveryDay = ViewBindings.findChildViewById(rootView, id);
      if (rbEveryDay == null) {
        break missingId;
      }

      id = R.id.rbSpesificDays;
      RadioButton rbSpesificDays = ViewBindings.findChildViewById(rootView, id);
      if (rbSpesificDays == null) {
        break missingId;
      }

      id = R.id.sRepeat;
      ToggleButton sRepeat = ViewBindings.findChildViewById(rootView, id);
      if (sRepeat == null) {
        break missingId;
      }

      id = R.id.tvDays;
      TextView tvDays = ViewBindings.findChildViewById(rootView, id);
      if (tvDays == null) {
        break missingId;
      }

      id = R.id.tvDaysInterval;
      TextView tvDaysInterval = ViewBindings.findChildViewById(rootView, id);
      if (tvDaysInterval == null) {
        break missingId;
      }

      id = R.id.tvSpesificDays;
      TextView tvSpesificDays = ViewBindings.findChildViewById(rootView, id);
      if (tvSpesificDays == null) {
        break missingId;
      }

      id = R.id.tvSwitch;
      TextView tvSwitch = ViewBindings.findChildViewById(rootView, id);
      if (tvSwitch == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout, even when every child was
      // found.
      return new ContentMedicationReminderBinding((LinearLayout) rootView, btnAddTime, etDuration,
          etMedicineName, etStartDate, ivMedicationImage, llRepeat, lvAddTime, rbDaysInterval,
          rbEveryDay, rbSpesificDays, sRepeat, tvDays, tvDaysInterval, tvSpesificDays, tvSwitch);
    }
    // Reached only through a break, so id still holds the missing view's id. The name has the form
    // package:id/entry, e.g. "com.belvara.medcare:id/etDuration".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
