/*
 * Inflates or wraps the dialog_filter_nearme_hospital layout and exposes its one ListView beneath
 * a ConstraintLayout root. The inflate overloads hand the new root to bind, which resolves the
 * list by id or throws with its resource name.
 */
package com.belvara.medcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvara.medcare.R;

public final class DialogFilterNearmeHospitalBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ListView lvFilter;

  private DialogFilterNearmeHospitalBinding(@NonNull ConstraintLayout rootView,
      @NonNull ListView lvFilter) {
    this.rootView = rootView;
    this.lvFilter = lvFilter;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFilterNearmeHospitalBinding inflate(@NonNull LayoutInflater inflater) {
    // Yields a detached root; the caller must attach or show getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFilterNearmeHospitalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced off here so the returned view is the layout's ConstraintLayout, which the
    // cast in bind relies on.
    View root = inflater.inflate(R.layout.dialog_filter_nearme_hospital, parent, false);
    // Needs a non-null parent whenever the flag is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFilterNearmeHospitalBinding bind(@NonNull View rootView) {
    int id;
    // With a single required child, the only way out of this block by break is a missing lvFilter,
    // so the error always names that id.
    missingId: {
      id = R.id.lvFilter;
      ListView lvFilter = ViewBindings.findChildViewById(rootView, id);
      if (lvFilter == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is anything other than a ConstraintLayout.
      return new DialogFilterNearmeHospitalBinding((ConstraintLayout) rootView, lvFilter);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
