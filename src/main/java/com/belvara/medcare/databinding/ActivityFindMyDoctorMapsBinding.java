/*
 * Inflates the layout, then bind looks up its required children by id; every inflate path ends in
 * bind. The toolbar child is bound in turn through AppToolbarBinding, which checks its own views.
 * A missing id makes bind throw a NullPointerException that names the resource, so no binding is
 * ever returned with a null field.
 */
package com.belvara.medcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.belvara.medcare.R;

/**
 * Holds the views of R.layout.activity_find_my_doctor_maps that its screen uses, with a ConstraintLayout root.
 */
public final class ActivityFindMyDoctorMapsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppToolbarBinding mainToolbar;

  private ActivityFindMyDoctorMapsBinding(@NonNull ConstraintLayout rootView, @NonNull AppToolbarBinding mainToolbar) {
    this.rootView = rootView;
    this.mainToolbar = mainToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFindMyDoctorMapsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFindMyDoctorMapsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false and adds the view by hand, so parent must not be null when
    // attachToParent is true, or addView throws.
    View root = inflater.inflate(R.layout.activity_find_my_doctor_maps, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFindMyDoctorMapsBinding bind(@NonNull View rootView) {
    int id;
    // In this labeled block each failed lookup breaks out with id still holding the missing id.
    // The lines after the block turn that id into a name for the error.
    missingId: {
      id = R.id.main_toolbar;
      View mainToolbar = ViewBindings.findChildViewById(rootView, id);
      if (mainToolbar == null) {
        break missingId;
      }
      AppToolbarBinding binding_mainToolbar = AppToolbarBinding.bind(mainToolbar);

      // The cast assumes the root of the layout is a ConstraintLayout; binding any other view type
      // throws ClassCastException.
      return new ActivityFindMyDoctorMapsBinding((ConstraintLayout) rootView, binding_mainToolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
