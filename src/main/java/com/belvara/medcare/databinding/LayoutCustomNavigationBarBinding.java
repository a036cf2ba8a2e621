/*
 * Wraps the inflated navigation drawer layout, giving typed references to its logout, profile and
 * share cards, icon and settings images, a static button row, a header background, a menu
 * RecyclerView and profile name and email texts. Both inflate overloads hand the new view to bind,
 * which looks up each required child in order and throws on the first one missing. The
 * navigationLayout field needs no lookup because it is the root itself.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvara.medcare.R;
import com.google.android.material.card.MaterialCardView;

/**
 * All fields are set once by the private constructor and are non-null whenever an instance exists.
 */
public final class LayoutCustomNavigationBarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView cvLogout;

  @NonNull
  public final MaterialCardView cvProfileIcon;

  @NonNull
  public final MaterialCardView cvShare;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final ImageView ivSetting;

  @NonNull
  public final LinearLayout layoutStaticButton;

  @NonNull
  public final ImageView navigationHeaderBg;

  /**
   * Refers to the same object as rootView, so getRoot and navigationLayout can be used
   * interchangeably.
   */
  @NonNull
  public final ConstraintLayout navigationLayout;

  @NonNull
  public final RecyclerView rcNavMenu;

  @NonNull
  public final TextView tvProfileEmail;

  @NonNull
  public final TextView tvProfileName;

  /**
   * Reached only from bind, after all ten child lookups have succeeded.
   */
  private LayoutCustomNavigationBarBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView cvLogout, @NonNull MaterialCardView cvProfileIcon,
      @NonNull MaterialCardView cvShare, @NonNull ImageView ivIcon, @NonNull ImageView ivSetting,
      @NonNull LinearLayout layoutStaticButton, @NonNull ImageView navigationHeaderBg,
      @NonNull ConstraintLayout navigationLayout, @NonNull RecyclerView rcNavMenu,
      @NonNull TextView tvProfileEmail, @NonNull TextView tvProfileName) {
    this.rootView = rootView;
    this.cvLogout = cvLogout;
    this.cvProfileIcon = cvProfileIcon;
    this.cvShare = cvShare;
    this.ivIcon = ivIcon;
    this.ivSetting = ivSetting;
    this.layoutStaticButton = layoutStaticButton;
    this.navigationHeaderBg = navigationHeaderBg;
    this.navigationLayout = navigationLayout;
    this.rcNavMenu = rcNavMenu;
    this.tvProfileEmail = tvProfileEmail;
    this.tvProfileName = tvProfileName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCustomNavigationBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCustomNavigationBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout params only; attaching is handled below so the returned view is
    // always the layout's own root.
    View root = inflater.inflate(R.layout.layout_custom_navigation_bar, parent, false);
    // Passing true together with a null parent throws a NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCustomNavigationBarBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is updated before each search so that a break leaves the failing id behind for the error
    // message.
    missingId: {
      id = R.id.cv_logout;
      MaterialCardView cvLogout = ViewBindings.findChildViewById(rootView, id);
      if (cvLogout == null) {
        break missingId;
      }

      id = R.id.cv_profile_icon;
      MaterialCardView cvProfileIcon = ViewBindings.findChildViewById(rootView, id);
      if (cvProfileIcon == null) {
        break missingId;
      }

      id = R.id.cv_share;
      MaterialCardView cvShare = ViewBindings.findChildViewById(rootView, id);
      if (cvShare == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.iv_setting;
      ImageView ivSetting = ViewBindings.findChildViewById(rootView, id);
      if (ivSetting == null) {
        break missingId;
      }

      id = R.id.layout_static_button;
      LinearLayout layoutStaticButton = ViewBindings.findChildViewById(rootView, id);
      if (layoutStaticButton == null) {
        break missingId;
      }

      id = R.id.navigation_header_bg;
      ImageView navigationHeaderBg = ViewBindings.findChildViewById(rootView, id);
      if (navigationHeaderBg == null) {
        break missingId;
      }

      // No lookup is needed here, so this step can never break out; if the root is not a
      // ConstraintLayout the cast throws a ClassCastException instead.
      ConstraintLayout navigationLayout = (ConstraintLayout) rootView;

      id = R.id.rc_nav_menu;
      RecyclerView rcNavMenu = ViewBindings.findChildViewById(rootView, id);
      if (rcNavMenu == null) {
        break missingId;
      }

      id = R.id.tv_profile_email;
      TextView tvProfileEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvProfileEmail == null) {
        break missingId;
      }

      id = R.id.tv_profile_name;
      TextView tvProfileName = ViewBindings.findChildViewById(rootView, id);
      if (tvProfileName == null) {
        break missingId;
      }

      // The root is cast a second time here; both rootView and navigationLayout end up as the same
      // view.
      return new LayoutCustomNavigationBarBinding((ConstraintLayout) rootView, cvLogout,
          cvProfileIcon, cvShare, ivIcon, ivSetting, layoutStaticButton, navigationHeaderBg,
          navigationLayout, rcNavMenu, tvProfileEmail, tvProfileName);
    }
    // Converts the numeric id left by the failed step into its resource name so the message
    // identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
