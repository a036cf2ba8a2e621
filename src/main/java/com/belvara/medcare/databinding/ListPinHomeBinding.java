/*
 * Binds the list_pin_home layout, a LinearLayout root with one text view, tvPinMenu. inflate
 * builds the tree and hands its root to bind. With a single view to find, bind checks it directly
 * instead of tracking an id through a labeled block.
 */
package com.belvara.medcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvara.medcare.R;

public final class ListPinHomeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvPinMenu;

  private ListPinHomeBinding(@NonNull LinearLayout rootView, @NonNull TextView tvPinMenu) {
    this.rootView = rootView;
    this.tvPinMenu = tvPinMenu;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListPinHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListPinHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; the row is attached by addView when asked, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.list_pin_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListPinHomeBinding bind(@NonNull View rootView) {
    TextView tvPinMenu = ViewBindings.findChildViewById(rootView, R.id.tvPinMenu);
    if (tvPinMenu == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(
          rootView.getResources().getResourceName(R.id.tvPinMenu)));
    }

    // The cast throws ClassCastException if the layout's root is not a LinearLayout.
    return new ListPinHomeBinding((LinearLayout) rootView, tvPinMenu);
  }
}
