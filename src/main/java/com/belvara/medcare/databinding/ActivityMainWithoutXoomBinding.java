/*
 * Wraps the main layout variant without the embedded menu view in a holder for its app bar,
 * toolbar and title, content areas, tab strip, floating menu and included navigation bar. inflate
 * creates the tree and hands its DrawerLayout root to bind. bind looks up each child below the
 * root in a fixed order and casts the root for the drawer field. It turns the included navigation
 * bar into its own nested holder. The first missing id stops construction with an exception.
 */
package com.belvara.medcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvara.medcare.R;
import com.belvara.xdesign.DynamicTab;
import com.belvara.xdesign.XFABMenu;
import com.google.android.material.appbar.AppBarLayout;

public final class ActivityMainWithoutXoomBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final AppBarLayout activityMainAppbarlayout;

  @NonNull
  public final Toolbar activityMainToolbar;

  @NonNull
  public final TextView activityMainToolbarTitle;

  /**
   * The same object as the private root, set by cast in bind, so drawerLayout and getRoot() always
   * match.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final DynamicTab dynamicTab;

  @NonNull
  public final FrameLayout frameContainer;

  /**
   * The included navigation bar is exposed as its own holder, so its children are reached through
   * this field rather than directly.
   */
  @NonNull
  public final LayoutCustomNavigationBarBinding layoutCustomNav;

  @NonNull
  public final LinearLayout mainActivityContentId;

  @NonNull
  public final LinearLayout wrapperBottomMenu;

  @NonNull
  public final FrameLayout wrapperDynamicTab;

  @NonNull
  public final XFABMenu xfab;

  /**
   * Private; only bind constructs instances, after all lookups and the nested bind have completed.
   */
  private ActivityMainWithoutXoomBinding(@NonNull DrawerLayout rootView,
      @NonNull AppBarLayout activityMainAppbarlayout, @NonNull Toolbar activityMainToolbar,
      @NonNull TextView activityMainToolbarTitle, @NonNull DrawerLayout drawerLayout,
      @NonNull DynamicTab dynamicTab, @NonNull FrameLayout frameContainer,
      @NonNull LayoutCustomNavigationBarBinding layoutCustomNav,
      @NonNull LinearLayout mainActivityContentId, @NonNull LinearLayout wrapperBottomMenu,
      @NonNull FrameLayout wrapperDynamicTab, @NonNull XFABMenu xfab) {
    this.rootView = rootView;
    this.activityMainAppbarlayout = activityMainAppbarlayout;
    this.activityMainToolbar = activityMainToolbar;
    this.activityMainToolbarTitle = activityMainToolbarTitle;
    this.drawerLayout = drawerLayout;
    this.dynamicTab = dynamicTab;
    this.frameContainer = frameContainer;
    this.layoutCustomNav = layoutCustomNav;
    this.mainActivityContentId = mainActivityContentId;
    this.wrapperBottomMenu = wrapperBottomMenu;
    this.wrapperDynamicTab = wrapperDynamicTab;
    this.xfab = xfab;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainWithoutXoomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainWithoutXoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false during inflation, so the parent only provides layout params and
    // addView does the one attachment. attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_main_without_xoom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a DrawerLayout, because it is cast both for drawerLayout and for the
   * constructor's root argument.
   */
  @NonNull
  public static ActivityMainWithoutXoomBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the id that was not found.
    int id;
    // Breaking out of this block skips the return and reaches the throw, with id set to the failed
    // lookup.
    missingId: {
      // Lookups follow field order, so with both activity_main_toolbar and xfab missing, the
      // message names activity_main_toolbar.
      id = R.id.activity_main_appbarlayout;
      AppBarLayout activityMainAppbarlayout = ViewBindings.findChildViewById(rootView, id);
      if (activityMainAppbarlayout == null) {
        break missingId;
      }

      id = R.id.activity_main_toolbar;
      Toolbar activityMainToolbar = ViewBindings.findChildViewById(rootView, id);
      if (activityMainToolbar == null) {
        break missingId;
      }

      id = R.id.activity_main_toolbar_title;
      TextView activityMainToolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (activityMainToolbarTitle == null) {
        break missingId;
      }

      // The root is not searched by findChildViewById, so the drawer is obtained by cast; id still
      // holds the previous lookup, which is harmless because no break follows here.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.dynamicTab;
      DynamicTab dynamicTab = ViewBindings.findChildViewById(rootView, id);
      if (dynamicTab == null) {
        break missingId;
      }

      id = R.id.frame_container;
      FrameLayout frameContainer = ViewBindings.findChildViewById(rootView, id);
      if (frameContainer == null) {
        break missingId;
      }

      id = R.id.layout_custom_nav;
      // Typed as a plain View, because the include's own root type is resolved by the nested bind.
      View layoutCustomNav = ViewBindings.findChildViewById(rootView, id);
      if (layoutCustomNav == null) {
        break missingId;
      }
      // The nested bind runs only after this include was found; its own outcome depends on
      // LayoutCustomNavigationBarBinding.
      LayoutCustomNavigationBarBinding binding_layoutCustomNav = LayoutCustomNavigationBarBinding.bind(layoutCustomNav);

      id = R.id.main_activity_content_id;
      LinearLayout mainActivityContentId = ViewBindings.findChildViewById(rootView, id);
      if (mainActivityContentId == null) {
        break missingId;
      }

      id = R.id.wrapperBottomMenu;
      LinearLayout wrapperBottomMenu = ViewBindings.findChildViewById(rootView, id);
      if (wrapperBottomMenu == null) {
        break missingId;
      }

      id = R.id.wrapper_dynamicTab;
      FrameLayout wrapperDynamicTab = ViewBindings.findChildViewById(rootView, id);
      if (wrapperDynamicTab == null) {
        break missingId;
      }

      id = R.id.xfab;
      XFABMenu xfab = ViewBindings.findChildViewById(rootView, id);
      if (xfab == null) {
        break missingId;
      }

      return new ActivityMainWithoutXoomBinding((DrawerLayout) rootView, activityMainAppbarlayout,
          activityMainToolbar, activityMainToolbarTitle, drawerLayout, dynamicTab, frameContainer,
          binding_layoutCustomNav, mainActivityContentId, wrapperBottomMenu, wrapperDynamicTab,
          xfab);
    }
    // The message gives the full resource name of the id that failed, not its integer value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
