/*
 * Wraps one inflated navigation menu row whose root is a card, giving typed references to its
 * icon, menu name text and grey divider view. The cvSubmenu field is the root card itself, so bind
 * searches only for the three children and throws on the first one missing. The two inflate
 * overloads both end in bind.
 */
package com.belvara.medcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvara.medcare.R;
import com.google.android.material.card.MaterialCardView;

public final class LayoutNavigationMenuChildBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * Refers to the same card as rootView and getRoot, not a separate child.
   */
  @NonNull
  public final MaterialCardView cvSubmenu;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView tvMenuName;

  @NonNull
  public final View viewGreyLine;

  private LayoutNavigationMenuChildBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView cvSubmenu, @NonNull ImageView ivIcon, @NonNull TextView tvMenuName,
      @NonNull View viewGreyLine) {
    this.rootView = rootView;
    this.cvSubmenu = cvSubmenu;
    this.ivIcon = ivIcon;
    this.tvMenuName = tvMenuName;
    this.viewGreyLine = viewGreyLine;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  /**
   * Without a parent the row's root gets no container layout params, and the caller must add it
   * somewhere.
   */
  @NonNull
  public static LayoutNavigationMenuChildBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNavigationMenuChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done separately so bind always receives the row's own root card.
    View root = inflater.inflate(R.layout.layout_navigation_menu_child, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNavigationMenuChildBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Taken from the root without a lookup, so it cannot cause a missing-id failure; a root that
      // is not a MaterialCardView throws a ClassCastException here, before any child is searched.
      MaterialCardView cvSubmenu = (MaterialCardView) rootView;

      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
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

      return new LayoutNavigationMenuChildBinding((MaterialCardView) rootView, cvSubmenu, ivIcon,
          tvMenuName, viewGreyLine);
    }
    // Only reached after a break, with id holding the child id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
