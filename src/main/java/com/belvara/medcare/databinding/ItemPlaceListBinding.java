/*
 * Wraps the item_place_list layout, a LinearLayout with a single TextView. inflate builds the
 * views and delegates to bind, which needs only tvPlaceName and so uses one direct null check
 * instead of a labeled block.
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

public final class ItemPlaceListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvPlaceName;

  private ItemPlaceListBinding(@NonNull LinearLayout rootView, @NonNull TextView tvPlaceName) {
    this.rootView = rootView;
    this.tvPlaceName = tvPlaceName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPlaceListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPlaceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The row is inflated unattached, and addView attaches it only when attachToParent is true,
    // which then requires parent to be non-null.
    View root = inflater.inflate(R.layout.item_place_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPlaceListBinding bind(@NonNull View rootView) {
    // Only tvPlaceName is required, so a failure always reports that id, as the package-qualified
    // name ending in "id/tvPlaceName".
    int id = R.id.tvPlaceName;
    TextView tvPlaceName = ViewBindings.findChildViewById(rootView, id);
    if (tvPlaceName == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast makes bind accept only a LinearLayout root; any other root type throws
    // ClassCastException even when tvPlaceName is present.
    return new ItemPlaceListBinding((LinearLayout) rootView, tvPlaceName);
  }
}
