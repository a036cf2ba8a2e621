/*
 * Binds the water tab-bar layout. Its LinearLayout root doubles as one of the exposed fields, and
 * a pager, a tab layout and a toolbar are looked up by ID beneath it. Both inflate overloads end
 * in bind, which either returns a fully non-null binding or throws a NullPointerException naming
 * the first missing ID.
 */
package com.belvara.medcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.belvara.medcare.R;
import com.google.android.material.tabs.TabLayout;

public final class ActivityWaterTabBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout fragmentWaterTabBar;

  @NonNull
  public final ViewPager pager;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private; only bind constructs this, with every argument already checked non-null.
   */
  private ActivityWaterTabBarBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout fragmentWaterTabBar, @NonNull ViewPager pager,
      @NonNull TabLayout tabLayout, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.fragmentWaterTabBar = fragmentWaterTabBar;
    this.pager = pager;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWaterTabBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWaterTabBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent only for layout params and returns the root, which is attached only
    // by the addView below; attaching requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_water_tab_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWaterTabBarBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the exception naming its ID.
    int id;
    missingId: {
      // No lookup here: the field is the root itself, so it can never be missing and is the same
      // object as rootView; a non-LinearLayout root throws ClassCastException before any ID is
      // checked.
      LinearLayout fragmentWaterTabBar = (LinearLayout) rootView;

      // id is updated before each lookup, so after a break it names the first view that came back
      // null.
      id = R.id.pager;
      ViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityWaterTabBarBinding((LinearLayout) rootView, fragmentWaterTabBar, pager,
          tabLayout, toolbar);
    }
    // The ID is turned into its resource name for the message; an unknown ID raises
    // Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
