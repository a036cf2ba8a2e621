/*
 * Binds the activity_scan_qractivity layout: a ConstraintLayout root holding a camera FrameLayout
 * and an included toolbar layout. bind resolves both ids, wraps the included toolbar in its own
 * AppToolbarBinding, and throws with the resource name of the first id that is not found.
 */
package com.belvara.medcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvara.medcare.R;

public final class ActivityScanQractivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout layoutCamera;

  /**
   * A nested binding for the included toolbar layout rather than a plain view; the toolbar's
   * children are reached through this object.
   */
  @NonNull
  public final AppToolbarBinding mainToolbar;

  private ActivityScanQractivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout layoutCamera, @NonNull AppToolbarBinding mainToolbar) {
    this.rootView = rootView;
    this.layoutCamera = layoutCamera;
    this.mainToolbar = mainToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityScanQractivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScanQractivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; attachToParent triggers addView below, which requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_scan_qractivity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityScanQractivityBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one breaks out to the error below.
    int id;
    missingId: {
      id = R.id.layout_camera;
      FrameLayout layoutCamera = ViewBindings.findChildViewById(rootView, id);
      if (layoutCamera == null) {
        break missingId;
      }

      id = R.id.main_toolbar;
      // Fetched as a plain View because it is the root of an included layout, not a widget this
      // class types directly.
      View mainToolbar = ViewBindings.findChildViewById(rootView, id);
      if (mainToolbar == null) {
        break missingId;
      }
      // Built only after the null check, so AppToolbarBinding.bind always receives a found view;
      // any failure inside it propagates from that call.
      AppToolbarBinding binding_mainToolbar = AppToolbarBinding.bind(mainToolbar);

      return new ActivityScanQractivityBinding((ConstraintLayout) rootView, layoutCamera,
          binding_mainToolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
