/*
 * Binds the custom_dialog_data_change layout, rooted at a LinearLayout, to final fields for two
 * buttons and two text views. Both inflate overloads inflate the layout unattached and pass its
 * root to bind, which checks the four ids in order and either builds the instance through the
 * private constructor or throws a NullPointerException naming the first absent view.
 */
package com.belvara.medcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvara.medcare.R;

public final class CustomDialogDataChangeBinding implements ViewBinding {
  /**
   * Private and returned by getRoot; bind casts the root to LinearLayout before storing it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonCancel;

  @NonNull
  public final Button buttonOk;

  @NonNull
  public final TextView tvComplete;

  @NonNull
  public final TextView tvVerify;

  private CustomDialogDataChangeBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonCancel, @NonNull Button buttonOk, @NonNull TextView tvComplete,
      @NonNull TextView tvVerify) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonOk = buttonOk;
    this.tvComplete = tvComplete;
    this.tvVerify = tvVerify;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomDialogDataChangeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root gets no layout params from a container and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomDialogDataChangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached so that bind receives the layout root itself; attaching happens
    // by hand below.
    View root = inflater.inflate(R.layout.custom_dialog_data_change, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomDialogDataChangeBinding bind(@NonNull View rootView) {
    // Set before each lookup so that a break leaves it holding the id that was not found.
    int id;
    missingId: {
      id = R.id.buttonCancel;
      Button buttonCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.buttonOk;
      Button buttonOk = ViewBindings.findChildViewById(rootView, id);
      if (buttonOk == null) {
        break missingId;
      }

      id = R.id.tvComplete;
      TextView tvComplete = ViewBindings.findChildViewById(rootView, id);
      if (tvComplete == null) {
        break missingId;
      }

      id = R.id.tvVerify;
      TextView tvVerify = ViewBindings.findChildViewById(rootView, id);
      if (tvVerify == null) {
        break missingId;
      }

      // Reached only when all four views were found; the cast needs the root to be a LinearLayout.
      return new CustomDialogDataChangeBinding((LinearLayout) rootView, buttonCancel, buttonOk,
          tvComplete, tvVerify);
    }
    // For example, if buttonOk is absent, buttonCancel is found, the second lookup breaks, and the
    // message ends in id/buttonOk.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
