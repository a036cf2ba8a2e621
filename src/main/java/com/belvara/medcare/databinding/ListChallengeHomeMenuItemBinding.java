/*
 * Binds R.layout.list_challenge_home_menu_item, whose LinearLayout root must contain an ImageView
 * and an inner LinearLayout. The factories inflate the layout and delegate to bind, which checks
 * both children before it calls the private constructor. A missing child surfaces as a
 * NullPointerException naming its resource, not as a later null field access.
 */
package com.belvara.medcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvara.medcare.R;

public final class ListChallengeHomeMenuItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView bgChallengeHome;

  /**
   * A LinearLayout found below the root by id, distinct from rootView even though both have the
   * same type.
   */
  @NonNull
  public final LinearLayout llParent;

  private ListChallengeHomeMenuItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView bgChallengeHome, @NonNull LinearLayout llParent) {
    this.rootView = rootView;
    this.bgChallengeHome = bgChallengeHome;
    this.llParent = llParent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListChallengeHomeMenuItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload with no parent; the returned root is unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListChallengeHomeMenuItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that bind receives the layout root rather than the parent
    // container.
    View root = inflater.inflate(R.layout.list_challenge_home_menu_item, parent, false);
    if (attachToParent) {
      // Only runs when the caller asked to attach, and then parent must not be null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListChallengeHomeMenuItemBinding bind(@NonNull View rootView) {
    // Breaks out at the first required view that is missing.
    int id;
    missingId: {
      // Looked up first, so when both children are missing the message names
      // R.id.bg_challenge_home.
      id = R.id.bg_challenge_home;
      ImageView bgChallengeHome = ViewBindings.findChildViewById(rootView, id);
      if (bgChallengeHome == null) {
        break missingId;
      }

      id = R.id.llParent;
      LinearLayout llParent = ViewBindings.findChildViewById(rootView, id);
      if (llParent == null) {
        break missingId;
      }

      // Reached only after both lookups succeed; a root that is not a LinearLayout still fails at
      // this cast.
      return new ListChallengeHomeMenuItemBinding((LinearLayout) rootView, bgChallengeHome,
          llParent);
    }
    // Builds the message from the id that was being looked up when the block was left.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
