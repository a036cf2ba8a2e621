/*
 * Wraps the item_menu_garmed layout, a LinearLayout root with one ImageButton. inflate builds the
 * layout and passes the root to bind, which requires btnMenuMode to be present and throws a
 * NullPointerException naming it otherwise.
 */
package com.belvara.medcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvara.medcare.R;

public final class ItemMenuGarmedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnMenuMode;

  private ItemMenuGarmedBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton btnMenuMode) {
    this.rootView = rootView;
    this.btnMenuMode = btnMenuMode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMenuGarmedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMenuGarmedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching; the optional addView below attaches the row, so parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_menu_garmed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMenuGarmedBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the required view when it is missing.
    int id;
    missingId: {
      id = R.id.btnMenuMode;
      ImageButton btnMenuMode = ViewBindings.findChildViewById(rootView, id);
      if (btnMenuMode == null) {
        break missingId;
      }

      return new ItemMenuGarmedBinding((LinearLayout) rootView, btnMenuMode);
    }
    // With only one lookup, id here is always R.id.btnMenuMode, so the message always names that
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
