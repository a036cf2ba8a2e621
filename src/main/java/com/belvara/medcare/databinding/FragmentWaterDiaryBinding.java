/*
 * Binds the views of the fragment_water_diary layout to typed fields, so callers reach them
 * without doing their own ID lookups. Both inflate overloads build the layout and pass the
 * resulting root to bind. bind looks up each required child by ID in a fixed order and calls the
 * private constructor only when every lookup succeeds. A failed lookup stops the sequence and
 * throws an exception naming the missing ID, so a returned instance never holds a null field. The
 * root must be a ScrollView, and it is stored both as the root and as the svWaterdiary field.
 */
package com.belvara.medcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvara.medcare.R;
import com.belvara.xoom.ccontrols.ExpandableHeightListView;
import com.belvara.xoom.ccontrols.PercentageView;

public final class FragmentWaterDiaryBinding implements ViewBinding {
  /**
   * Returned by getRoot, and the same object as svWaterdiary, because bind passes the root view
   * for both.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnWaterDiaryLeft;

  @NonNull
  public final Button btnWaterDiaryRight;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final ImageView imageView3;

  @NonNull
  public final ImageView imageView4;

  @NonNull
  public final ImageView imageView5;

  /**
   * Custom list type from the ccontrols package; bind only checks that a view with this ID exists
   * under the root and can be assigned to this type.
   */
  @NonNull
  public final ExpandableHeightListView listViewWaterDiaryHistory;

  /**
   * The four bigglass layouts and their matching bigglass number text views are looked up
   * independently; bind does not check that one sits inside the other.
   */
  @NonNull
  public final LinearLayout llWaterdiaryBigglass1;

  @NonNull
  public final LinearLayout llWaterdiaryBigglass2;

  @NonNull
  public final LinearLayout llWaterdiaryBigglass3;

  @NonNull
  public final LinearLayout llWaterdiaryBigglass4;

  @NonNull
  public final LinearLayout llWaterdiaryCustom;

  @NonNull
  public final LinearLayout llWaterdiaryHistoryTitle;

  @NonNull
  public final PercentageView pvWater;

  /**
   * Not looked up by ID: bind casts the root view itself to ScrollView, so this field and rootView
   * refer to one instance.
   */
  @NonNull
  public final ScrollView svWaterdiary;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final TextView txtWaterDiaryDailytarget;

  /**
   * The only EditText among the bound views, so it is the one field here whose text the user can
   * edit directly.
   */
  @NonNull
  public final EditText txtWaterDiaryDailytargetNumber;

  @NonNull
  public final TextView txtWaterDiaryRemaining;

  @NonNull
  public final TextView txtWaterDiaryRemainingNumber;

  @NonNull
  public final TextView txtWaterDiaryWaterlevel;

  @NonNull
  public final TextView txtWaterDiaryWaterlevelNumber;

  @NonNull
  public final TextView txtWaterdiaryBigglass1Number;

  @NonNull
  public final TextView txtWaterdiaryBigglass2Number;

  @NonNull
  public final TextView txtWaterdiaryBigglass3Number;

  @NonNull
  public final TextView txtWaterdiaryBigglass4Number;

  @NonNull
  public final TextView txtWaterdiaryCustom;

  @NonNull
  public final TextView txtWaterdiaryDate;

  @NonNull
  public final TextView txtWaterdiaryHistoryTitle;

  /**
   * Private, so instances come only from bind, which has already null-checked every argument; the
   * constructor only stores them and runs no checks of its own.
   */
  private FragmentWaterDiaryBinding(@NonNull ScrollView rootView, @NonNull Button btnWaterDiaryLeft,
      @NonNull Button btnWaterDiaryRight, @NonNull ImageView imageView,
      @NonNull ImageView imageView2, @NonNull ImageView imageView3,
      @NonNull ImageView imageView4, @NonNull ImageView imageView5,
      @NonNull ExpandableHeightListView listViewWaterDiaryHistory,
      @NonNull LinearLayout llWaterdiaryBigglass1, @NonNull LinearLayout llWaterdiaryBigglass2,
      @NonNull LinearLayout llWaterdiaryBigglass3, @NonNull LinearLayout llWaterdiaryBigglass4,
      @NonNull LinearLayout llWaterdiaryCustom, @NonNull LinearLayout llWaterdiaryHistoryTitle,
      @NonNull PercentageView pvWater, @NonNull ScrollView svWaterdiary,
      @NonNull TextView textView3, @NonNull TextView textView4, @NonNull TextView textView5,
      @NonNull TextView txtWaterDiaryDailytarget,
      @NonNull EditText txtWaterDiaryDailytargetNumber,
      @NonNull TextView txtWaterDiaryRemaining, @NonNull TextView txtWaterDiaryRemainingNumber,
      @NonNull TextView txtWaterDiaryWaterlevel,
      @NonNull TextView txtWaterDiaryWaterlevelNumber,
      @NonNull TextView txtWaterdiaryBigglass1Number,
      @NonNull TextView txtWaterdiaryBigglass2Number,
      @NonNull TextView txtWaterdiaryBigglass3Number,
      @NonNull TextView txtWaterdiaryBigglass4Number, @NonNull TextView txtWaterdiaryCustom,
      @NonNull TextView txtWaterdiaryDate, @NonNull TextView txtWaterdiaryHistoryTitle) {
    this.rootView = rootView;
    this.btnWaterDiaryLeft = btnWaterDiaryLeft;
    this.btnWaterDiaryRight = btnWaterDiaryRight;
    this.imageView = imageView;
    this.imageView2 = imageView2;
    this.imageView3 = imageView3;
    this.imageView4 = imageView4;
    this.imageView5 = imageView5;
    this.listViewWaterDiaryHistory = listViewWaterDiaryHistory;
    this.llWaterdiaryBigglass1 = llWaterdiaryBigglass1;
    this.llWaterdiaryBigglass2 = llWaterdiaryBigglass2;
    this.llWaterdiaryBigglass3 = llWaterdiaryBigglass3;
    this.llWaterdiaryBigglass4 = llWaterdiaryBigglass4;
    this.llWaterdiaryCustom = llWaterdiaryCustom;
    this.llWaterdiaryHistoryTitle = llWaterdiaryHistoryTitle;
    this.pvWater = pvWater;
    this.svWaterdiary = svWaterdiary;
    this.textView3 = textView3;
    this.textView4 = textView4;
    this.textView5 = textView5;
    this.txtWaterDiaryDailytarget = txtWaterDiaryDailytarget;
    this.txtWaterDiaryDailytargetNumber = txtWaterDiaryDailytargetNumber;
    this.txtWaterDiaryRemaining = txtWaterDiaryRemaining;
    this.txtWaterDiaryRemainingNumber = txtWaterDiaryRemainingNumber;
    this.txtWaterDiaryWaterlevel = txtWaterDiaryWaterlevel;
    this.txtWaterDiaryWaterlevelNumber = txtWaterDiaryWaterlevelNumber;
    this.txtWaterdiaryBigglass1Number = txtWaterdiaryBigglass1Number;
    this.txtWaterdiaryBigglass2Number = txtWaterdiaryBigglass2Number;
    this.txtWaterdiaryBigglass3Number = txtWaterdiaryBigglass3Number;
    this.txtWaterdiaryBigglass4Number = txtWaterdiaryBigglass4Number;
    this.txtWaterdiaryCustom = txtWaterdiaryCustom;
    this.txtWaterdiaryDate = txtWaterdiaryDate;
    this.txtWaterdiaryHistoryTitle = txtWaterdiaryHistoryTitle;
  }

  /**
   * Returns the root stored by bind, which is either the view produced by inflate or the view the
   * caller passed to bind.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root's own layout_ attributes get no parent
   * to resolve against; the caller must add getRoot() to a hierarchy itself.
   */
  @NonNull
  public static FragmentWaterDiaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always passes false to the inflater, so the parent only supplies layout params, and then adds
   * the root by hand when asked. parent must be non-null whenever attachToParent is true, or
   * addView fails with a NullPointerException.
   */
  @NonNull
  public static FragmentWaterDiaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_water_diary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so if a required view is missing, the exception is thrown with
    // the root already attached to the parent.
    return bind(root);
  }

  /**
   * Works on any view whose subtree matches the layout, not only one made by inflate. Each lookup
   * is generic, so a view found under an ID but of a different class fails with ClassCastException
   * rather than with the missing-view exception below.
   */
  @NonNull
  public static FragmentWaterDiaryBinding bind(@NonNull View rootView) {
    int id;
    // Labelled block: falling out of it means a lookup failed, and the return at its end is the
    // only way to succeed.
    missingId: {
      // id is set before each search, so a break leaves it on the failed ID. Example: if
      // btn_water_diary_left and pvWater were both absent, this first lookup breaks and the
      // exception names btn_water_diary_left, never pvWater.
      id = R.id.btn_water_diary_left;
      Button btnWaterDiaryLeft = ViewBindings.findChildViewById(rootView, id);
      if (btnWaterDiaryLeft == null) {
        break missingId;
      }

      id = R.id.btn_water_diary_right;
      Button btnWaterDiaryRight = ViewBindings.findChildViewById(rootView, id);
      if (btnWaterDiaryRight == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.imageView2;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.imageView3;
      ImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
      if (imageView3 == null) {
        break missingId;
      }

      id = R.id.imageView4;
      ImageView imageView4 = ViewBindings.findChildViewById(rootView, id);
      if (imageView4 == null) {
        break missingId;
      }

      id = R.id.imageView5;
      ImageView imageView5 = ViewBindings.findChildViewById(rootView, id);
      if (imageView5 == null) {
        break missingId;
      }

      id = R.id.listViewWaterDiaryHistory;
      ExpandableHeightListView listViewWaterDiaryHistory = ViewBindings.findChildViewById(rootView, id);
      if (listViewWaterDiaryHistory == null) {
        break missingId;
      }

      id = R.id.ll_waterdiary_bigglass1;
      LinearLayout llWaterdiaryBigglass1 = ViewBindings.findChildViewById(rootView, id);
      if (llWaterdiaryBigglass1 == null) {
        break missingId;
      }

      id = R.id.ll_waterdiary_bigglass2;
      LinearLayout llWaterdiaryBigglass2 = ViewBindings.findChildViewById(rootView, id);
      if (llWaterdiaryBigglass2 == null) {
        break missingId;
      }

      id = R.id.ll_waterdiary_bigglass3;
      LinearLayout llWaterdiaryBigglass3 = ViewBindings.findChildViewById(rootView, id);
      if (llWaterdiaryBigglass3 == null) {
        break missingId;
      }

      id = R.id.ll_waterdiary_bigglass4;
      LinearLayout llWaterdiaryBigglass4 = ViewBindings.findChildViewById(rootView, id);
      if (llWaterdiaryBigglass4 == null) {
        break missingId;
      }

      id = R.id.ll_waterdiary_custom;
      LinearLayout llWaterdiaryCustom = ViewBindings.findChildViewById(rootView, id);
      if (llWaterdiaryCustom == null) {
        break missingId;
      }

      id = R.id.ll_waterdiary_history_title;
      LinearLayout llWaterdiaryHistoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (llWaterdiaryHistoryTitle == null) {
        break missingId;
      }

      id = R.id.pvWater;
      PercentageView pvWater = ViewBindings.findChildViewById(rootView, id);
      if (pvWater == null) {
        break missingId;
      }

      // Needs no null check because it uses the root itself; this cast throws ClassCastException
      // if the root is not a ScrollView, before any of the remaining lookups run.
      ScrollView svWaterdiary = (ScrollView) rootView;

      id = R.id.textView3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.textView4;
      TextView textView4 = ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      id = R.id.textView5;
      TextView textView5 = ViewBindings.findChildViewById(rootView, id);
      if (textView5 == null) {
        break missingId;
      }

      id = R.id.txt_water_diary_dailytarget;
      TextView txtWaterDiaryDailytarget = ViewBindings.findChildViewById(rootView, id);
      if (txtWaterDiaryDailytarget == null) {
        break missingId;
      }

      id = R.id.txt_water_diary_dailytarget_number;
      EditText txtWaterDiaryDailytargetNumber = ViewBindings.findChildViewById(rootView, id);
      if (txtWaterDiaryDailytargetNumber == null) {
        break missingId;
      }

      id = R.id.txt_water_diary_remaining;
      TextView txtWaterDiaryRemaining = ViewBindings.findChildViewById(rootView, id);
      if (txtWaterDiaryRemaining == null) {
        break missingId;
      }

      id = R.id.txt_water_diary_remaining_number;
      TextView txtWaterDiaryRemainingNumber = ViewBindings.findChildViewById(rootView, id);
      if (txtWaterDiaryRemainingNumber == null) {
        break missingId;
      }

      id = R.id.txt_water_diary_waterlevel;
      TextView txtWaterDiaryWaterlevel = ViewBindings.findChildViewById(rootView, id);
      if (txtWaterDiaryWaterlevel == null) {
        break missingId;
      }

      id = R.id.txt_water_diary_waterlevel_number;
      TextView txtWaterDiaryWaterlevelNumber = ViewBindings.findChildViewById(rootView, id);
      if (txtWaterDiaryWaterlevelNumber == null) {
        break missingId;
      }

      id = R.id.txt_waterdiary_bigglass_1_number;
      TextView txtWaterdiaryBigglass1Number = ViewBindings.findChildViewById(rootView, id);
      if (txtWaterdiaryBigglass1Number == null) {
        break missingId;
      }

      id = R.id.txt_waterdiary_bigglass_2_number;
      TextView txtWaterdiaryBigglass2Number = ViewBindings.findChildViewById(rootView, id);
      if (txtWaterdiaryBigglass2Number == null) {
        break missingId;
      }

      id = R.id.txt_waterdiary_bigglass_3_number;
      TextView txtWaterdiaryBigglass3Number = ViewBindings.findChildViewById(rootView, id);
      if (txtWaterdiaryBigglass3Number == null) {
        break missingId;
      }

      id = R.id.txt_waterdiary_bigglass_4_number;
      TextView txtWaterdiaryBigglass4Number = ViewBindings.findChildViewById(rootView, id);
      if (txtWaterdiaryBigglass4Number == null) {
        break missingId;
      }

      id = R.id.txt_waterdiary_custom;
      TextView txtWaterdiaryCustom = ViewBindings.findChildViewById(rootView, id);
      if (txtWaterdiaryCustom == null) {
        break missingId;
      }

      id = R.id.txt_waterdiary_date;
      TextView txtWaterdiaryDate = ViewBindings.findChildViewById(rootView, id);
      if (txtWaterdiaryDate == null) {
        break missingId;
      }

      id = R.id.txt_waterdiary_history_title;
      TextView txtWaterdiaryHistoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtWaterdiaryHistoryTitle == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameter list exactly: many neighbouring
      // parameters share a type, so a swap would still compile but wire the wrong views to fields.
      return new FragmentWaterDiaryBinding((ScrollView) rootView, btnWaterDiaryLeft,
          btnWaterDiaryRight, imageView, imageView2, imageView3, imageView4, imageView5,
          listViewWaterDiaryHistory, llWaterdiaryBigglass1, llWaterdiaryBigglass2,
          llWaterdiaryBigglass3, llWaterdiaryBigglass4, llWaterdiaryCustom,
          llWaterdiaryHistoryTitle, pvWater, svWaterdiary, textView3, textView4, textView5,
          txtWaterDiaryDailytarget, txtWaterDiaryDailytargetNumber, txtWaterDiaryRemaining,
          txtWaterDiaryRemainingNumber, txtWaterDiaryWaterlevel, txtWaterDiaryWaterlevelNumber,
          txtWaterdiaryBigglass1Number, txtWaterdiaryBigglass2Number,
          txtWaterdiaryBigglass3Number, txtWaterdiaryBigglass4Number, txtWaterdiaryCustom,
          txtWaterdiaryDate, txtWaterdiaryHistoryTitle);
    }
    // Reached only through a break. getResourceName turns the numeric ID into its
    // package:type/entry name for the message. The local variable may share the label's name
    // because Java keeps labels in a separate namespace.
    String missingId = rootView.getResources().getResourceName(id);
    // Uses NullPointerException for every missing view, so callers see one failure type whichever
    // ID is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
