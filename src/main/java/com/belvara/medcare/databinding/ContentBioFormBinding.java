/*
 * Gives typed access to the 22 required child views of the content_bio_form layout under a
 * LinearLayout root: four row layouts, four icons, four separators, two text inputs, two spinners
 * and six text views. Either inflate overload creates the view tree and hands it to bind. bind
 * resolves every id in a fixed order and calls the private constructor only when all are found, so
 * an instance never holds a null field. The class only exposes widgets and sets no text, adapter
 * or listener on any of them.
 */
package com.belvara.medcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvara.medcare.R;

public final class ContentBioFormBinding implements ViewBinding {
  /**
   * Kept so getRoot can return the tree with its LinearLayout type instead of plain View.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The numbered fields map to ids with an underscore suffix, so bioFieldIcon2 is looked up by
   * R.id.bioFieldIcon_2. A search of the layout must use that form, not the field name.
   */
  @NonNull
  public final ImageView bioFieldIcon;

  @NonNull
  public final ImageView bioFieldIcon2;

  @NonNull
  public final ImageView bioFieldIcon3;

  @NonNull
  public final ImageView bioFieldIcon4;

  @NonNull
  public final LinearLayout bioFieldItem;

  @NonNull
  public final LinearLayout bioFieldItem2;

  @NonNull
  public final LinearLayout bioFieldItem3;

  @NonNull
  public final LinearLayout bioFieldItem4;

  /**
   * Declared as plain View, so a widget of any type with this id passes the lookup, and users of
   * the field can rely only on View methods.
   */
  @NonNull
  public final View bioFieldSeparator;

  @NonNull
  public final View bioFieldSeparator2;

  @NonNull
  public final View bioFieldSeparator3;

  @NonNull
  public final View bioFieldSeparator4;

  /**
   * Only the widgets are held here; reading, parsing or checking the height and weight text is
   * left to whoever uses the binding.
   */
  @NonNull
  public final EditText etBioHeight;

  @NonNull
  public final EditText etBioWeight;

  /**
   * Typed as Spinner, so a widget of another class under this id makes bind throw
   * ClassCastException rather than the missing-view exception.
   */
  @NonNull
  public final Spinner spBioActivity;

  @NonNull
  public final Spinner spBioGender;

  @NonNull
  public final TextView tvBioActivity;

  @NonNull
  public final TextView tvBioGender;

  @NonNull
  public final TextView tvBioHeight;

  @NonNull
  public final TextView tvBioWeight;

  @NonNull
  public final TextView tvLabelCm;

  @NonNull
  public final TextView tvLabelKg;

  private ContentBioFormBinding(@NonNull LinearLayout rootView, @NonNull ImageView bioFieldIcon,
      @NonNull ImageView bioFieldIcon2, @NonNull ImageView bioFieldIcon3,
      @NonNull ImageView bioFieldIcon4, @NonNull LinearLayout bioFieldItem,
      @NonNull LinearLayout bioFieldItem2, @NonNull LinearLayout bioFieldItem3,
      @NonNull LinearLayout bioFieldItem4, @NonNull View bioFieldSeparator,
      @NonNull View bioFieldSeparator2, @NonNull View bioFieldSeparator3,
      @NonNull View bioFieldSeparator4, @NonNull EditText etBioHeight,
      @NonNull EditText etBioWeight, @NonNull Spinner spBioActivity, @NonNull Spinner spBioGender,
      @NonNull TextView tvBioActivity, @NonNull TextView tvBioGender, @NonNull TextView tvBioHeight,
      @NonNull TextView tvBioWeight, @NonNull TextView tvLabelCm, @NonNull TextView tvLabelKg) {
    this.rootView = rootView;
    this.bioFieldIcon = bioFieldIcon;
    this.bioFieldIcon2 = bioFieldIcon2;
    this.bioFieldIcon3 = bioFieldIcon3;
    this.bioFieldIcon4 = bioFieldIcon4;
    this.bioFieldItem = bioFieldItem;
    this.bioFieldItem2 = bioFieldItem2;
    this.bioFieldItem3 = bioFieldItem3;
    this.bioFieldItem4 = bioFieldItem4;
    this.bioFieldSeparator = bioFieldSeparator;
    this.bioFieldSeparator2 = bioFieldSeparator2;
    this.bioFieldSeparator3 = bioFieldSeparator3;
    this.bioFieldSeparator4 = bioFieldSeparator4;
    this.etBioHeight = etBioHeight;
    this.etBioWeight = etBioWeight;
    this.spBioActivity = spBioActivity;
    this.spBioGender = spBioGender;
    this.tvBioActivity = tvBioActivity;
    this.tvBioGender = tvBioGender;
    this.tvBioHeight = tvBioHeight;
    this.tvBioWeight = tvBioWeight;
    this.tvLabelCm = tvLabelCm;
    this.tvLabelKg = tvLabelKg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentBioFormBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Builds a fresh view tree on each call and caches nothing, so two calls give two independent
   * bindings.
   */
  @NonNull
  public static ContentBioFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but false lets parent supply layout params for the root without
    // attaching it; the explicit addView below then does the attaching.
    View root = inflater.inflate(R.layout.content_bio_form, parent, false);
    // In this branch parent must be non-null, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentBioFormBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup sets id before searching, and the first null breaks out with id still holding
    // that id. For example, with etBioHeight and tvLabelKg both absent, the break comes at the
    // thirteenth lookup and only etBioHeight is reported. findChildViewById searches below
    // rootView, not rootView itself.
    missingId: {
      id = R.id.bioFieldIcon;
      ImageView bioFieldIcon = ViewBindings.findChildViewById(rootView, id);
      if (bioFieldIcon == null) {
        break missingId;
      }

      id = R.id.bioFieldIcon_2;
      ImageView bioFieldIcon2 = ViewBindings.findChildViewById(rootView, id);
      if (bioFieldIcon2 == null) {
        break missingId;
      }

      id = R.id.bioFieldIcon_3;
      ImageView bioFieldIcon3 = ViewBindings.findChildViewById(rootView, id);
      if (bioFieldIcon3 == null) {
        break missingId;
      }

      id = R.id.bioFieldIcon_4;
      ImageView bioFieldIcon4 = ViewBindings.findChildViewById(rootView, id);
      if (bioFieldIcon4 == null) {
        break missingId;
      }

      id = R.id.bioFieldItem;
      LinearLayout bioFieldItem = ViewBindings.findChildViewById(rootView, id);
      if (bioFieldItem == null) {
        break missingId;
      }

      id = R.id.bioFieldItem_2;
      LinearLayout bioFieldItem2 = ViewBindings.findChildViewById(rootView, id);
      if (bioFieldItem2 == null) {
        break missingId;
      }

      id = R.id.bioFieldItem_3;
      LinearLayout bioFieldItem3 = ViewBindings.findChildViewById(rootView, id);
      if (bioFieldItem3 == null) {
        break missingId;
      }

      id = R.id.bioFieldItem_4;
      LinearLayout bioFieldItem4 = ViewBindings.findChildViewById(rootView, id);
      if (bioFieldItem4 == null) {
        break missingId;
      }

      id = R.id.bioFieldSeparator;
      View bioFieldSeparator = ViewBindings.findChildViewById(rootView, id);
      if (bioFieldSeparator == null) {
        break missingId;
      }

      id = R.id.bioFieldSeparator_2;
      View bioFieldSeparator2 = ViewBindings.findChildViewById(rootView, id);
      if (bioFieldSeparator2 == null) {
        break missingId;
      }

      id = R.id.bioFieldSeparator_3;
      View bioFieldSeparator3 = ViewBindings.findChildViewById(rootView, id);
      if (bioFieldSeparator3 == null) {
        break missingId;
      }

      id = R.id.bioFieldSeparator_4;
      View bioFieldSeparator4 = ViewBindings.findChildViewById(rootView, id);
      if (bioFieldSeparator4 == null) {
        break missingId;
      }

      id = R.id.etBioHeight;
      EditText etBioHeight = ViewBindings.findChildViewById(rootView, id);
      if (etBioHeight == null) {
        break missingId;
      }

      id = R.id.etBioWeight;
      EditText etBioWeight = ViewBindings.findChildViewById(rootView, id);
      if (etBioWeight == null) {
        break missingId;
      }

      id = R.id.spBioActivity;
      Spinner spBioActivity = ViewBindings.findChildViewById(rootView, id);
      if (spBioActivity == null) {
        break missingId;
      }

      id = R.id.spBioGender;
      Spinner spBioGender = ViewBindings.findChildViewById(rootView, id);
      if (spBioGender == null) {
        break missingId;
      }

      id = R.id.tvBioActivity;
      TextView tvBioActivity = ViewBindings.findChildViewById(rootView, id);
      if (tvBioActivity == null) {
        break missingId;
      }

      id = R.id.tvBioGender;
      TextView tvBioGender = ViewBindings.findChildViewById(rootView, id);
      if (tvBioGender == null) {
        break missingId;
      }

      id = R.id.tvBioHeight;
      TextView tvBioHeight = ViewBindings.findChildViewById(rootView, id);
      if (tvBioHeight == null) {
        break missingId;
      }

      id = R.id.tvBioWeight;
      TextView tvBioWeight = ViewBindings.findChildViewById(rootView, id);
      if (tvBioWeight == null) {
        break missingId;
      }

      id = R.id.tvLabelCm;
      TextView tvLabelCm = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelCm == null) {
        break missingId;
      }

      id = R.id.tvLabelKg;
      TextView tvLabelKg = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelKg == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; any other root fails here with
      // ClassCastException.
      return new ContentBioFormBinding((LinearLayout) rootView, bioFieldIcon, bioFieldIcon2,
          bioFieldIcon3, bioFieldIcon4, bioFieldItem, bioFieldItem2, bioFieldItem3, bioFieldItem4,
          bioFieldSeparator, bioFieldSeparator2, bioFieldSeparator3, bioFieldSeparator4, etBioHeight,
          etBioWeight, spBioActivity, spBioGender, tvBioActivity, tvBioGender, tvBioHeight,
          tvBioWeight, tvLabelCm, tvLabelKg);
    }
    // getResourceName returns the full name of the missing id, such as
    // com.belvara.medcare:id/tvLabelKg, which is clearer in the message than the raw
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is thrown even though nothing null was dereferenced, so code that
    // guards against a layout lacking one of these views has to catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
