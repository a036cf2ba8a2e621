/*
 * Binds the shared toolbar layout, whose root is an AppBarLayout holding a back button, a toolbar
 * and a title text view found by ID. Both inflate overloads pass the root to bind, so a binding
 * exists only when all three views are present. Otherwise bind throws a NullPointerException
 * naming the first missing ID.
 */
package com.belvara.medcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvara.medcare.R;
import com.google.android.material.appbar.AppBarLayout;

public final class AppToolbarBinding implements ViewBinding {
  @NonNull
  private final AppBarLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvToolbarTitle;

  /**
   * Private; reached only from bind once each view is confirmed non-null.
   */
  private AppToolbarBinding(@NonNull AppBarLayout rootView, @NonNull ImageView backButton,
      @NonNull Toolbar toolbar, @NonNull TextView tvToolbarTitle) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.toolbar = toolbar;
    this.tvToolbarTitle = tvToolbarTitle;
  }

  @Override
  @NonNull
  public AppBarLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false the inflater returns the AppBarLayout itself, sized for parent if one is
    // given; addView below attaches it and needs a non-null parent.
    View root = inflater.inflate(R.layout.app_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppToolbarBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the exception naming its ID.
    int id;
    missingId: {
      // id changes before every lookup, so if only tv_toolbar_title is absent, the back button and
      // toolbar lookups pass and the message names tv_toolbar_title.
      id = R.id.back_button;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_toolbar_title;
      TextView tvToolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvToolbarTitle == null) {
        break missingId;
      }

      // The cast requires the layout's root to be an AppBarLayout; any other root throws
      // ClassCastException.
      return new AppToolbarBinding((AppBarLayout) rootView, backButton, toolbar, tvToolbarTitle);
    }
    // Looks up the ID's resource name for the message; an ID unknown to these resources raises
    // Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
