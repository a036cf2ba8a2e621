/*
 * Wraps fragment_list_reminder, exposing its ViewPager, TabLayout and Toolbar, plus the root
 * LinearLayout under a second name. bind looks up the three children in order and fails with a
 * NullPointerException naming the first absent id. The inflate overloads only create the tree and
 * delegate to bind.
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

public final class FragmentListReminderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout activityMeetUpDetail;

  @NonNull
  public final ViewPager pager;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final Toolbar toolbar;

  private FragmentListReminderBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout activityMeetUpDetail, @NonNull ViewPager pager,
      @NonNull TabLayout tabLayout, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.activityMeetUpDetail = activityMeetUpDetail;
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
  public static FragmentListReminderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentListReminderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against the parent for layout params only and attaches by hand, so bind always
    // receives the layout's own root. attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_list_reminder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentListReminderBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // No lookup is made for this one: the root is cast and used directly. So
      // activityMeetUpDetail and getRoot() return the same object, and a root that is not a
      // LinearLayout throws ClassCastException before any child is checked.
      LinearLayout activityMeetUpDetail = (LinearLayout) rootView;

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

      return new FragmentListReminderBinding((LinearLayout) rootView, activityMeetUpDetail, pager,
          tabLayout, toolbar);
    }
    // id still holds the last value set before the break, for example R.id.tab_layout when the
    // pager exists but the tab layout does not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
