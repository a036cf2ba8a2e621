/*
 * Binds the weight-changed layout, whose root is a RelativeLayout holding a continue button and
 * two text views found by ID. Both inflate overloads pass the root to bind, which returns a
 * binding only when every view is present and otherwise throws a NullPointerException naming the
 * first missing ID.
 */
package com.belvara.medcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvara.medcare.R;

public final class ActivityWeightChangedBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnContinue;

  @NonNull
  public final TextView txtContext;

  @NonNull
  public final TextView txtSubContext;

  /**
   * Private; bind is the only caller and has already rejected null views.
   */
  private ActivityWeightChangedBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnContinue, @NonNull TextView txtContext,
      @NonNull TextView txtSubContext) {
    this.rootView = rootView;
    this.btnContinue = btnContinue;
    this.txtContext = txtContext;
    this.txtSubContext = txtSubContext;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWeightChangedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWeightChangedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false the inflater returns the root itself, sized for parent if one is given;
    // the addView below attaches it and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_weight_changed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWeightChangedBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the exception naming its ID.
    int id;
    missingId: {
      // Lookups run in this order, so when both text views are absent only txt_context is
      // reported, because the break happens before txt_sub_context is tried.
      id = R.id.btn_continue;
      Button btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.txt_context;
      TextView txtContext = ViewBindings.findChildViewById(rootView, id);
      if (txtContext == null) {
        break missingId;
      }

      id = R.id.txt_sub_context;
      TextView txtSubContext = ViewBindings.findChildViewById(rootView, id);
      if (txtSubContext == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout; any other root type throws
      // ClassCastException.
      return new ActivityWeightChangedBinding((RelativeLayout) rootView, btnContinue, txtContext,
          txtSubContext);
    }
    // The numeric ID becomes its resource name for the message; if these resources lack the ID,
    // Resources.NotFoundException is thrown instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
