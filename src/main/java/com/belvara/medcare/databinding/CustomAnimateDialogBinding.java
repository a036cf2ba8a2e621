/*
 * Inflates or binds the custom_animate_dialog layout and exposes its views as final fields. Both
 * inflate overloads inflate the layout without attaching it, optionally add it to a parent, and
 * delegate to bind. bind checks seven ids in a fixed order, throws a NullPointerException naming
 * the first one absent, and otherwise builds the instance through the private constructor.
 */
package com.belvara.medcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvara.dev.characterpickerview.PickerView;
import com.belvara.medcare.R;

/**
 * Typed holder for the custom_animate_dialog layout, rooted at a LinearLayout. pvG and pvKg must
 * be PickerView instances from com.belvara.dev.characterpickerview, or their lookups fail
 * with ClassCastException.
 */
public final class CustomAnimateDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PickerView pvG;

  @NonNull
  public final PickerView pvKg;

  @NonNull
  public final RelativeLayout rlTopBar;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvComma;

  @NonNull
  public final TextView tvDone;

  @NonNull
  public final TextView tvWeightInfo;

  /**
   * Private so instances come only from bind, after all seven views are found.
   */
  private CustomAnimateDialogBinding(@NonNull LinearLayout rootView, @NonNull PickerView pvG,
      @NonNull PickerView pvKg, @NonNull RelativeLayout rlTopBar, @NonNull TextView tvCancel,
      @NonNull TextView tvComma, @NonNull TextView tvDone, @NonNull TextView tvWeightInfo) {
    this.rootView = rootView;
    this.pvG = pvG;
    this.pvKg = pvKg;
    this.rlTopBar = rlTopBar;
    this.tvCancel = tvCancel;
    this.tvComma = tvComma;
    this.tvDone = tvDone;
    this.tvWeightInfo = tvWeightInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomAnimateDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root gets no layout params from a container and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomAnimateDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached so that bind receives the layout root itself; attaching, when
    // requested, is done by the addView call below.
    View root = inflater.inflate(R.layout.custom_animate_dialog, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomAnimateDialogBinding bind(@NonNull View rootView) {
    // Set before each search so that after a break it names the view that was not found.
    int id;
    missingId: {
      // Lookups run in field order and stop at the first absent view, so with several views
      // missing only the earliest, here pvG, is reported.
      id = R.id.pvG;
      PickerView pvG = ViewBindings.findChildViewById(rootView, id);
      if (pvG == null) {
        break missingId;
      }

      id = R.id.pvKg;
      PickerView pvKg = ViewBindings.findChildViewById(rootView, id);
      if (pvKg == null) {
        break missingId;
      }

      id = R.id.rlTopBar;
      RelativeLayout rlTopBar = ViewBindings.findChildViewById(rootView, id);
      if (rlTopBar == null) {
        break missingId;
      }

      id = R.id.tvCancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tvComma;
      TextView tvComma = ViewBindings.findChildViewById(rootView, id);
      if (tvComma == null) {
        break missingId;
      }

      id = R.id.tvDone;
      TextView tvDone = ViewBindings.findChildViewById(rootView, id);
      if (tvDone == null) {
        break missingId;
      }

      id = R.id.tvWeightInfo;
      TextView tvWeightInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvWeightInfo == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded; the cast requires the root to be a
      // LinearLayout.
      return new CustomAnimateDialogBinding((LinearLayout) rootView, pvG, pvKg, rlTopBar, tvCancel,
          tvComma, tvDone, tvWeightInfo);
    }
    // For example, if tvDone is absent, the first five lookups pass, the sixth breaks, and the
    // message ends in id/tvDone.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
