/*
 * Binds R.layout.list_header_detail: a LinearLayout root with an ImageView, an inner LinearLayout
 * and three TextViews. It uses the same R.id constants as ListChallengeDetailBinding for these
 * five views, but it requires neither listWorkOut nor llListWorkout. The inflate overloads create
 * the tree and delegate to bind, which checks each child in order and throws on the first one
 * missing. Only bind calls the private constructor, so every field of an instance refers to a view
 * that was found.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvara.medcare.R;

public final class ListHeaderDetailBinding implements ViewBinding {
  /**
   * Returned as a LinearLayout by getRoot; it is the view given to bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivDone;

  @NonNull
  public final LinearLayout llChallengeDetailList;

  @NonNull
  public final TextView tvDay;

  @NonNull
  public final TextView tvNameChallenge;

  @NonNull
  public final TextView tvTxtDay;

  private ListHeaderDetailBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivDone,
      @NonNull LinearLayout llChallengeDetailList, @NonNull TextView tvDay,
      @NonNull TextView tvNameChallenge, @NonNull TextView tvTxtDay) {
    this.rootView = rootView;
    this.ivDone = ivDone;
    this.llChallengeDetailList = llChallengeDetailList;
    this.tvDay = tvDay;
    this.tvNameChallenge = tvNameChallenge;
    this.tvTxtDay = tvTxtDay;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListHeaderDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // The no-parent form; the caller must attach getRoot to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListHeaderDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so root is the layout's top view in both overloads.
    View root = inflater.inflate(R.layout.list_header_detail, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListHeaderDetailBinding bind(@NonNull View rootView) {
    // Breaks out at the first required view that is missing.
    int id;
    missingId: {
      // Five lookups follow in this order; if several ids are missing, the message names the
      // earliest one.
      id = R.id.ivDone;
      ImageView ivDone = ViewBindings.findChildViewById(rootView, id);
      if (ivDone == null) {
        break missingId;
      }

      id = R.id.llChallengeDetailList;
      LinearLayout llChallengeDetailList = ViewBindings.findChildViewById(rootView, id);
      if (llChallengeDetailList == null) {
        break missingId;
      }

      id = R.id.tvDay;
      TextView tvDay = ViewBindings.findChildViewById(rootView, id);
      if (tvDay == null) {
        break missingId;
      }

      id = R.id.tvNameChallenge;
      TextView tvNameChallenge = ViewBindings.findChildViewById(rootView, id);
      if (tvNameChallenge == null) {
        break missingId;
      }

      // Final check; reaching the return means all five children were found below the root.
      id = R.id.tvTxtDay;
      TextView tvTxtDay = ViewBindings.findChildViewById(rootView, id);
      if (tvTxtDay == null) {
        break missingId;
      }

      // Casts the root to LinearLayout; a root of another type throws ClassCastException.
      return new ListHeaderDetailBinding((LinearLayout) rootView, ivDone, llChallengeDetailList,
          tvDay, tvNameChallenge, tvTxtDay);
    }
    // For a tree with every view but tvNameChallenge, id is R.id.tvNameChallenge here, and its
    // resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
