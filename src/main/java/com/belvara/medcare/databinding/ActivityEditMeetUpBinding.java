/*
 * Binds the activity_edit_meet_up layout: a LinearLayout root containing an EditText, a
 * CircleImageView, a toolbar and two text views. The inflate overloads inflate the layout and pass
 * its root to bind, which can also take a root inflated elsewhere. bind casts the root, then looks
 * up etMeetUpName, ivPhoto, toolbar, tvMember and tvTotal in that order. It builds the instance
 * only when all are present; otherwise it throws a NullPointerException naming the first missing
 * ID.
 */
package com.belvara.medcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvara.medcare.R;
import com.belvara.xoom.ccontrols.CircleImageView;

public final class ActivityEditMeetUpBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The root itself, which carries this ID. bind sets it by casting rootView, so it is the same
   * view getRoot returns.
   */
  @NonNull
  public final LinearLayout activityEditMeetUp;

  @NonNull
  public final EditText etMeetUpName;

  @NonNull
  public final CircleImageView ivPhoto;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvMember;

  @NonNull
  public final TextView tvTotal;

  /**
   * Only bind reaches this, after all five lookups succeeded.
   */
  private ActivityEditMeetUpBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout activityEditMeetUp, @NonNull EditText etMeetUpName,
      @NonNull CircleImageView ivPhoto, @NonNull Toolbar toolbar, @NonNull TextView tvMember,
      @NonNull TextView tvTotal) {
    this.rootView = rootView;
    this.activityEditMeetUp = activityEditMeetUp;
    this.etMeetUpName = etMeetUpName;
    this.ivPhoto = ivPhoto;
    this.toolbar = toolbar;
    this.tvMember = tvMember;
    this.tvTotal = tvTotal;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEditMeetUpBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditMeetUpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the inflater returns the layout root rather than the parent, so
    // bind gets the view it expects. addView below attaches it when asked and then needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_edit_meet_up, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditMeetUpBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below with its ID.
    int id;
    missingId: {
      // Casting before any lookup means a root of another type throws ClassCastException at once.
      LinearLayout activityEditMeetUp = (LinearLayout) rootView;

      id = R.id.etMeetUpName;
      EditText etMeetUpName = ViewBindings.findChildViewById(rootView, id);
      if (etMeetUpName == null) {
        break missingId;
      }

      id = R.id.ivPhoto;
      // The lookup result is cast to the variable's type, so a view with this ID but of another
      // class fails with ClassCastException rather than returning null.
      CircleImageView ivPhoto = ViewBindings.findChildViewById(rootView, id);
      if (ivPhoto == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvMember;
      TextView tvMember = ViewBindings.findChildViewById(rootView, id);
      if (tvMember == null) {
        break missingId;
      }

      id = R.id.tvTotal;
      TextView tvTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvTotal == null) {
        break missingId;
      }

      return new ActivityEditMeetUpBinding((LinearLayout) rootView, activityEditMeetUp, etMeetUpName,
          ivPhoto, toolbar, tvMember, tvTotal);
    }
    // For example, com.belvara.medcare:id/tvTotal when only the total text view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
