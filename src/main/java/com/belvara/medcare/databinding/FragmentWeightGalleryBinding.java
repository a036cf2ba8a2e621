/*
 * Binds the fragment_weight_gallery layout, whose ScrollView root holds one required
 * ExpandableHeightListView. inflate builds the tree and passes its root to bind, which looks the
 * list up by id and either returns an instance holding root and list or throws a
 * NullPointerException naming the missing id.
 */
package com.belvara.medcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvara.medcare.R;
import com.belvara.xoom.ccontrols.ExpandableHeightListView;

public final class FragmentWeightGalleryBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ExpandableHeightListView listViewWeightGallery;

  private FragmentWeightGalleryBinding(@NonNull ScrollView rootView,
      @NonNull ExpandableHeightListView listViewWeightGallery) {
    this.rootView = rootView;
    this.listViewWeightGallery = listViewWeightGallery;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWeightGalleryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWeightGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout root, not the parent, reaches bind; parent only supplies
    // layout params.
    View root = inflater.inflate(R.layout.fragment_weight_gallery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWeightGalleryBinding bind(@NonNull View rootView) {
    // The first missing child breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.listViewWeightGallery;
      ExpandableHeightListView listViewWeightGallery = ViewBindings.findChildViewById(rootView, id);
      if (listViewWeightGallery == null) {
        break missingId;
      }

      // The ScrollView cast comes after the lookup, so a root of another type fails here with
      // ClassCastException.
      return new FragmentWeightGalleryBinding((ScrollView) rootView, listViewWeightGallery);
    }
    // Reached only through the break; turns the numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
