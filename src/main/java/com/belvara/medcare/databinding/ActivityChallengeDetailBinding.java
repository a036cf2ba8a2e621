/*
 * Binds the activity_challenge_detail layout to typed fields: three buttons, an expandable list
 * and three image views under a LinearLayout root. inflate builds the view tree and passes its
 * root to bind. bind looks up each of the seven children in a fixed order. It returns the holder
 * only when all are present; otherwise it stops at the first missing one and throws an exception
 * naming that ID. All fields are final and set once in the private constructor.
 */
package com.belvara.medcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvara.medcare.R;

public final class ActivityChallengeDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnQuit;

  @NonNull
  public final Button btnStart;

  @NonNull
  public final Button btnTurnOffNotif;

  @NonNull
  public final ExpandableListView elvMasterDetail;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivDetailInfo;

  @NonNull
  public final ImageView ivHeader;

  private ActivityChallengeDetailBinding(@NonNull LinearLayout rootView, @NonNull Button btnQuit,
      @NonNull Button btnStart, @NonNull Button btnTurnOffNotif,
      @NonNull ExpandableListView elvMasterDetail, @NonNull ImageView ivBack,
      @NonNull ImageView ivDetailInfo, @NonNull ImageView ivHeader) {
    this.rootView = rootView;
    this.btnQuit = btnQuit;
    this.btnStart = btnStart;
    this.btnTurnOffNotif = btnTurnOffNotif;
    this.elvMasterDetail = elvMasterDetail;
    this.ivBack = ivBack;
    this.ivDetailInfo = ivDetailInfo;
    this.ivHeader = ivHeader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChallengeDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChallengeDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; the parent only shapes layout params, and addView attaches when
    // asked, so bind gets the root of this layout.
    View root = inflater.inflate(R.layout.activity_challenge_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChallengeDetailBinding bind(@NonNull View rootView) {
    int id;
    // Labelled block: any null lookup breaks to the throw with id still set to the ID just
    // searched, so later lookups are skipped.
    missingId: {
      // Order here decides which ID is reported. For example, if both btnStart and ivHeader are
      // missing, the error names btnStart because it is checked earlier.
      id = R.id.btnQuit;
      Button btnQuit = ViewBindings.findChildViewById(rootView, id);
      if (btnQuit == null) {
        break missingId;
      }

      id = R.id.btnStart;
      Button btnStart = ViewBindings.findChildViewById(rootView, id);
      if (btnStart == null) {
        break missingId;
      }

      id = R.id.btnTurnOffNotif;
      Button btnTurnOffNotif = ViewBindings.findChildViewById(rootView, id);
      if (btnTurnOffNotif == null) {
        break missingId;
      }

      id = R.id.elvMasterDetail;
      ExpandableListView elvMasterDetail = ViewBindings.findChildViewById(rootView, id);
      if (elvMasterDetail == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivDetailInfo;
      ImageView ivDetailInfo = ViewBindings.findChildViewById(rootView, id);
      if (ivDetailInfo == null) {
        break missingId;
      }

      id = R.id.ivHeader;
      ImageView ivHeader = ViewBindings.findChildViewById(rootView, id);
      if (ivHeader == null) {
        break missingId;
      }

      // Reached only when all seven children were found; the cast requires the root to be a
      // LinearLayout.
      return new ActivityChallengeDetailBinding((LinearLayout) rootView, btnQuit, btnStart,
          btnTurnOffNotif, elvMasterDetail, ivBack, ivDetailInfo, ivHeader);
    }
    // getResourceName turns the failing numeric ID back into its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
