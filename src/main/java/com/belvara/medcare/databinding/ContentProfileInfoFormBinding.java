/*
 * Gives typed access to the profile information form: six EditTexts, verified and unverified icon
 * pairs for email and phone, and six numbered field icons, all under a LinearLayout root. inflate
 * builds the tree from R.layout.content_profile_info_form and passes it to bind. bind looks up all
 * 16 ids in a fixed order and builds the binding only if each one is found. Nothing here decides
 * which icon of a pair is shown or reads any field's text; the binding only exposes the views.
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
 * Field names copy the ids as written, including the capital E of EmailUnVerifiedIcon. Numbered
 * icons drop the underscore, so R.id.profileInfoFieldIcon_2 is read through profileInfoFieldIcon2.
 */
public final class ContentProfileInfoFormBinding implements ViewBinding {
  /**
   * The View given to bind, cast to LinearLayout and exposed through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * bind needs both EmailUnVerifiedIcon and EmailVerifiedIcon present in the tree. Visibility does
   * not matter, because the lookup is by id only.
   */
  @NonNull
  public final ImageView EmailUnVerifiedIcon;

  @NonNull
  public final ImageView EmailVerifiedIcon;

  @NonNull
  public final EditText etProfileUserAddress;

  @NonNull
  public final EditText etProfileUserDob;

  @NonNull
  public final EditText etProfileUserEmail;

  @NonNull
  public final EditText etProfileUserName;

  @NonNull
  public final EditText etProfileUserPassword;

  @NonNull
  public final EditText etProfileUserPhone;

  @NonNull
  public final ImageView phoneNoUnVerifiedIcon;

  @NonNull
  public final ImageView phoneNoVerifiedIcon;

  /**
   * R.id.profileInfoFieldIcon and its _2 to _6 forms are different constants from the
   * profile_info_field_icon ids used by the password form binding. Fields with the same name in
   * the two bindings therefore refer to views found under different ids.
   */
  @NonNull
  public final ImageView profileInfoFieldIcon;

  @NonNull
  public final ImageView profileInfoFieldIcon2;

  @NonNull
  public final ImageView profileInfoFieldIcon3;

  @NonNull
  public final ImageView profileInfoFieldIcon4;

  @NonNull
  public final ImageView profileInfoFieldIcon5;

  @NonNull
  public final ImageView profileInfoFieldIcon6;

  /**
   * Private so bind is the only way to obtain an instance; it receives 16 views that have already
   * passed their null checks.
   */
  private ContentProfileInfoFormBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView EmailUnVerifiedIcon, @NonNull ImageView EmailVerifiedIcon,
      @NonNull EditText etProfileUserAddress, @NonNull EditText etProfileUserDob,
      @NonNull EditText etProfileUserEmail, @NonNull EditText etProfileUserName,
      @NonNull EditText etProfileUserPassword, @NonNull EditText etProfileUserPhone,
      @NonNull ImageView phoneNoUnVerifiedIcon, @NonNull ImageView phoneNoVerifiedIcon,
      @NonNull ImageView profileInfoFieldIcon, @NonNull ImageView profileInfoFieldIcon2,
      @NonNull ImageView profileInfoFieldIcon3, @NonNull ImageView profileInfoFieldIcon4,
      @NonNull ImageView profileInfoFieldIcon5, @NonNull ImageView profileInfoFieldIcon6) {
    this.rootView = rootView;
    this.EmailUnVerifiedIcon = EmailUnVerifiedIcon;
    this.EmailVerifiedIcon = EmailVerifiedIcon;
    this.etProfileUserAddress = etProfileUserAddress;
    this.etProfileUserDob = etProfileUserDob;
    this.etProfileUserEmail = etProfileUserEmail;
    this.etProfileUserName = etProfileUserName;
    this.etProfileUserPassword = etProfileUserPassword;
    this.etProfileUserPhone = etProfileUserPhone;
    this.phoneNoUnVerifiedIcon = phoneNoUnVerifiedIcon;
    this.phoneNoVerifiedIcon = phoneNoVerifiedIcon;
    this.profileInfoFieldIcon = profileInfoFieldIcon;
    this.profileInfoFieldIcon2 = profileInfoFieldIcon2;
    this.profileInfoFieldIcon3 = profileInfoFieldIcon3;
    this.profileInfoFieldIcon4 = profileInfoFieldIcon4;
    this.profileInfoFieldIcon5 = profileInfoFieldIcon5;
    this.profileInfoFieldIcon6 = profileInfoFieldIcon6;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentProfileInfoFormBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentProfileInfoFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the form's own root, not parent, comes back and is passed to
    // bind. parent, when given, only supplies the root's layout parameters.
    View root = inflater.inflate(R.layout.content_profile_info_form, parent, false);
    // attachToParent set to true with a null parent throws NullPointerException on this call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentProfileInfoFormBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.EmailUnVerifiedIcon;
      ImageView EmailUnVerifiedIcon = ViewBindings.findChildViewById(rootView, id);
      if (EmailUnVerifiedIcon == null) {
        break missingId;
      }

      id = R.id.EmailVerifiedIcon;
      ImageView EmailVerifiedIcon = ViewBindings.findChildViewById(rootView, id);
      if (EmailVerifiedIcon == null) {
        break missingId;
      }

      id = R.id.etProfileUserAddress;
      EditText etProfileUserAddress = ViewBindings.findChildViewById(rootView, id);
      if (etProfileUserAddress == null) {
        break missingId;
      }

      id = R.id.etProfileUserDob;
      EditText etProfileUserDob = ViewBindings.findChildViewById(rootView, id);
      if (etProfileUserDob == null) {
        break missingId;
      }

      id = R.id.etProfileUserEmail;
      EditText etProfileUserEmail = ViewBindings.findChildViewById(rootView, id);
      if (etProfileUserEmail == null) {
        break missingId;
      }

      id = R.id.etProfileUserName;
      EditText etProfileUserName = ViewBindings.findChildViewById(rootView, id);
      if (etProfileUserName == null) {
        break missingId;
      }

      id = R.id.etProfileUserPassword;
      EditText etProfileUserPassword = ViewBindings.findChildViewById(rootView, id);
      if (etProfileUserPassword == null) {
        break missingId;
      }

      id = R.id.etProfileUserPhone;
      EditText etProfileUserPhone = ViewBindings.findChildViewById(rootView, id);
      if (etProfileUserPhone == null) {
        break missingId;
      }

      id = R.id.phoneNoUnVerifiedIcon;
      ImageView phoneNoUnVerifiedIcon = ViewBindings.findChildViewById(rootView, id);
      if (phoneNoUnVerifiedIcon == null) {
        break missingId;
      }

      id = R.id.phoneNoVerifiedIcon;
      ImageView phoneNoVerifiedIcon = ViewBindings.findChildViewById(rootView, id);
      if (phoneNoVerifiedIcon == null) {
        break missingId;
      }

      id = R.id.profileInfoFieldIcon;
      ImageView profileInfoFieldIcon = ViewBindings.findChildViewById(rootView, id);
      if (profileInfoFieldIcon == null) {
        break missingId;
      }

      id = R.id.profileInfoFieldIcon_2;
      ImageView profileInfoFieldIcon2 = ViewBindings.findChildViewById(rootView, id);
      if (profileInfoFieldIcon2 == null) {
        break missingId;
      }

      id = R.id.profileInfoFieldIcon_3;
      ImageView profileInfoFieldIcon3 = ViewBindings.findChildViewById(rootView, id);
      if (profileInfoFieldIcon3 == null) {
        break missingId;
      }

      id = R.id.profileInfoFieldIcon_4;
      ImageView profileInfoFieldIcon4 = ViewBindings.findChildViewById(rootView, id);
      if (profileInfoFieldIcon4 == null) {
        break missingId;
      }

      id = R.id.profileInfoFieldIcon_5;
      ImageView profileInfoFieldIcon5 = ViewBindings.findChildViewById(rootView, id);
      if (profileInfoFieldIcon5 == null) {
        break missingId;
      }

      id = R.id.profileInfoFieldIcon_6;
      ImageView profileInfoFieldIcon6 = ViewBindings.findChildViewById(rootView, id);
      if (profileInfoFieldIcon6 == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout, even though all 16 children
      // were found.
      return new ContentProfileInfoFormBinding((LinearLayout) rootView, EmailUnVerifiedIcon,
          EmailVerifiedIcon, etProfileUserAddress, etProfileUserDob, etProfileUserEmail,
          etProfileUserName, etProfileUserPassword, etProfileUserPhone, phoneNoUnVerifiedIcon,
          phoneNoVerifiedIcon, profileInfoFieldIcon, profileInfoFieldIcon2, profileInfoFieldIcon3,
          profileInfoFieldIcon4, profileInfoFieldIcon5, profileInfoFieldIcon6);
    }
    // The message uses the resource name, e.g.
    // "com.belvara.medcare:id/profileInfoFieldIcon_4", not the field name
    // profileInfoFieldIcon4.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
