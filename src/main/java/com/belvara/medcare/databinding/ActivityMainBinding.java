/*
 * Wraps the main layout, whose root is a DrawerLayout, in a holder with public fields for the
 * toolbar, content frame, tab strip, bottom menu, floating menu and drawer list. inflate creates
 * the tree and passes it to bind. bind finds each child below the root by id in a fixed order. The
 * drawer itself is taken from the root by cast rather than looked up. Any missing child aborts
 * construction with an exception naming its id.
 */
package com.belvara.medcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvara.medcare.R;
import com.belvara.xdesign.DynamicTab;
import com.belvara.xdesign.XFABMenu;
import com.belvara.xdesign.XNDFrameLayout;
import com.belvara.xoom.ctemplate.XMenuItemView;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final DynamicTab dynamicTab;

  @NonNull
  public final FrameLayout frameContainer;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final LinearLayout wrapperBottomMenu;

  @NonNull
  public final FrameLayout wrapperDynamicTab;

  @NonNull
  public final XFABMenu xfab;

  /**
   * Declared as a plain View, so any widget class carrying this id satisfies the lookup.
   */
  @NonNull
  public final View xfabViewToggle;

  @NonNull
  public final XMenuItemView xmiv;

  /**
   * Refers to the same object as the private root, so xndDL and getRoot() are interchangeable.
   */
  @NonNull
  public final DrawerLayout xndDL;

  @NonNull
  public final XNDFrameLayout xndFL;

  @NonNull
  public final RecyclerView xndRV;

  /**
   * Private; bind is the only caller, and it supplies the root twice, once as rootView and once as
   * xndDL.
   */
  private ActivityMainBinding(@NonNull DrawerLayout rootView, @NonNull DynamicTab dynamicTab,
      @NonNull FrameLayout frameContainer, @NonNull Toolbar toolbar,
      @NonNull LinearLayout wrapperBottomMenu, @NonNull FrameLayout wrapperDynamicTab,
      @NonNull XFABMenu xfab, @NonNull View xfabViewToggle, @NonNull XMenuItemView xmiv,
      @NonNull DrawerLayout xndDL, @NonNull XNDFrameLayout xndFL, @NonNull RecyclerView xndRV) {
    this.rootView = rootView;
    this.dynamicTab = dynamicTab;
    this.frameContainer = frameContainer;
    this.toolbar = toolbar;
    this.wrapperBottomMenu = wrapperBottomMenu;
    this.wrapperDynamicTab = wrapperDynamicTab;
    this.xfab = xfab;
    this.xfabViewToggle = xfabViewToggle;
    this.xmiv = xmiv;
    this.xndDL = xndDL;
    this.xndFL = xndFL;
    this.xndRV = xndRV;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false during inflation so the parent only contributes layout params. addView
    // then attaches once, and it needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a DrawerLayout, since both the xndDL assignment and the final constructor
   * call cast it.
   */
  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the id that was not found.
    int id;
    // A break from any failed lookup lands on the throw below, with id naming that lookup.
    missingId: {
      id = R.id.dynamicTab;
      DynamicTab dynamicTab = ViewBindings.findChildViewById(rootView, id);
      if (dynamicTab == null) {
        break missingId;
      }

      // The field name is the camel-case form of the resource id, so a failure message reads
      // frame_container, not frameContainer.
      id = R.id.frame_container;
      FrameLayout frameContainer = ViewBindings.findChildViewById(rootView, id);
      if (frameContainer == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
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

      id = R.id.xfabViewToggle;
      View xfabViewToggle = ViewBindings.findChildViewById(rootView, id);
      if (xfabViewToggle == null) {
        break missingId;
      }

      id = R.id.xmiv;
      XMenuItemView xmiv = ViewBindings.findChildViewById(rootView, id);
      if (xmiv == null) {
        break missingId;
      }

      // findChildViewById searches only beneath the root, so the drawer that is the root is taken
      // by cast instead. id is not reassigned here, and no break can occur at this step.
      DrawerLayout xndDL = (DrawerLayout) rootView;

      id = R.id.xndFL;
      XNDFrameLayout xndFL = ViewBindings.findChildViewById(rootView, id);
      if (xndFL == null) {
        break missingId;
      }

      id = R.id.xndRV;
      RecyclerView xndRV = ViewBindings.findChildViewById(rootView, id);
      if (xndRV == null) {
        break missingId;
      }

      return new ActivityMainBinding((DrawerLayout) rootView, dynamicTab, frameContainer, toolbar,
          wrapperBottomMenu, wrapperDynamicTab, xfab, xfabViewToggle, xmiv, xndDL, xndFL, xndRV);
    }
    // getResourceName turns the int id into its package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
