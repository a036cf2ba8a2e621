/*
 * Gives typed access to R.layout.list_group, whose RelativeLayout root holds an ImageView, a
 * LinearLayout and two TextViews. inflate creates the view tree and optionally attaches it, then
 * bind resolves the four children. bind returns an instance only when all four are present and
 * throws otherwise. Unlike most of the bindings here, the root type is RelativeLayout, so getRoot
 * and the cast in bind both use that class.
 */
package com.belvara.medcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvara.medcare.R;

public final class ListGroupBinding implements ViewBinding {
  /**
   * Typed as RelativeLayout to match the layout's top element and the cast in bind.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivSign;

  @NonNull
  public final LinearLayout llSign;

  @NonNull
  public final TextView tvDay;

  @NonNull
  public final TextView tvDetail;

  private ListGroupBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivSign,
      @NonNull LinearLayout llSign, @NonNull TextView tvDay, @NonNull TextView tvDetail) {
    this.rootView = rootView;
    this.ivSign = ivSign;
    this.llSign = llSign;
    this.tvDay = tvDay;
    this.tvDetail = tvDetail;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListGroupBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is used, so the root is neither attached nor given parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so the returned view is the layout root itself.
    View root = inflater.inflate(R.layout.list_group, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true while parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListGroupBinding bind(@NonNull View rootView) {
    // Breaks out at the first required view that is missing.
    int id;
    missingId: {
      // Lookups run ivSign, llSign, tvDay, tvDetail; the first null stops the sequence.
      id = R.id.ivSign;
      ImageView ivSign = ViewBindings.findChildViewById(rootView, id);
      if (ivSign == null) {
        break missingId;
      }

      id = R.id.llSign;
      LinearLayout llSign = ViewBindings.findChildViewById(rootView, id);
      if (llSign == null) {
        break missingId;
      }

      id = R.id.tvDay;
      TextView tvDay = ViewBindings.findChildViewById(rootView, id);
      if (tvDay == null) {
        break missingId;
      }

      // Last required child; passing this check leads to the return.
      id = R.id.tvDetail;
      TextView tvDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvDetail == null) {
        break missingId;
      }

      // A LinearLayout or other non-RelativeLayout root fails this cast even with all children
      // present.
      return new ListGroupBinding((RelativeLayout) rootView, ivSign, llSign, tvDay, tvDetail);
    }
    // When only tvDetail is absent, id is R.id.tvDetail and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
