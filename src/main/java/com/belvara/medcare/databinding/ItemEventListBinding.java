/*
 * Binds one item_event_list row: a RelativeLayout root with an ImageView and four TextViews.
 * inflate builds the row, and bind looks up ivEventPhoto, tvDay, tvEventName, tvEventPlace and
 * tvMonth in that order, throwing with the first missing id. The root is cast once partway through
 * and stored both as rootView and as rlEvent, so getRoot and rlEvent return the same
 * RelativeLayout.
 */
package com.belvara.medcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvara.medcare.R;

public final class ItemEventListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivEventPhoto;

  /**
   * No lookup backs this field: it is the root view, so it can never be the cause of a
   * missing-view error.
   */
  @NonNull
  public final RelativeLayout rlEvent;

  @NonNull
  public final TextView tvDay;

  @NonNull
  public final TextView tvEventName;

  @NonNull
  public final TextView tvEventPlace;

  @NonNull
  public final TextView tvMonth;

  private ItemEventListBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivEventPhoto,
      @NonNull RelativeLayout rlEvent, @NonNull TextView tvDay, @NonNull TextView tvEventName,
      @NonNull TextView tvEventPlace, @NonNull TextView tvMonth) {
    this.rootView = rootView;
    this.ivEventPhoto = ivEventPhoto;
    this.rlEvent = rlEvent;
    this.tvDay = tvDay;
    this.tvEventName = tvEventName;
    this.tvEventPlace = tvEventPlace;
    this.tvMonth = tvMonth;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEventListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEventListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_event_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEventListBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.ivEventPhoto;
      ImageView ivEventPhoto = ViewBindings.findChildViewById(rootView, id);
      if (ivEventPhoto == null) {
        break missingId;
      }

      // Runs after ivEventPhoto is found but before the text lookups. A root that is not a
      // RelativeLayout therefore throws ClassCastException even when later ids are absent.
      RelativeLayout rlEvent = (RelativeLayout) rootView;

      id = R.id.tvDay;
      TextView tvDay = ViewBindings.findChildViewById(rootView, id);
      if (tvDay == null) {
        break missingId;
      }

      id = R.id.tvEventName;
      TextView tvEventName = ViewBindings.findChildViewById(rootView, id);
      if (tvEventName == null) {
        break missingId;
      }

      id = R.id.tvEventPlace;
      TextView tvEventPlace = ViewBindings.findChildViewById(rootView, id);
      if (tvEventPlace == null) {
        break missingId;
      }

      id = R.id.tvMonth;
      TextView tvMonth = ViewBindings.findChildViewById(rootView, id);
      if (tvMonth == null) {
        break missingId;
      }

      return new ItemEventListBinding((RelativeLayout) rootView, ivEventPhoto, rlEvent, tvDay,
          tvEventName, tvEventPlace, tvMonth);
    }
    // Example: if ivEventPhoto, tvDay and tvEventName are found but tvEventPlace is not, id holds
    // R.id.tvEventPlace here and tvMonth is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
