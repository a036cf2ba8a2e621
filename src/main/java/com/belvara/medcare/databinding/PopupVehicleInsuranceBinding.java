/*
 * Binds the popup_vehicle_insurance layout, a LinearLayout with cancel and confirm buttons, one
 * input field and a title, to public typed fields. inflate creates the view hierarchy and always
 * finishes in bind. bind looks up each child in turn and builds the instance only once all four
 * are found, otherwise throwing with the missing id's name.
 */
package com.belvara.medcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvara.medcare.R;

public final class PopupVehicleInsuranceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnDialogCancel;

  @NonNull
  public final Button btnDialogOkeh;

  @NonNull
  public final EditText etDialogInput;

  @NonNull
  public final TextView tvDialogTitle;

  private PopupVehicleInsuranceBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnDialogCancel, @NonNull Button btnDialogOkeh,
      @NonNull EditText etDialogInput, @NonNull TextView tvDialogTitle) {
    this.rootView = rootView;
    this.btnDialogCancel = btnDialogCancel;
    this.btnDialogOkeh = btnDialogOkeh;
    this.etDialogInput = etDialogInput;
    this.tvDialogTitle = tvDialogTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupVehicleInsuranceBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, giving a free-standing root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupVehicleInsuranceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater. The view is inflated against parent for its
    // layout params and then attached explicitly.
    View root = inflater.inflate(R.layout.popup_vehicle_insurance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupVehicleInsuranceBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message can name the missing view.
    int id;
    // The labelled block lets each null check break straight to the throw. id keeps the value of
    // the lookup that failed.
    missingId: {
      id = R.id.btnDialogCancel;
      Button btnDialogCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnDialogCancel == null) {
        break missingId;
      }

      id = R.id.btnDialogOkeh;
      Button btnDialogOkeh = ViewBindings.findChildViewById(rootView, id);
      if (btnDialogOkeh == null) {
        break missingId;
      }

      id = R.id.etDialogInput;
      EditText etDialogInput = ViewBindings.findChildViewById(rootView, id);
      if (etDialogInput == null) {
        break missingId;
      }

      id = R.id.tvDialogTitle;
      TextView tvDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogTitle == null) {
        break missingId;
      }

      // The passed root must be a LinearLayout, as in popup_vehicle_insurance; otherwise this cast
      // throws ClassCastException.
      return new PopupVehicleInsuranceBinding((LinearLayout) rootView, btnDialogCancel,
          btnDialogOkeh, etDialogInput, tvDialogTitle);
    }
    // getResourceName yields the readable package:type/name form of the failed id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
