/*
 * Wraps the activity_show_picture_gallery layout, a LinearLayout root holding an ImageView and an
 * appcompat Toolbar. Both inflate overloads pass the new view to bind, which requires both
 * children by ID and throws a NullPointerException naming whichever is missing first.
 */
package com.belvara.medcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvara.medcare.R;

public final class ActivityShowPictureGalleryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivPictureGallery;

  @NonNull
  public final Toolbar toolbar;

  private ActivityShowPictureGalleryBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivPictureGallery, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.ivPictureGallery = ivPictureGallery;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShowPictureGalleryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShowPictureGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here, and the view is added below only when attachToParent is true, which
    // then requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_show_picture_gallery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShowPictureGalleryBinding bind(@NonNull View rootView) {
    int id;
    // If ivPictureGallery is absent, the block exits at once with id on that ID, so the toolbar is
    // never checked and the message names ivPictureGallery.
    missingId: {
      id = R.id.ivPictureGallery;
      ImageView ivPictureGallery = ViewBindings.findChildViewById(rootView, id);
      if (ivPictureGallery == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The LinearLayout cast runs after both lookups, so a wrong root type surfaces as
      // ClassCastException only once both children are found.
      return new ActivityShowPictureGalleryBinding((LinearLayout) rootView, ivPictureGallery, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
