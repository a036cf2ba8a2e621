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

/**
 * Inflates or wraps the dialog_set_trip_leader layout and gives callers final references to two
 * Buttons and two TextViews. Each inflate overload builds the view tree and passes its root to
 * bind. bind resolves the four children by id and either returns them all or throws, naming the
 * first one that was not found.
 */
public final class DialogSetTripLeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnNo;

  @NonNull
  public final Button btnYes;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvTitle;

  private DialogSetTripLeaderBinding(@NonNull LinearLayout rootView, @NonNull Button btnNo,
      @NonNull Button btnYes, @NonNull TextView tvDesc, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnNo = btnNo;
    this.btnYes = btnYes;
    this.tvDesc = tvDesc;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSetTripLeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached root with no parent layout params; placing it is the caller's job.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSetTripLeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent contributes layout params only, so bind always receives the layout's own
    // LinearLayout root.
    View root = inflater.inflate(R.layout.dialog_set_trip_leader, parent, false);
    // Calling with true and a null parent fails on addView, so a parent is required in that case.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSetTripLeaderBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order is btnNo, btnYes, tvDesc, tvTitle; each break leaves id on the child that
    // failed. A layout lacking both text views therefore reports tvDesc, since it is checked
    // first.
    missingId: {
      id = R.id.btnNo;
      Button btnNo = ViewBindings.findChildViewById(rootView, id);
      if (btnNo == null) {
        break missingId;
      }

      id = R.id.btnYes;
      Button btnYes = ViewBindings.findChildViewById(rootView, id);
      if (btnYes == null) {
        break missingId;
      }

      id = R.id.tvDesc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Constructed only after all four lookups succeed, so no public field is ever null; the root
      // must be a LinearLayout for the cast.
      return new DialogSetTripLeaderBinding((LinearLayout) rootView, btnNo, btnYes, tvDesc,
          tvTitle);
    }
    // Resolves the numeric id left by the failing lookup into a resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
