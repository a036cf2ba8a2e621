/*
 * Binds the popup_repeat_specific_days layout, a LinearLayout with Cancel and OK buttons, a day
 * ListView and a label, to typed fields. The inflate overloads create the views and delegate to
 * bind. bind finds each child in a fixed order and throws on the first one that is absent, so
 * callers either get a fully populated binding or an exception.
 */
package com.belvara.medcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvara.medcare.R;

public final class PopupRepeatSpecificDaysBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnOk;

  @NonNull
  public final ListView lvDays;

  @NonNull
  public final TextView tvRepeat;

  private PopupRepeatSpecificDaysBinding(@NonNull LinearLayout rootView, @NonNull Button btnCancel,
      @NonNull Button btnOk, @NonNull ListView lvDays, @NonNull TextView tvRepeat) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnOk = btnOk;
    this.lvDays = lvDays;
    this.tvRepeat = tvRepeat;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupRepeatSpecificDaysBinding inflate(@NonNull LayoutInflater inflater) {
    // The no-parent overload, so the inflated root has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupRepeatSpecificDaysBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached, so it takes its params from parent. It is added manually
    // only when attachToParent is set.
    View root = inflater.inflate(R.layout.popup_repeat_specific_days, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupRepeatSpecificDaysBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message can name the missing view.
    int id;
    // On any null lookup the break jumps past the return, leaving id set to that view's id for the
    // message below.
    missingId: {
      id = R.id.btnCancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnOk;
      Button btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.lvDays;
      ListView lvDays = ViewBindings.findChildViewById(rootView, id);
      if (lvDays == null) {
        break missingId;
      }

      id = R.id.tvRepeat;
      TextView tvRepeat = ViewBindings.findChildViewById(rootView, id);
      if (tvRepeat == null) {
        break missingId;
      }

      // The cast requires rootView to be this layout's LinearLayout root. Another type raises
      // ClassCastException.
      return new PopupRepeatSpecificDaysBinding((LinearLayout) rootView, btnCancel, btnOk, lvDays,
          tvRepeat);
    }
    // The resource name, not the raw integer, goes into the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
