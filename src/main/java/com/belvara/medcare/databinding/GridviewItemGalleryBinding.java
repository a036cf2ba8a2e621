/*
 * Binds the gridview_item_gallery layout, a LinearLayout root with one ImageButton under
 * img_weight. inflate builds the tree, and bind either returns the binding or throws with
 * img_weight's resource name, since that is the only required view.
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

public final class GridviewItemGalleryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The only child the binding requires; bind fails when it is absent.
   */
  @NonNull
  public final ImageButton imgWeight;

  private GridviewItemGalleryBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton imgWeight) {
    this.rootView = rootView;
    this.imgWeight = imgWeight;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GridviewItemGalleryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GridviewItemGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // On the one-argument path parent is null, so the inflater has no parent to take layout params
    // from. The false flag keeps the returned view the inflated root.
    View root = inflater.inflate(R.layout.gridview_item_gallery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GridviewItemGalleryBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.img_weight;
      ImageButton imgWeight = ViewBindings.findChildViewById(rootView, id);
      if (imgWeight == null) {
        break missingId;
      }

      return new GridviewItemGalleryBinding((LinearLayout) rootView, imgWeight);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
