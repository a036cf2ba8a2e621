/*
 * Wraps the maps screen layout in a holder exposing its three image buttons, for calling, the
 * current location and navigation. inflate creates the LinearLayout tree and passes it to bind.
 * bind finds each button below the root in that fixed order and builds the holder only if all
 * three exist. Otherwise it throws, naming the first id that was not found.
 */
package com.belvara.medcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvara.medcare.R;

public final class ActivityMapsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton bCall;

  @NonNull
  public final ImageButton bCurrentLoc;

  @NonNull
  public final ImageButton bNavigate;

  /**
   * Private, so the buttons are always set together by bind and are never null.
   */
  private ActivityMapsBinding(@NonNull LinearLayout rootView, @NonNull ImageButton bCall,
      @NonNull ImageButton bCurrentLoc, @NonNull ImageButton bNavigate) {
    this.rootView = rootView;
    this.bCall = bCall;
    this.bCurrentLoc = bCurrentLoc;
    this.bNavigate = bNavigate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMapsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMapsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false during inflation so the parent only lends layout params, and addView
    // attaches afterwards; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_maps, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the layout's LinearLayout root, or the final cast fails after the lookups
   * have passed.
   */
  @NonNull
  public static ActivityMapsBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the id that was not found.
    int id;
    // A null lookup breaks to the throw with id holding that lookup. If bCall and bNavigate are
    // both missing, bCall is reported.
    missingId: {
      id = R.id.bCall;
      ImageButton bCall = ViewBindings.findChildViewById(rootView, id);
      if (bCall == null) {
        break missingId;
      }

      id = R.id.bCurrentLoc;
      ImageButton bCurrentLoc = ViewBindings.findChildViewById(rootView, id);
      if (bCurrentLoc == null) {
        break missingId;
      }

      id = R.id.bNavigate;
      ImageButton bNavigate = ViewBindings.findChildViewById(rootView, id);
      if (bNavigate == null) {
        break missingId;
      }

      // Only reached when all three lookups returned non-null views.
      return new ActivityMapsBinding((LinearLayout) rootView, bCall, bCurrentLoc, bNavigate);
    }
    // getResourceName converts the id into its named package:type/name form for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
