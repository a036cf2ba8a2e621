/*
 * Binds the item_add_time_reminder layout, a LinearLayout root holding an EditText and an
 * ImageView. inflate creates the tree and passes its root to bind. bind needs etAddTime and then
 * ivRemove, and throws with the name of the first one missing.
 */
package com.belvara.medcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvara.medcare.R;

public final class ItemAddTimeReminderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etAddTime;

  @NonNull
  public final ImageView ivRemove;

  /**
   * Private, so bindings come only from bind, which passes a found, non-null view for every field.
   */
  private ItemAddTimeReminderBinding(@NonNull LinearLayout rootView, @NonNull EditText etAddTime,
      @NonNull ImageView ivRemove) {
    this.rootView = rootView;
    this.etAddTime = etAddTime;
    this.ivRemove = ivRemove;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAddTimeReminderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAddTimeReminderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater give the root layout params for that parent. The false flag
    // keeps the returned view the root itself rather than the parent.
    View root = inflater.inflate(R.layout.item_add_time_reminder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAddTimeReminderBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.etAddTime;
      EditText etAddTime = ViewBindings.findChildViewById(rootView, id);
      if (etAddTime == null) {
        break missingId;
      }

      // Reached only when etAddTime was found; if both views are missing, the message names
      // etAddTime.
      id = R.id.ivRemove;
      ImageView ivRemove = ViewBindings.findChildViewById(rootView, id);
      if (ivRemove == null) {
        break missingId;
      }

      return new ItemAddTimeReminderBinding((LinearLayout) rootView, etAddTime, ivRemove);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
