/*
 * Gives typed access to the wellness reminder row: a LinearLayout root with one ImageView and four
 * TextViews. inflate builds the view from the layout and passes it to bind. bind finds each child
 * by id and stops at the first absent one, throwing a NullPointerException with its resource name.
 * Otherwise it hands all five to the private constructor.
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

/**
 * A view binding for {@code R.layout.list_wellness_reminder_item}.
 */
public final class ListWellnessReminderItemBinding implements ViewBinding {
    /**
     * Returned by getRoot. It must be a LinearLayout because bind casts the supplied root to that
     * type.
     */
    @NonNull private final LinearLayout rootView;

  @NonNull public final ImageView ivWellness;

  @NonNull public final TextView tvActivityComma;

  @NonNull public final TextView tvActivityLocation;

  @NonNull public final TextView tvActivityName;

  @NonNull public final TextView tvActivityTime;

  private ListWellnessReminderItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivWellness, @NonNull TextView tvActivityComma,
      @NonNull TextView tvActivityLocation, @NonNull TextView tvActivityName,
      @NonNull TextView tvActivityTime) {
    this.rootView = rootView;
    this.ivWellness = ivWellness;
    this.tvActivityComma = tvActivityComma;
    this.tvActivityLocation = tvActivityLocation;
    this.tvActivityName = tvActivityName;
    this.tvActivityTime = tvActivityTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListWellnessReminderItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating without a parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListWellnessReminderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here. addView below performs the attach, so
    // passing attachToParent as true with a null parent throws.
    View root = inflater.inflate(R.layout.list_wellness_reminder_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListWellnessReminderItemBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.ivWellness;
      ImageView ivWellness = ViewBindings.findChildViewById(rootView, id);
      if (ivWellness == null) {
        break missingId;
      }

      id = R.id.tvActivityComma;
      TextView tvActivityComma = ViewBindings.findChildViewById(rootView, id);
      if (tvActivityComma == null) {
        break missingId;
      }

      id = R.id.tvActivityLocation;
      TextView tvActivityLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvActivityLocation == null) {
        break missingId;
      }

      id = R.id.tvActivityName;
      TextView tvActivityName = ViewBindings.findChildViewById(rootView, id);
      if (tvActivityName == null) {
        break missingId;
      }

      id = R.id.tvActivityTime;
      TextView tvActivityTime = ViewBindings.findChildViewById(rootView, id);
      if (tvActivityTime == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order, which matches the lookup order.
      // Swapping two of the TextView arguments would still compile but would bind the wrong views
      // to the fields.
      return new ListWellnessReminderItemBinding((LinearLayout) rootView, ivWellness,
          tvActivityComma, tvActivityLocation, tvActivityName, tvActivityTime);
    }
    // Runs only when a lookup broke out of the block; id then holds the failing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
