/*
 * Binds one row of the item_add_friend_result_list layout: a LinearLayout root with three
 * ImageViews, a CircleImageView and a TextView. inflate builds the row, and bind resolves each
 * child by id in the order btnAdd, btnDecline, ivPending, ivPhoto, tvName, stopping at the first
 * miss. All five must exist for a binding to be built; otherwise bind throws a
 * NullPointerException naming the missing id.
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

public final class ItemAddFriendResultListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnAdd;

  @NonNull
  public final ImageView btnDecline;

  @NonNull
  public final ImageView ivPending;

  /**
   * Typed as CircleImageView, and findChildViewById returns its result through a generic cast. A
   * view of another type under this id would therefore fail with ClassCastException in bind.
   */
  @NonNull
  public final CircleImageView ivPhoto;

  @NonNull
  public final TextView tvName;

  private ItemAddFriendResultListBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnAdd,
      @NonNull ImageView btnDecline, @NonNull ImageView ivPending,
      @NonNull CircleImageView ivPhoto, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.btnAdd = btnAdd;
    this.btnDecline = btnDecline;
    this.ivPending = ivPending;
    this.ivPhoto = ivPhoto;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAddFriendResultListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAddFriendResultListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_add_friend_result_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAddFriendResultListBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btnAdd;
      ImageView btnAdd = ViewBindings.findChildViewById(rootView, id);
      if (btnAdd == null) {
        break missingId;
      }

      id = R.id.btnDecline;
      ImageView btnDecline = ViewBindings.findChildViewById(rootView, id);
      if (btnDecline == null) {
        break missingId;
      }

      id = R.id.ivPending;
      ImageView ivPending = ViewBindings.findChildViewById(rootView, id);
      if (ivPending == null) {
        break missingId;
      }

      // Example: with btnAdd, btnDecline and ivPending present but ivPhoto absent, id is
      // R.id.ivPhoto when the break runs. The message then names ivPhoto even if tvName is missing
      // too.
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

      return new ItemAddFriendResultListBinding((LinearLayout) rootView, btnAdd, btnDecline,
          ivPending, ivPhoto, tvName);
    }
    // getResourceName turns the integer id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
