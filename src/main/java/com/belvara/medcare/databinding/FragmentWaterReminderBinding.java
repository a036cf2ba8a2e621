/*
 * Binds the views of the fragment_water_reminder layout to typed fields. inflate builds the layout
 * and passes its root to bind, which looks up each required child by ID in declaration order and
 * hands them all to the private constructor. The first lookup that returns null ends the sequence
 * with an exception naming that ID, so a returned instance has no null fields. The root is cast to
 * ScrollView and kept only as rootView.
 */
package com.belvara.medcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvara.medcare.R;
import com.belvara.xoom.ccontrols.ExpandableHeightListView;

public final class FragmentWaterReminderBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Custom list type from the ccontrols package; bind only confirms that a view with this ID
   * exists and can be assigned to this type.
   */
  @NonNull
  public final ExpandableHeightListView elvCustomreminder;

  @NonNull
  public final EditText etMysleeptime;

  @NonNull
  public final EditText etWakeuptime;

  @NonNull
  public final LinearLayout llCustomreminder;

  @NonNull
  public final LinearLayout llReminder1;

  @NonNull
  public final Spinner spRemindme;

  @NonNull
  public final TextView txtAddtime;

  @NonNull
  public final TextView txtCustomreminder;

  @NonNull
  public final TextView txtMysleeptime;

  @NonNull
  public final TextView txtRemindme;

  @NonNull
  public final TextView txtWakeuptime;

  /**
   * Typed as plain View, so bind accepts any view class found under this ID.
   */
  @NonNull
  public final View waterReminderFieldSeparator;

  @NonNull
  public final View waterReminderFieldSeparator1;

  /**
   * Private; bind is its only caller and has null-checked every argument before the call.
   */
  private FragmentWaterReminderBinding(@NonNull ScrollView rootView,
      @NonNull ExpandableHeightListView elvCustomreminder, @NonNull EditText etMysleeptime,
      @NonNull EditText etWakeuptime, @NonNull LinearLayout llCustomreminder,
      @NonNull LinearLayout llReminder1, @NonNull Spinner spRemindme, @NonNull TextView txtAddtime,
      @NonNull TextView txtCustomreminder, @NonNull TextView txtMysleeptime,
      @NonNull TextView txtRemindme, @NonNull TextView txtWakeuptime,
      @NonNull View waterReminderFieldSeparator, @NonNull View waterReminderFieldSeparator1) {
    this.rootView = rootView;
    this.elvCustomreminder = elvCustomreminder;
    this.etMysleeptime = etMysleeptime;
    this.etWakeuptime = etWakeuptime;
    this.llCustomreminder = llCustomreminder;
    this.llReminder1 = llReminder1;
    this.spRemindme = spRemindme;
    this.txtAddtime = txtAddtime;
    this.txtCustomreminder = txtCustomreminder;
    this.txtMysleeptime = txtMysleeptime;
    this.txtRemindme = txtRemindme;
    this.txtWakeuptime = txtWakeuptime;
    this.waterReminderFieldSeparator = waterReminderFieldSeparator;
    this.waterReminderFieldSeparator1 = waterReminderFieldSeparator1;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with no parent: nothing is attached, and the root's layout_
   * attributes have no parent to resolve against.
   */
  @NonNull
  public static FragmentWaterReminderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent goes to the inflater only for layout params, and attaching happens afterwards
   * through addView. With attachToParent true and a null parent, addView fails with a
   * NullPointerException before bind runs.
   */
  @NonNull
  public static FragmentWaterReminderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_water_reminder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each step records its ID in id before searching, so a break leaves id holding the failed ID.
   * The root is not looked up by ID; the cast in the final constructor call throws
   * ClassCastException only after every child lookup has succeeded.
   */
  @NonNull
  public static FragmentWaterReminderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Example: if elv_customreminder is present but et_mysleeptime is missing, the second step
      // breaks with id set to et_mysleeptime, and no later lookups run.
      id = R.id.elv_customreminder;
      ExpandableHeightListView elvCustomreminder = ViewBindings.findChildViewById(rootView, id);
      if (elvCustomreminder == null) {
        break missingId;
      }

      id = R.id.et_mysleeptime;
      EditText etMysleeptime = ViewBindings.findChildViewById(rootView, id);
      if (etMysleeptime == null) {
        break missingId;
      }

      id = R.id.et_wakeuptime;
      EditText etWakeuptime = ViewBindings.findChildViewById(rootView, id);
      if (etWakeuptime == null) {
        break missingId;
      }

      id = R.id.ll_customreminder;
      LinearLayout llCustomreminder = ViewBindings.findChildViewById(rootView, id);
      if (llCustomreminder == null) {
        break missingId;
      }

      id = R.id.ll_reminder1;
      LinearLayout llReminder1 = ViewBindings.findChildViewById(rootView, id);
      if (llReminder1 == null) {
        break missingId;
      }

      id = R.id.sp_remindme;
      Spinner spRemindme = ViewBindings.findChildViewById(rootView, id);
      if (spRemindme == null) {
        break missingId;
      }

      id = R.id.txt_addtime;
      TextView txtAddtime = ViewBindings.findChildViewById(rootView, id);
      if (txtAddtime == null) {
        break missingId;
      }

      id = R.id.txt_customreminder;
      TextView txtCustomreminder = ViewBindings.findChildViewById(rootView, id);
      if (txtCustomreminder == null) {
        break missingId;
      }

      id = R.id.txt_mysleeptime;
      TextView txtMysleeptime = ViewBindings.findChildViewById(rootView, id);
      if (txtMysleeptime == null) {
        break missingId;
      }

      id = R.id.txt_remindme;
      TextView txtRemindme = ViewBindings.findChildViewById(rootView, id);
      if (txtRemindme == null) {
        break missingId;
      }

      id = R.id.txt_wakeuptime;
      TextView txtWakeuptime = ViewBindings.findChildViewById(rootView, id);
      if (txtWakeuptime == null) {
        break missingId;
      }

      id = R.id.waterReminderFieldSeparator;
      View waterReminderFieldSeparator = ViewBindings.findChildViewById(rootView, id);
      if (waterReminderFieldSeparator == null) {
        break missingId;
      }

      id = R.id.waterReminderFieldSeparator;
      View waterReminderFieldSeparator1 = ViewBindings.findChildViewById(rootView, id);
      if (waterReminderFieldSeparator1 == null) {
        break missingId;
      }

      return new FragmentWaterReminderBinding((ScrollView) rootView, elvCustomreminder,
          etMysleeptime, etWakeuptime, llCustomreminder, llReminder1, spRemindme, txtAddtime,
          txtCustomreminder, txtMysleeptime, txtRemindme, txtWakeuptime, waterReminderFieldSeparator,
          waterReminderFieldSeparator1);
    }
    // Reached only through a break; converts the failed numeric ID to its full resource name for
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
