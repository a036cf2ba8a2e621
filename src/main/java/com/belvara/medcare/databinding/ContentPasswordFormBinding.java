/*
 * Gives typed access to the password form layout, with five EditTexts, three LinearLayout
 * containers and five ImageViews under a LinearLayout root. inflate builds the tree from
 * R.layout.content_password_form and passes it to bind. bind resolves every required id in turn
 * and either returns a complete binding or throws, naming the first id it could not find. The
 * binding holds references only: reading the fields' text or showing and hiding the containers is
 * left to the caller.
 */
package com.belvara.medcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvara.medcare.R;

/**
 * Field names are the camelCase form of the layout ids, so R.id.et_profile_confirm_new_password is
 * read through etProfileConfirmNewPassword. Ids already in camelCase, such as wrapperSetPassword,
 * keep their spelling.
 */
public final class ContentPasswordFormBinding implements ViewBinding {
  /**
   * The View passed to bind, cast to LinearLayout and exposed only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * bind requires each of the 13 ids, both confirm fields included, regardless of whether a field
   * is visible. The lookup matches by id only, so a hidden view still counts as found.
   */
  @NonNull
  public final EditText etProfileConfirmNewPassword;

  @NonNull
  public final EditText etProfileConfirmPassword;

  @NonNull
  public final EditText etProfileCurrentPassword;

  @NonNull
  public final EditText etProfileNewPassword;

  @NonNull
  public final EditText etProfilePassword;

  @NonNull
  public final LinearLayout llNewPassword;

  @NonNull
  public final ImageView profileInfoFieldIcon;

  @NonNull
  public final ImageView profileInfoFieldIcon2;

  @NonNull
  public final ImageView profileInfoFieldIcon3;

  @NonNull
  public final ImageView profilePassword;

  @NonNull
  public final ImageView profilePasswordIcon;

  @NonNull
  public final LinearLayout wrapperChangePassword;

  @NonNull
  public final LinearLayout wrapperSetPassword;

  /**
   * Private so instances come only from bind; each argument is a view bind has already found.
   */
  private ContentPasswordFormBinding(@NonNull LinearLayout rootView,
      @NonNull EditText etProfileConfirmNewPassword, @NonNull EditText etProfileConfirmPassword,
      @NonNull EditText etProfileCurrentPassword, @NonNull EditText etProfileNewPassword,
      @NonNull EditText etProfilePassword, @NonNull LinearLayout llNewPassword,
      @NonNull ImageView profileInfoFieldIcon, @NonNull ImageView profileInfoFieldIcon2,
      @NonNull ImageView profileInfoFieldIcon3, @NonNull ImageView profilePassword,
      @NonNull ImageView profilePasswordIcon, @NonNull LinearLayout wrapperChangePassword,
      @NonNull LinearLayout wrapperSetPassword) {
    this.rootView = rootView;
    this.etProfileConfirmNewPassword = etProfileConfirmNewPassword;
    this.etProfileConfirmPassword = etProfileConfirmPassword;
    this.etProfileCurrentPassword = etProfileCurrentPassword;
    this.etProfileNewPassword = etProfileNewPassword;
    this.etProfilePassword = etProfilePassword;
    this.llNewPassword = llNewPassword;
    this.profileInfoFieldIcon = profileInfoFieldIcon;
    this.profileInfoFieldIcon2 = profileInfoFieldIcon2;
    this.profileInfoFieldIcon3 = profileInfoFieldIcon3;
    this.profilePassword = profilePassword;
    this.profilePasswordIcon = profilePasswordIcon;
    this.wrapperChangePassword = wrapperChangePassword;
    this.wrapperSetPassword = wrapperSetPassword;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentPasswordFormBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentPasswordFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so LayoutInflater can build layout parameters for the root.
    // attachToRoot stays false so the returned View is the form's own root, which bind needs as
    // its search start.
    View root = inflater.inflate(R.layout.content_password_form, parent, false);
    // A true attachToParent with a null parent throws NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentPasswordFormBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.et_profile_confirm_new_password;
      EditText etProfileConfirmNewPassword = ViewBindings.findChildViewById(rootView, id);
      if (etProfileConfirmNewPassword == null) {
        break missingId;
      }

      id = R.id.et_profile_confirm_password;
      EditText etProfileConfirmPassword = ViewBindings.findChildViewById(rootView, id);
      if (etProfileConfirmPassword == null) {
        break missingId;
      }

      id = R.id.et_profile_current_password;
      EditText etProfileCurrentPassword = ViewBindings.findChildViewById(rootView, id);
      if (etProfileCurrentPassword == null) {
        break missingId;
      }

      id = R.id.et_profile_new_password;
      EditText etProfileNewPassword = ViewBindings.findChildViewById(rootView, id);
      if (etProfileNewPassword == null) {
        break missingId;
      }

      id = R.id.et_profile_password;
      EditText etProfilePassword = ViewBindings.findChildViewById(rootView, id);
      if (etProfilePassword == null) {
        break missingId;
      }

      id = R.id.ll_new_password;
      LinearLayout llNewPassword = ViewBindings.findChildViewById(rootView, id);
      if (llNewPassword == null) {
        break missingId;
      }

      id = R.id.profile_info_field_icon;
      ImageView profileInfoFieldIcon = ViewBindings.findChildViewById(rootView, id);
      if (profileInfoFieldIcon == null) {
        break missingId;
      }

      id = R.id.profile_info_field_icon_2;
      ImageView profileInfoFieldIcon2 = ViewBindings.findChildViewById(rootView, id);
      if (profileInfoFieldIcon2 == null) {
        break missingId;
      }

      id = R.id.profile_info_field_icon_3;
      ImageView profileInfoFieldIcon3 = ViewBindings.findChildViewById(rootView, id);
      if (profileInfoFieldIcon3 == null) {
        break missingId;
      }

      id = R.id.profile_password;
      ImageView profilePassword = ViewBindings.findChildViewById(rootView, id);
      if (profilePassword == null) {
        break missingId;
      }

      id = R.id.profile_password_icon;
      ImageView profilePasswordIcon = ViewBindings.findChildViewById(rootView, id);
      if (profilePasswordIcon == null) {
        break missingId;
      }

      id = R.id.wrapperChangePassword;
      LinearLayout wrapperChangePassword = ViewBindings.findChildViewById(rootView, id);
      if (wrapperChangePassword == null) {
        break missingId;
      }

      id = R.id.wrapperSetPassword;
      LinearLayout wrapperSetPassword = ViewBindings.findChildViewById(rootView, id);
      if (wrapperSetPassword == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout, even after all 13 children
      // were found.
      return new ContentPasswordFormBinding((LinearLayout) rootView, etProfileConfirmNewPassword,
          etProfileConfirmPassword, etProfileCurrentPassword, etProfileNewPassword,
          etProfilePassword, llNewPassword, profileInfoFieldIcon, profileInfoFieldIcon2,
          profileInfoFieldIcon3, profilePassword, profilePasswordIcon, wrapperChangePassword,
          wrapperSetPassword);
    }
    // id holds the id of the lookup that broke out, so the message names that view, e.g.
    // "com.belvara.medcare:id/ll_new_password".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
