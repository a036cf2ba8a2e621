/*
 * Holds the LinearLayout root of R.layout.list_child_detail together with an ImageView and a
 * TextView found inside it. inflate creates the tree and hands it to bind, which checks both ids
 * before building an instance. Fields never change after construction.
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

public final class ListChildDetailBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same view that was passed to bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivWorkout;

  @NonNull
  public final TextView tvWorkout;

  private ListChildDetailBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivWorkout,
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
  public static ListChildDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the caller is responsible for placing getRoot into a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListChildDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; attachment, if wanted, happens in the next step through addView.
    View root = inflater.inflate(R.layout.list_child_detail, parent, false);
    if (attachToParent) {
      // parent is only dereferenced here, which throws NullPointerException when attachToParent is
      // true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListChildDetailBinding bind(@NonNull View rootView) {
    // Breaks out at the first required view that is missing.
    int id;
    missingId: {
      // Each lookup searches the root's descendants and yields null when the id is absent, which
      // triggers the break below.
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

      // Casts the root to LinearLayout; a different root type throws ClassCastException after both
      // lookups pass.
      return new ListChildDetailBinding((LinearLayout) rootView, ivWorkout, tvWorkout);
    }
    // id is R.id.ivWorkout or R.id.tvWorkout, whichever lookup failed first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
