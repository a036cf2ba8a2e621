/*
 * Binds a content_wellness_detail_form layout, whose root must be a LinearLayout, to a holder of
 * nineteen typed views: two EditTexts, two AutoCompleteTextViews, four ImageViews, three
 * RadioButtons, a Spinner, a custom ToggleButton, three TextViews and three container or separator
 * views. Each inflate inflates the layout detached, adds it to a parent when asked, then hands it
 * to bind, which alone calls the private constructor. bind looks up the ids in a fixed order and
 * stops at the first absent one with a NullPointerException that names it, so every field of a
 * returned instance is set.
 */
package com.belvara.medcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvara.medcare.R;
import com.belvara.xdesign.togglebutton.ToggleButton;

public final class ContentWellnessDetailFormBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View bioFieldSeparator;

  @NonNull
  public final EditText etWellnessDate;

  /**
   * Typed as AutoCompleteTextView, so the layout must declare that class or a subclass for this
   * id, or bind throws ClassCastException.
   */
  @NonNull
  public final AutoCompleteTextView etWellnessLocation;

  @NonNull
  public final AutoCompleteTextView etWellnessName;

  @NonNull
  public final EditText etWellnessTime;

  @NonNull
  public final LinearLayout layDateTime;

  @NonNull
  public final ImageView profileInfoFieldIcon;

  /**
   * Filled from R.id.profileInfoFieldIcon_2; as with _3 and _4 below, the field name drops the
   * underscore that the resource id keeps.
   */
  @NonNull
  public final ImageView profileInfoFieldIcon2;

  @NonNull
  public final ImageView profileInfoFieldIcon3;

  @NonNull
  public final ImageView profileInfoFieldIcon4;

  @NonNull
  public final RadioButton rbDaysInterval;

  @NonNull
  public final RadioButton rbEveryDay;

  @NonNull
  public final RadioButton rbSpesificDays;

  @NonNull
  public final RelativeLayout rlRepeat;

  @NonNull
  public final Spinner spWellnessAlert;

  /**
   * This is the ToggleButton from com.belvara.xdesign.togglebutton, not
   * android.widget.ToggleButton. The view in the layout must be of this class, or the assignment
   * in bind fails with a ClassCastException.
   */
  @NonNull
  public final ToggleButton switchRepeat;

  @NonNull
  public final TextView tvDaysInterval;

  @NonNull
  public final TextView tvSpesificDays;

  @NonNull
  public final TextView txtRpeat;

  /**
   * Private so that the only route to an instance is bind, after every lookup has succeeded.
   */
  private ContentWellnessDetailFormBinding(@NonNull LinearLayout rootView,
      @NonNull View bioFieldSeparator, @NonNull EditText etWellnessDate,
      @NonNull AutoCompleteTextView etWellnessLocation,
      @NonNull AutoCompleteTextView etWellnessName, @NonNull EditText etWellnessTime,
      @NonNull LinearLayout layDateTime, @NonNull ImageView profileInfoFieldIcon,
      @NonNull ImageView profileInfoFieldIcon2, @NonNull ImageView profileInfoFieldIcon3,
      @NonNull ImageView profileInfoFieldIcon4, @NonNull RadioButton rbDaysInterval,
      @NonNull RadioButton rbEveryDay, @NonNull RadioButton rbSpesificDays,
      @NonNull RelativeLayout rlRepeat, @NonNull Spinner spWellnessAlert,
      @NonNull ToggleButton switchRepeat, @NonNull TextView tvDaysInterval,
      @NonNull TextView tvSpesificDays, @NonNull TextView txtRpeat) {
    this.rootView = rootView;
    this.bioFieldSeparator = bioFieldSeparator;
    this.etWellnessDate = etWellnessDate;
    this.etWellnessLocation = etWellnessLocation;
    this.etWellnessName = etWellnessName;
    this.etWellnessTime = etWellnessTime;
    this.layDateTime = layDateTime;
    this.profileInfoFieldIcon = profileInfoFieldIcon;
    this.profileInfoFieldIcon2 = profileInfoFieldIcon2;
    this.profileInfoFieldIcon3 = profileInfoFieldIcon3;
    this.profileInfoFieldIcon4 = profileInfoFieldIcon4;
    this.rbDaysInterval = rbDaysInterval;
    this.rbEveryDay = rbEveryDay;
    this.rbSpesificDays = rbSpesificDays;
    this.rlRepeat = rlRepeat;
    this.spWellnessAlert = spWellnessAlert;
    this.switchRepeat = switchRepeat;
    this.tvDaysInterval = tvDaysInterval;
    this.tvSpesificDays = tvSpesificDays;
    this.txtRpeat = txtRpeat;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentWellnessDetailFormBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so nothing supplies layout params for the root and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentWellnessDetailFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag given to the inflater is always false so the returned View is the layout
    // root itself, which bind needs; attaching happens by hand just below.
    View root = inflater.inflate(R.layout.content_wellness_detail_form, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentWellnessDetailFormBinding bind(@NonNull View rootView) {
    // Set before each search, so a break leaves it holding the id of the first view that was not
    // found.
    int id;
    missingId: {
      id = R.id.bioFieldSeparator;
      View bioFieldSeparator = ViewBindings.findChildViewById(rootView, id);
      if (bioFieldSeparator == null) {
        break missingId;
      }

      id = R.id.etWellnessDate;
      // The lookup result is assigned to the declared type, so a view of another class under this
      // id throws ClassCastException here instead of reaching the missing-id path.
      EditText etWellnessDate = ViewBindings.findChildViewById(rootView, id);
      if (etWellnessDate == null) {
        break missingId;
      }

      id = R.id.etWellnessLocation;
      AutoCompleteTextView etWellnessLocation = ViewBindings.findChildViewById(rootView, id);
      if (etWellnessLocation == null) {
        break missingId;
      }

      id = R.id.etWellnessName;
      AutoCompleteTextView etWellnessName = ViewBindings.findChildViewById(rootView, id);
      if (etWellnessName == null) {
        break missingId;
      }

      id = R.id.etWellnessTime;
      EditText etWellnessTime = ViewBindings.findChildViewById(rootView, id);
      if (etWellnessTime == null) {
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

      // The resource name keeps its underscore, so renaming this id in the layout breaks
      // compilation here, not only at run time.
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

      id = R.id.rbDaysInterval;
      RadioButton rbDaysInterval = ViewBindings.findChildViewById(rootView, id);
      if (rbDaysInterval == null) {
        break missingId;
      }

      id = R.id.rbEveryDay;
      RadioButton rbEveryDay = ViewBindings.findChildViewById(rootView, id);
      if (rbEveryDay == null) {
        break missingId;
      }

      id = R.id.rbSpesificDays;
      RadioButton rbSpesificDays = ViewBindings.findChildViewById(rootView, id);
      if (rbSpesificDays == null) {
        break missingId;
      }

      id = R.id.rlRepeat;
      RelativeLayout rlRepeat = ViewBindings.findChildViewById(rootView, id);
      if (rlRepeat == null) {
        break missingId;
      }

      id = R.id.spWellnessAlert;
      Spinner spWellnessAlert = ViewBindings.findChildViewById(rootView, id);
      if (spWellnessAlert == null) {
        break missingId;
      }

      id = R.id.switchRepeat;
      ToggleButton switchRepeat = ViewBindings.findChildViewById(rootView, id);
      if (switchRepeat == null) {
        break missingId;
      }

      id = R.id.tvDaysInterval;
      TextView tvDaysInterval = ViewBindings.findChildViewById(rootView, id);
      if (tvDaysInterval == null) {
        break missingId;
      }

      id = R.id.tvSpesificDays;
      TextView tvSpesificDays = ViewBindings.findChildViewById(rootView, id);
      if (tvSpesificDays == null) {
        break missingId;
      }

      id = R.id.txtRpeat;
      TextView txtRpeat = ViewBindings.findChildViewById(rootView, id);
      if (txtRpeat == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups returned a view; the cast needs the root to be a
      // LinearLayout.
      return new ContentWellnessDetailFormBinding((LinearLayout) rootView, bioFieldSeparator,
          etWellnessDate, etWellnessLocation, etWellnessName, etWellnessTime, layDateTime,
          profileInfoFieldIcon, profileInfoFieldIcon2, profileInfoFieldIcon3, profileInfoFieldIcon4,
          rbDaysInterval, rbEveryDay, rbSpesificDays, rlRepeat, spWellnessAlert, switchRepeat,
          tvDaysInterval, tvSpesificDays, txtRpeat);
    }
    // The message shows the resource name, not the field name; for example, if
    // profileInfoFieldIcon_2 is missing, the first seven lookups pass, the eighth breaks, and the
    // message ends in id/profileInfoFieldIcon_2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
