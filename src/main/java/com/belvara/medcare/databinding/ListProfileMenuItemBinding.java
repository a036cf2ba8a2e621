/*
 * Binds the list_profile_menu_item layout, a RelativeLayout root with two image views and a text
 * view. inflate builds the tree and passes its root to bind. bind looks up the views by their
 * snake_case resource ids and throws on the first absent one. layoutMenu is not a child view: it
 * is the root itself.
 */
package com.belvara.medcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvara.medcare.R;

public final class ListProfileMenuItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivChevronRightIcon;

  @NonNull
  public final ImageView ivProfileMenuIcon;

  /**
   * Holds the same object as rootView, so getRoot and layoutMenu reach one view, and a change made
   * through either affects the row's root.
   */
  @NonNull
  public final RelativeLayout layoutMenu;

  @NonNull
  public final TextView tvProfileMenuTitle;

  private ListProfileMenuItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivChevronRightIcon, @NonNull ImageView ivProfileMenuIcon,
      @NonNull RelativeLayout layoutMenu, @NonNull TextView tvProfileMenuTitle) {
    this.rootView = rootView;
    this.ivChevronRightIcon = ivChevronRightIcon;
    this.ivProfileMenuIcon = ivProfileMenuIcon;
    this.layoutMenu = layoutMenu;
    this.tvProfileMenuTitle = tvProfileMenuTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListProfileMenuItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListProfileMenuItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; addView attaches when asked, so root stays the returned
    // view, and parent must then be non-null.
    View root = inflater.inflate(R.layout.list_profile_menu_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListProfileMenuItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in id.
    int id;
    missingId: {
      id = R.id.iv_chevron_right_icon;
      ImageView ivChevronRightIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivChevronRightIcon == null) {
        break missingId;
      }

      id = R.id.iv_profile_menu_icon;
      ImageView ivProfileMenuIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivProfileMenuIcon == null) {
        break missingId;
      }

      // No lookup is made for layoutMenu, so this step never breaks out of the block. If the root
      // is not a RelativeLayout, a ClassCastException is thrown here instead of the missing-view
      // error.
      RelativeLayout layoutMenu = (RelativeLayout) rootView;

      id = R.id.tv_profile_menu_title;
      TextView tvProfileMenuTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvProfileMenuTitle == null) {
        break missingId;
      }

      return new ListProfileMenuItemBinding((RelativeLayout) rootView, ivChevronRightIcon,
          ivProfileMenuIcon, layoutMenu, tvProfileMenuTitle);
    }
    // id names the lookup that failed, e.g. R.id.tv_profile_menu_title when only the title is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
