/*
 * Binds the activity_challenge_detail_info layout, a LinearLayout with a Toolbar and an XWebView,
 * to typed fields. inflate builds the tree and hands the root to bind. bind resolves both children
 * by ID and returns the holder, or throws an exception naming the first ID not found.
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

import com.belvara.medcare.R;
import com.belvara.xoom.ccontrols.XWebView;

public final class ActivityChallengeDetailInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final XWebView wvContent;

  private ActivityChallengeDetailInfoBinding(@NonNull LinearLayout rootView,
      @NonNull Toolbar toolbar, @NonNull XWebView wvContent) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.wvContent = wvContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChallengeDetailInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChallengeDetailInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // addView below, not the inflater, attaches the root when requested, so bind always receives
    // the layout root.
    View root = inflater.inflate(R.layout.activity_challenge_detail_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChallengeDetailInfoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // toolbar is searched first, so a layout missing both views reports toolbar.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.wvContent;
      // The found view is assigned to an XWebView variable, so a view with this ID of another
      // class fails with ClassCastException.
      XWebView wvContent = ViewBindings.findChildViewById(rootView, id);
      if (wvContent == null) {
        break missingId;
      }

      // Returned only when both lookups succeed; the root must be a LinearLayout for the cast.
      return new ActivityChallengeDetailInfoBinding((LinearLayout) rootView, toolbar, wvContent);
    }
    // id still holds the failed lookup's ID, so the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
