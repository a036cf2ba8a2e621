/*
 * Binds the workout row, a LinearLayout holding one ImageView and one TextView, to two public
 * final fields. inflate creates the view and passes it to bind. bind looks up both children and
 * throws a NullPointerException naming whichever is missing first, checking ivWorkout before
 * tvWorkout.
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
 * A view binding for {@code R.layout.list_workout}.
 */
public final class ListWorkoutBinding implements ViewBinding {
    /**
     * Exposed via getRoot. bind requires the root view to be a LinearLayout.
     */
    @NonNull private final LinearLayout rootView;

  @NonNull public final ImageView ivWorkout;

  @NonNull public final TextView tvWorkout;

  private ListWorkoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivWorkout,
      @NonNull TextView tvWorkout) {
    this.rootView = rootView;
    this.ivWorkout = ivWorkout;
    this.tvWorkout = tvWorkout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListWorkoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListWorkoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the returned view is the row itself. The optional addView
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.list_workout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListWorkoutBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.ivWorkout;
      ImageView ivWorkout = ViewBindings.findChildViewById(rootView, id);
      if (ivWorkout == null) {
        break missingId;
      }

      id = R.id.tvWorkout;
      TextView tvWorkout = ViewBindings.findChildViewById(rootView, id);
      if (tvWorkout == null) {
        break missingId;
      }

      // Reached only after both lookups return non-null, so both fields are set.
      return new ListWorkoutBinding((LinearLayout) rootView, ivWorkout, tvWorkout);
    }
    // For example, if only tvWorkout is missing, id was last set to R.id.tvWorkout and its name
    // appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
