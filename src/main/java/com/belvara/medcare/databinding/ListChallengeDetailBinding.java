/*
 * Wraps R.layout.list_challenge_detail in an object that holds its LinearLayout root and seven
 * named descendants, among them an ExpandableHeightListView and two inner LinearLayouts. inflate
 * builds the view tree from XML and bind resolves each required child once, in the order the
 * fields are declared. If any child is absent, bind throws instead of returning a partly filled
 * binding. The public fields are final, so a binding always points at the same views for as long
 * as it lives.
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
import com.belvara.xoom.ccontrols.ExpandableHeightListView;

public final class ListChallengeDetailBinding implements ViewBinding {
  /**
   * Exposed through getRoot with the concrete LinearLayout type, so callers need no cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivDone;

  /**
   * Typed as ExpandableHeightListView, so bind needs a view of that class at R.id.listWorkOut.
   */
  @NonNull
  public final ExpandableHeightListView listWorkOut;

  @NonNull
  public final LinearLayout llChallengeDetailList;

  @NonNull
  public final LinearLayout llListWorkout;

  @NonNull
  public final TextView tvDay;

  @NonNull
  public final TextView tvNameChallenge;

  @NonNull
  public final TextView tvTxtDay;

  private ListChallengeDetailBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivDone,
      @NonNull ExpandableHeightListView listWorkOut,
      @NonNull LinearLayout llChallengeDetailList, @NonNull LinearLayout llListWorkout,
      @NonNull TextView tvDay, @NonNull TextView tvNameChallenge, @NonNull TextView tvTxtDay) {
    this.rootView = rootView;
    this.ivDone = ivDone;
    this.listWorkOut = listWorkOut;
    this.llChallengeDetailList = llChallengeDetailList;
    this.llListWorkout = llListWorkout;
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
  public static ListChallengeDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment; the caller must add getRoot to a container
    // itself if it is to be shown.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListChallengeDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is created detached; when a parent is given it only supplies layout parameters at
    // this step.
    View root = inflater.inflate(R.layout.list_challenge_detail, parent, false);
    if (attachToParent) {
      // Adding the root here instead of through the inflater keeps root the layout's own top view,
      // which bind requires.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListChallengeDetailBinding bind(@NonNull View rootView) {
    // Breaks out at the first required view that is missing.
    int id;
    missingId: {
      // Each findChildViewById call searches below rootView only, so an id placed on the root
      // itself would not be found.
      id = R.id.ivDone;
      ImageView ivDone = ViewBindings.findChildViewById(rootView, id);
      if (ivDone == null) {
        break missingId;
      }

      // The result is assigned without a cast check; a view of another class at this id would fail
      // with ClassCastException.
      id = R.id.listWorkOut;
      ExpandableHeightListView listWorkOut = ViewBindings.findChildViewById(rootView, id);
      if (listWorkOut == null) {
        break missingId;
      }

      id = R.id.llChallengeDetailList;
      LinearLayout llChallengeDetailList = ViewBindings.findChildViewById(rootView, id);
      if (llChallengeDetailList == null) {
        break missingId;
      }

      id = R.id.llListWorkout;
      LinearLayout llListWorkout = ViewBindings.findChildViewById(rootView, id);
      if (llListWorkout == null) {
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

      // This is the last of seven lookups; reaching the return below means every earlier check
      // found its view.
      id = R.id.tvTxtDay;
      TextView tvTxtDay = ViewBindings.findChildViewById(rootView, id);
      if (tvTxtDay == null) {
        break missingId;
      }

      // rootView is cast to LinearLayout here, matching the field type; a different root class
      // throws ClassCastException.
      return new ListChallengeDetailBinding((LinearLayout) rootView, ivDone, listWorkOut,
          llChallengeDetailList, llListWorkout, tvDay, tvNameChallenge, tvTxtDay);
    }
    // When a lookup fails, id keeps that lookup's value; with the first six found but not tvTxtDay
    // it is R.id.tvTxtDay.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
