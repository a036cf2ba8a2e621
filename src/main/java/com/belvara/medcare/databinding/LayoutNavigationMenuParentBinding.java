/*
 * Gives typed access to the views of R.layout.layout_navigation_menu_parent: a LinearLayout root
 * holding an ImageView, a RecyclerView, a TextView and a plain View. Both inflate overloads end in
 * bind, and bind is the only caller of the private constructor, so every instance has passed
 * bind's lookups and its public fields are all set. Callers either let these factories inflate the
 * layout or hand an already inflated root to bind, then read the fields and getRoot.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvara.medcare.R;

public final class LayoutNavigationMenuParentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivArrowDropdown;

  @NonNull
  public final RecyclerView rcSubmenu;

  @NonNull
  public final TextView tvMenuName;

  @NonNull
  public final View viewGreyLine;

  private LayoutNavigationMenuParentBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivArrowDropdown, @NonNull RecyclerView rcSubmenu,
      @NonNull TextView tvMenuName, @NonNull View viewGreyLine) {
    this.rootView = rootView;
    this.ivArrowDropdown = ivArrowDropdown;
    this.rcSubmenu = rcSubmenu;
    this.tvMenuName = tvMenuName;
    this.viewGreyLine = viewGreyLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNavigationMenuParentBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the root gets no layout parameters from a container and is not
    // attached to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNavigationMenuParentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the layout root itself rather than
    // the parent; a non-null parent still supplies layout parameters for that root.
    View root = inflater.inflate(R.layout.layout_navigation_menu_parent, parent, false);
    if (attachToParent) {
      // With attachToParent true and a null parent this call is made on null and throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNavigationMenuParentBinding bind(@NonNull View rootView) {
    // Breaks out at the first required view that is missing.
    int id;
    missingId: {
      id = R.id.iv_arrow_dropdown;
      // ViewBindings.findChildViewById searches the root's children and their descendants, not the
      // root itself, and returns null on no match.
      ImageView ivArrowDropdown = ViewBindings.findChildViewById(rootView, id);
      if (ivArrowDropdown == null) {
        break missingId;
      }

      id = R.id.rc_submenu;
      RecyclerView rcSubmenu = ViewBindings.findChildViewById(rootView, id);
      if (rcSubmenu == null) {
        break missingId;
      }

      id = R.id.tv_menu_name;
      TextView tvMenuName = ViewBindings.findChildViewById(rootView, id);
      if (tvMenuName == null) {
        break missingId;
      }

      id = R.id.view_grey_line;
      View viewGreyLine = ViewBindings.findChildViewById(rootView, id);
      if (viewGreyLine == null) {
        break missingId;
      }

      // Throws ClassCastException if bind is handed a root that is not a LinearLayout.
      return new LayoutNavigationMenuParentBinding((LinearLayout) rootView, ivArrowDropdown,
          rcSubmenu, tvMenuName, viewGreyLine);
    }
    // id still holds the lookup that failed; with the arrow found but no RecyclerView it is
    // R.id.rc_submenu, and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
