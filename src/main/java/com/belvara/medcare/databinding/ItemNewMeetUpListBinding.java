/*
 * Binds the item_new_meet_up_list layout, a LinearLayout holding two ImageViews named imgSelected
 * and imgUnselected, a CircleImageView and a TextView. inflate creates the views from the layout
 * and hands the root to bind, which looks up the four children by id in order. Either both images
 * and the other views are all present and a binding is returned, or bind throws a
 * NullPointerException naming the first missing id.
 */
package com.belvara.medcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvara.medcare.R;
import com.belvara.xoom.ccontrols.CircleImageView;

public final class ItemNewMeetUpListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * imgSelected and imgUnselected are separate required views; this class does nothing to switch
   * between them, so any showing or hiding is up to the caller.
   */
  @NonNull
  public final ImageView imgSelected;

  @NonNull
  public final ImageView imgUnselected;

  @NonNull
  public final CircleImageView ivPhoto;

  @NonNull
  public final TextView tvName;

  private ItemNewMeetUpListBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgSelected,
      @NonNull ImageView imgUnselected, @NonNull CircleImageView ivPhoto,
      @NonNull TextView tvName) {
    this.rootView = rootView;
    this.imgSelected = imgSelected;
    this.imgUnselected = imgUnselected;
    this.ivPhoto = ivPhoto;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNewMeetUpListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNewMeetUpListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the row while still using parent for layout
    // params; the later addView attaches it and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_new_meet_up_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNewMeetUpListBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      // If imgSelected is absent the block is left immediately, so nothing later is searched and
      // imgSelected is the id reported.
      id = R.id.imgSelected;
      ImageView imgSelected = ViewBindings.findChildViewById(rootView, id);
      if (imgSelected == null) {
        break missingId;
      }

      id = R.id.imgUnselected;
      ImageView imgUnselected = ViewBindings.findChildViewById(rootView, id);
      if (imgUnselected == null) {
        break missingId;
      }

      id = R.id.ivPhoto;
      CircleImageView ivPhoto = ViewBindings.findChildViewById(rootView, id);
      if (ivPhoto == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      return new ItemNewMeetUpListBinding((LinearLayout) rootView, imgSelected, imgUnselected,
          ivPhoto, tvName);
    }
    // id holds the failed lookup's id, e.g. R.id.ivPhoto when both images were found, and its
    // resource name completes the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
