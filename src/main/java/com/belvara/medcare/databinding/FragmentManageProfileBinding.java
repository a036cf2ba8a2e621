/*
 * Wraps fragment_manage_profile, giving typed access to a CardView, a CircleImageView, a ListView
 * and two TextViews under a LinearLayout root. The inflate overloads build the tree and call bind.
 * bind resolves the five children in declaration order and, at the first one absent, throws a
 * NullPointerException carrying that id's resource name. A successful bind therefore yields a
 * holder whose fields are all non-null and final.
 */
package com.belvara.medcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvara.medcare.R;
import com.belvara.xoom.ccontrols.CircleImageView;

public final class FragmentManageProfileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView cvDeleteAccount;

  @NonNull
  public final CircleImageView ivUserProfilePict;

  @NonNull
  public final ListView lvProfileMenu;

  @NonNull
  public final TextView tvActiveUserEmail;

  @NonNull
  public final TextView tvActiveUserName;

  private FragmentManageProfileBinding(@NonNull LinearLayout rootView,
      @NonNull CardView cvDeleteAccount, @NonNull CircleImageView ivUserProfilePict,
      @NonNull ListView lvProfileMenu, @NonNull TextView tvActiveUserEmail,
      @NonNull TextView tvActiveUserName) {
    this.rootView = rootView;
    this.cvDeleteAccount = cvDeleteAccount;
    this.ivUserProfilePict = ivUserProfilePict;
    this.lvProfileMenu = lvProfileMenu;
    this.tvActiveUserEmail = tvActiveUserEmail;
    this.tvActiveUserName = tvActiveUserName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentManageProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentManageProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false to the inflater keeps the returned view the layout's root; the parent only
    // supplies layout params, and attaching happens afterwards. With attachToParent true, parent
    // must not be null.
    View root = inflater.inflate(R.layout.fragment_manage_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentManageProfileBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run in this order, so when several views are absent only the earliest is reported.
      // For example, with both iv_user_profile_pict and tv_active_user_name missing, the message
      // names iv_user_profile_pict.
      id = R.id.cv_delete_account;
      CardView cvDeleteAccount = ViewBindings.findChildViewById(rootView, id);
      if (cvDeleteAccount == null) {
        break missingId;
      }

      id = R.id.iv_user_profile_pict;
      CircleImageView ivUserProfilePict = ViewBindings.findChildViewById(rootView, id);
      if (ivUserProfilePict == null) {
        break missingId;
      }

      id = R.id.lv_profile_menu;
      ListView lvProfileMenu = ViewBindings.findChildViewById(rootView, id);
      if (lvProfileMenu == null) {
        break missingId;
      }

      id = R.id.tv_active_user_email;
      TextView tvActiveUserEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvActiveUserEmail == null) {
        break missingId;
      }

      id = R.id.tv_active_user_name;
      TextView tvActiveUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvActiveUserName == null) {
        break missingId;
      }

      // The root cast assumes a LinearLayout at the top of the layout; a different type throws
      // ClassCastException after all lookups succeed.
      return new FragmentManageProfileBinding((LinearLayout) rootView, cvDeleteAccount,
          ivUserProfilePict, lvProfileMenu, tvActiveUserEmail, tvActiveUserName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
