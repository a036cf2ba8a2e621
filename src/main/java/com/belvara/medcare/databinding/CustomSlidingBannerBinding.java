/*
 * Inflates or wraps the custom_sliding_banner layout and exposes four children of its
 * CoordinatorLayout root: a TabLayout, an AutoScrollViewPager and two ImageButtons. The inflate
 * overloads create the view tree and pass its root to bind. bind resolves each child by id and
 * constructs the binding only when all are present. Callers wire behaviour onto these fields; the
 * binding itself adds none.
 */
package com.belvara.medcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvara.medcare.R;
import com.belvara.medcare.custom.AutoScrollViewPager;
import com.google.android.material.tabs.TabLayout;

public final class CustomSlidingBannerBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TabLayout tabLayout;

  /**
   * Declared with the project's own AutoScrollViewPager type, so the view with id viewPagerBanner
   * in the layout must be that class or a subclass for the assignment in bind to succeed.
   */
  @NonNull
  public final AutoScrollViewPager viewPagerBanner;

  @NonNull
  public final ImageButton vpLeftButton;

  @NonNull
  public final ImageButton vpRightButton;

  private CustomSlidingBannerBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TabLayout tabLayout, @NonNull AutoScrollViewPager viewPagerBanner,
      @NonNull ImageButton vpLeftButton, @NonNull ImageButton vpRightButton) {
    this.rootView = rootView;
    this.tabLayout = tabLayout;
    this.viewPagerBanner = viewPagerBanner;
    this.vpLeftButton = vpLeftButton;
    this.vpRightButton = vpRightButton;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomSlidingBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomSlidingBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching is left to the explicit branch below, so
    // root is always the CoordinatorLayout itself.
    View root = inflater.inflate(R.layout.custom_sliding_banner, parent, false);
    // Requires a non-null parent when true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomSlidingBannerBinding bind(@NonNull View rootView) {
    int id;
    // Lookups proceed tabLayout, viewPagerBanner, vp_left_button, vp_right_button; the first null
    // breaks out with id pointing at that view. If both arrow buttons are missing, the error
    // reports vp_left_button.
    missingId: {
      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.viewPagerBanner;
      AutoScrollViewPager viewPagerBanner = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerBanner == null) {
        break missingId;
      }

      id = R.id.vp_left_button;
      ImageButton vpLeftButton = ViewBindings.findChildViewById(rootView, id);
      if (vpLeftButton == null) {
        break missingId;
      }

      id = R.id.vp_right_button;
      ImageButton vpRightButton = ViewBindings.findChildViewById(rootView, id);
      if (vpRightButton == null) {
        break missingId;
      }

      // The root must be a CoordinatorLayout, or this cast throws ClassCastException.
      return new CustomSlidingBannerBinding((CoordinatorLayout) rootView, tabLayout,
          viewPagerBanner, vpLeftButton, vpRightButton);
    }
    // Converts the failed id into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
