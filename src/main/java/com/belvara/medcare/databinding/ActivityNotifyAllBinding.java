/*
 * Binds the activity_notify_all layout to an object whose fields hold its root and eleven child
 * views, a toolbar, a toggle button and nine text views. Both inflate methods funnel into bind,
 * which fetches each child by ID in a fixed order and fails on the first absent one with a
 * NullPointerException naming it. The root LinearLayout is shared between getRoot and
 * activityNotifyAll.
 */
package com.belvara.medcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvara.medcare.R;
import com.belvara.xdesign.togglebutton.ToggleButton;

public final class ActivityNotifyAllBinding implements ViewBinding {
  /**
   * Root handed out by getRoot; the identical object is also stored in activityNotifyAll.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Filled from rootView itself, not from a lookup, so no missing-ID error can come from this
   * field.
   */
  @NonNull
  public final LinearLayout activityNotifyAll;

  /**
   * ToggleButton from the project's design library, not the platform widget; the layout must
   * declare that same class under this ID, or the assignment in bind fails with a
   * ClassCastException.
   */
  @NonNull
  public final ToggleButton switchPushNotif;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvEnter;

  @NonNull
  public final TextView tvLeave;

  @NonNull
  public final TextView tvNotifyWhen;

  @NonNull
  public final TextView tvPushNotif;

  @NonNull
  public final TextView tvPushNotifDesc;

  @NonNull
  public final TextView tvRadius;

  @NonNull
  public final TextView tvRadiusCenter;

  @NonNull
  public final TextView tvRadiusLeft;

  @NonNull
  public final TextView tvRadiusRight;

  /**
   * Private; bind is the only caller and passes nothing it has not checked for null.
   */
  private ActivityNotifyAllBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout activityNotifyAll, @NonNull ToggleButton switchPushNotif,
      @NonNull Toolbar toolbar, @NonNull TextView tvEnter, @NonNull TextView tvLeave,
      @NonNull TextView tvNotifyWhen, @NonNull TextView tvPushNotif,
      @NonNull TextView tvPushNotifDesc, @NonNull TextView tvRadius,
      @NonNull TextView tvRadiusCenter, @NonNull TextView tvRadiusLeft,
      @NonNull TextView tvRadiusRight) {
    this.rootView = rootView;
    this.activityNotifyAll = activityNotifyAll;
    this.switchPushNotif = switchPushNotif;
    this.toolbar = toolbar;
    this.tvEnter = tvEnter;
    this.tvLeave = tvLeave;
    this.tvNotifyWhen = tvNotifyWhen;
    this.tvPushNotif = tvPushNotif;
    this.tvPushNotifDesc = tvPushNotifDesc;
    this.tvRadius = tvRadius;
    this.tvRadiusCenter = tvRadiusCenter;
    this.tvRadiusLeft = tvRadiusLeft;
    this.tvRadiusRight = tvRadiusRight;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNotifyAllBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent, so the returned root is detached and its own layout_
    // attributes have no container to be resolved against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNotifyAllBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses parent for layout parameters only and attaches in a separate step; with attachToParent
    // true and parent null, addView throws.
    View root = inflater.inflate(R.layout.activity_notify_all, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The cast inside the block requires a LinearLayout root; bind then looks up the eleven child
   * IDs in alphabetical order of their names.
   */
  @NonNull
  public static ActivityNotifyAllBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be named in the exception.
    int id;
    // Any null lookup breaks to the code after this block; the return inside is reached only when
    // every lookup has succeeded.
    missingId: {
      LinearLayout activityNotifyAll = (LinearLayout) rootView;

      id = R.id.switchPushNotif;
      ToggleButton switchPushNotif = ViewBindings.findChildViewById(rootView, id);
      if (switchPushNotif == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvEnter;
      TextView tvEnter = ViewBindings.findChildViewById(rootView, id);
      if (tvEnter == null) {
        break missingId;
      }

      id = R.id.tvLeave;
      TextView tvLeave = ViewBindings.findChildViewById(rootView, id);
      if (tvLeave == null) {
        break missingId;
      }

      id = R.id.tvNotifyWhen;
      TextView tvNotifyWhen = ViewBindings.findChildViewById(rootView, id);
      if (tvNotifyWhen == null) {
        break missingId;
      }

      id = R.id.tvPushNotif;
      TextView tvPushNotif = ViewBindings.findChildViewById(rootView, id);
      if (tvPushNotif == null) {
        break missingId;
      }

      id = R.id.tvPushNotifDesc;
      TextView tvPushNotifDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvPushNotifDesc == null) {
        break missingId;
      }

      id = R.id.tvRadius;
      TextView tvRadius = ViewBindings.findChildViewById(rootView, id);
      if (tvRadius == null) {
        break missingId;
      }

      id = R.id.tvRadiusCenter;
      TextView tvRadiusCenter = ViewBindings.findChildViewById(rootView, id);
      if (tvRadiusCenter == null) {
        break missingId;
      }

      id = R.id.tvRadiusLeft;
      TextView tvRadiusLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvRadiusLeft == null) {
        break missingId;
      }

      id = R.id.tvRadiusRight;
      TextView tvRadiusRight = ViewBindings.findChildViewById(rootView, id);
      if (tvRadiusRight == null) {
        break missingId;
      }

      return new ActivityNotifyAllBinding((LinearLayout) rootView, activityNotifyAll,
          switchPushNotif, toolbar, tvEnter, tvLeave, tvNotifyWhen, tvPushNotif, tvPushNotifDesc,
          tvRadius, tvRadiusCenter, tvRadiusLeft, tvRadiusRight);
    }
    // Reports only the first ID missing in lookup order, since id was last set just before that
    // lookup; if both tvEnter and tvRadius are absent, the message names tvEnter alone.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
