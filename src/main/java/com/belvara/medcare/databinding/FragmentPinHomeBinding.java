/*
 * Binds the fragment_pin_home layout, exposing its root LinearLayout and the ListView lvPinMenu.
 * inflate builds the tree and hands it to bind, which requires lvPinMenu to be present before
 * constructing the object, so the public field is never null.
 */
package com.belvara.medcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvara.medcare.R;

public final class FragmentPinHomeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView lvPinMenu;

  private FragmentPinHomeBinding(@NonNull LinearLayout rootView, @NonNull ListView lvPinMenu) {
    this.rootView = rootView;
    this.lvPinMenu = lvPinMenu;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPinHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPinHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is not attached during inflation so that the layout's root, not parent, is returned
    // for bind. parent still supplies layout params and must be non-null if attachToParent is
    // true.
    View root = inflater.inflate(R.layout.fragment_pin_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPinHomeBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id to report it.
    int id;
    missingId: {
      id = R.id.lvPinMenu;
      ListView lvPinMenu = ViewBindings.findChildViewById(rootView, id);
      if (lvPinMenu == null) {
        break missingId;
      }

      return new FragmentPinHomeBinding((LinearLayout) rootView, lvPinMenu);
    }
    // If lvPinMenu is absent, the exception names it as package:id/lvPinMenu, so the cause is
    // visible at bind time.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
