/*
 * Binds the add-meet-up-member layout to final fields: the root LinearLayout, a cancel image, a
 * search EditText, a ListView, a Toolbar and a TextView. inflate builds the tree from
 * R.layout.activity_add_member_meet_up and hands it to bind, which finds the five children by ID
 * in order and throws NullPointerException naming the first one that is absent.
 */
package com.belvara.medcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvara.medcare.R;

/**
 * 编译时由视图绑定生成的 {@link androidx.viewbinding.ViewBinding} 类。
 */
public final class ActivityAddMemberMeetUpBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Refers to the same view as rootView and exposes it publicly while rootView stays private; it
   * is not looked up as a child.
   */
  @NonNull
  public final LinearLayout activityAddMemberMeetUp;

  @NonNull
  public final ImageView btnCancel;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final ListView lvMeetUpMember;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvNoData;

  private ActivityAddMemberMeetUpBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout activityAddMemberMeetUp, @NonNull ImageView btnCancel,
      @NonNull EditText etSearch, @NonNull ListView lvMeetUpMember, @NonNull Toolbar toolbar,
      @NonNull TextView tvNoData) {
    this.rootView = rootView;
    this.activityAddMemberMeetUp = activityAddMemberMeetUp;
    this.btnCancel = btnCancel;
    this.etSearch = etSearch;
    this.lvMeetUpMember = lvMeetUpMember;
    this.toolbar = toolbar;
    this.tvNoData = tvNoData;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddMemberMeetUpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddMemberMeetUpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_add_member_meet_up, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddMemberMeetUpBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so the first missing view can be reported.
    int id;
    missingId: {
      // The root itself fills activityAddMemberMeetUp, so no lookup or null check applies; this
      // cast runs first, so a root that is not a LinearLayout throws ClassCastException before any
      // child is checked.
      LinearLayout activityAddMemberMeetUp = (LinearLayout) rootView;

      id = R.id.btnCancel;
      ImageView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.etSearch;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.lvMeetUpMember;
      ListView lvMeetUpMember = ViewBindings.findChildViewById(rootView, id);
      if (lvMeetUpMember == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvNoData;
      // tvNoData is the last required child; if only it is missing, all earlier lookups succeed
      // and the message names tvNoData.
      TextView tvNoData = ViewBindings.findChildViewById(rootView, id);
      if (tvNoData == null) {
        break missingId;
      }

      // rootView and activityAddMemberMeetUp receive the same object, so both fields always point
      // to one LinearLayout.
      return new ActivityAddMemberMeetUpBinding((LinearLayout) rootView, activityAddMemberMeetUp,
          btnCancel, etSearch, lvMeetUpMember, toolbar, tvNoData);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
