/*
 * Exposes the views of R.layout.list_custom_reminder: a LinearLayout root holding a ToggleButton,
 * a TextView and a RelativeLayout. bind resolves the three ids in a fixed order and returns a
 * filled binding or throws on the first missing one. The two inflate methods differ only in
 * whether a parent supplies layout parameters and receives the new root. After bind returns, the
 * fields keep pointing at the same view objects.
 */
package com.belvara.medcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvara.medcare.R;
import com.belvara.xdesign.togglebutton.ToggleButton;

public final class ListCustomReminderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared with the ToggleButton type, so the view found at R.id.sw_customreminder must be that
   * class or the assignment in bind fails.
   */
  @NonNull
  public final ToggleButton swCustomreminder;

  @NonNull
  public final TextView txtRpeat;

  @NonNull
  public final RelativeLayout wrapperSwitch;

  private ListCustomReminderBinding(@NonNull LinearLayout rootView,
      @NonNull ToggleButton swCustomreminder, @NonNull TextView txtRpeat,
      @NonNull RelativeLayout wrapperSwitch) {
    this.rootView = rootView;
    this.swCustomreminder = swCustomreminder;
    this.txtRpeat = txtRpeat;
    this.wrapperSwitch = wrapperSwitch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListCustomReminderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and returns an unattached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListCustomReminderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToParent false keeps layout parameters while still returning
    // the layout's own root.
    View root = inflater.inflate(R.layout.list_custom_reminder, parent, false);
    if (attachToParent) {
      // Attaches after inflation; the parent must be non-null on this path.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListCustomReminderBinding bind(@NonNull View rootView) {
    // Breaks out at the first required view that is missing.
    int id;
    missingId: {
      // The first of three lookups; when several ids are missing the earliest one in this order is
      // reported.
      id = R.id.sw_customreminder;
      ToggleButton swCustomreminder = ViewBindings.findChildViewById(rootView, id);
      if (swCustomreminder == null) {
        break missingId;
      }

      id = R.id.txtRpeat;
      TextView txtRpeat = ViewBindings.findChildViewById(rootView, id);
      if (txtRpeat == null) {
        break missingId;
      }

      // The last lookup; success here means all three children exist.
      id = R.id.wrapperSwitch;
      RelativeLayout wrapperSwitch = ViewBindings.findChildViewById(rootView, id);
      if (wrapperSwitch == null) {
        break missingId;
      }

      // rootView must be a LinearLayout for this cast to succeed.
      return new ListCustomReminderBinding((LinearLayout) rootView, swCustomreminder, txtRpeat,
          wrapperSwitch);
    }
    // getResourceName turns the failing id into its full resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
