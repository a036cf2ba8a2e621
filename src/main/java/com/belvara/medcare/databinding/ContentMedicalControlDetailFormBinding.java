/*
 * Gives typed access to the 15 required child views of the content_medical_control_detail_form
 * layout under a LinearLayout root: four text inputs (one of them auto-completing), two spinners,
 * three layouts, two separators and four icons. Either inflate overload builds the tree and passes
 * it to bind. bind resolves each id in a fixed order and calls the private constructor only when
 * all are present, so every field of an instance is non-null. Nothing here fills the spinners or
 * inputs; users of the binding do that through the public fields.
 */
package com.belvara.medcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvara.medcare.R;

public final class ContentMedicalControlDetailFormBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The capital letter comes from the resource id R.id.CheckupAlertFieldItem; this is an instance
   * field, not a type.
   */
  @NonNull
  public final LinearLayout CheckupAlertFieldItem;

  @NonNull
  public final LinearLayout CheckupRepeatFieldItem;

  /**
   * Found through R.id.bioFieldSeparator, the same id the bio form binding uses. Each lookup is
   * confined to its own root, so the two layouts never share the view.
   */
  @NonNull
  public final View bioFieldSeparator;

  @NonNull
  public final View checkupAlertFieldSeparator;

  @NonNull
  public final ImageView checkupRepeatFieldIcon;

  @NonNull
  public final EditText etCheckUpDate;

  /**
   * Typed AutoCompleteTextView, so the layout must use that class or a subclass for this id;
   * otherwise bind fails with ClassCastException.
   */
  @NonNull
  public final AutoCompleteTextView etCheckUpLocation;

  @NonNull
  public final EditText etCheckUpName;

  @NonNull
  public final EditText etCheckUpTime;

  @NonNull
  public final LinearLayout layDateTime;

  @NonNull
  public final ImageView profileInfoFieldIcon;

  /**
   * The second and third icons come from the snake_case ids profile_info_field_icon_2 and
   * profile_info_field_icon_3, while the first uses the camelCase id profileInfoFieldIcon.
   */
  @NonNull
  public final ImageView profileInfoFieldIcon2;

  @NonNull
  public final ImageView profileInfoFieldIcon3;

  @NonNull
  public final Spinner spCheckupAlert;

  @NonNull
  public final Spinner spCheckupRepeat;

  /**
   * Private and reached only from bind, after every argument has passed its null check.
   */
  private ContentMedicalControlDetailFormBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout CheckupAlertFieldItem, @NonNull LinearLayout CheckupRepeatFieldItem,
      @NonNull View bioFieldSeparator, @NonNull View checkupAlertFieldSeparator,
      @NonNull ImageView checkupRepeatFieldIcon, @NonNull EditText etCheckUpDate,
      @NonNull AutoCompleteTextView etCheckUpLocation, @NonNull EditText etCheckUpName,
      @NonNull EditText etCheckUpTime, @NonNull LinearLayout layDateTime,
      @NonNull ImageView profileInfoFieldIcon, @NonNull ImageView profileInfoFieldIcon2,
      @NonNull ImageView profileInfoFieldIcon3, @NonNull Spinner spCheckupAlert,
      @NonNull Spinner spCheckupRepeat) {
    this.rootView = rootView;
    this.CheckupAlertFieldItem = CheckupAlertFieldItem;
    this.CheckupRepeatFieldItem = CheckupRepeatFieldItem;
    this.bioFieldSeparator = bioFieldSeparator;
    this.checkupAlertFieldSeparator = checkupAlertFieldSeparator;
    this.checkupRepeatFieldIcon = checkupRepeatFieldIcon;
    this.etCheckUpDate = etCheckUpDate;
    this.etCheckUpLocation = etCheckUpLocation;
    this.etCheckUpName = etCheckUpName;
    this.etCheckUpTime = etCheckUpTime;
    this.layDateTime = layDateTime;
    this.profileInfoFieldIcon = profileInfoFieldIcon;
    this.profileInfoFieldIcon2 = profileInfoFieldIcon2;
    this.profileInfoFieldIcon3 = profileInfoFieldIcon3;
    this.spCheckupAlert = spCheckupAlert;
    this.spCheckupRepeat = spCheckupRepeat;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentMedicalControlDetailFormBinding inflate(@NonNull LayoutInflater inflater) {
    // There is no parent here, so the root gets no layout params from a parent and is not
    // attached; the caller places getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentMedicalControlDetailFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false supplies layout params without attaching. The addView below does
    // the attaching, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.content_medical_control_detail_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentMedicalControlDetailFormBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in this fixed order and stop at the first null, leaving id on that view. For
    // example, if checkupRepeatFieldIcon, the fifth, is absent, the exception names it and the ten
    // later ids are never searched.
    missingId: {
      id = R.id.CheckupAlertFieldItem;
      LinearLayout CheckupAlertFieldItem = ViewBindings.findChildViewById(rootView, id);
      if (CheckupAlertFieldItem == null) {
        break missingId;
      }

      id = R.id.CheckupRepeatFieldItem;
      LinearLayout CheckupRepeatFieldItem = ViewBindings.findChildViewById(rootView, id);
      if (CheckupRepeatFieldItem == null) {
        break missingId;
      }

      id = R.id.bioFieldSeparator;
      View bioFieldSeparator = ViewBindings.findChildViewById(rootView, id);
      if (bioFieldSeparator == null) {
        break missingId;
      }

      id = R.id.checkupAlertFieldSeparator;
      View checkupAlertFieldSeparator = ViewBindings.findChildViewById(rootView, id);
      if (checkupAlertFieldSeparator == null) {
        break missingId;
      }

      id = R.id.checkupRepeatFieldIcon;
      ImageView checkupRepeatFieldIcon = ViewBindings.findChildViewById(rootView, id);
      if (checkupRepeatFieldIcon == null) {
        break missingId;
      }

      id = R.id.etCheckUpDate;
      EditText etCheckUpDate = ViewBindings.findChildViewById(rootView, id);
      if (etCheckUpDate == null) {
        break missingId;
      }

      id = R.id.etCheckUpLocation;
      AutoCompleteTextView etCheckUpLocation = ViewBindings.findChildViewById(rootView, id);
      if (etCheckUpLocation == null) {
        break missingId;
      }

      id = R.id.etCheckUpName;
      EditText etCheckUpName = ViewBindings.findChildViewById(rootView, id);
      if (etCheckUpName == null) {
        break missingId;
      }

      id = R.id.etCheckUpTime;
      EditText etCheckUpTime = ViewBindings.findChildViewById(rootView, id);
      if (etCheckUpTime == null) {
        break missingId;
      }

      id = R.id.layDateTime;
      LinearLayout layDateTime = ViewBindings.findChildViewById(rootView, id);
      if (layDateTime == null) {
        break missingId;
      }

      id = R.id.profileInfoFieldIcon;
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

      id = R.id.spCheckupAlert;
      Spinner spCheckupAlert = ViewBindings.findChildViewById(rootView, id);
      if (spCheckupAlert == null) {
        break missingId;
      }

      id = R.id.spCheckupRepeat;
      Spinner spCheckupRepeat = ViewBindings.findChildViewById(rootView, id);
      if (spCheckupRepeat == null) {
        break missingId;
      }

      // Succeeds only when the layout root is a LinearLayout; otherwise a ClassCastException is
      // thrown here.
      return new ContentMedicalControlDetailFormBinding((LinearLayout) rootView,
          CheckupAlertFieldItem, CheckupRepeatFieldItem, bioFieldSeparator,
          checkupAlertFieldSeparator, checkupRepeatFieldIcon, etCheckUpDate, etCheckUpLocation,
          etCheckUpName, etCheckUpTime, layDateTime, profileInfoFieldIcon, profileInfoFieldIcon2,
          profileInfoFieldIcon3, spCheckupAlert, spCheckupRepeat);
    }
    // Reached only through a break, since the block returns whenever all fifteen views are found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
