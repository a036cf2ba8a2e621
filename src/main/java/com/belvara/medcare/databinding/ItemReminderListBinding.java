/*
 * Holds the views of the item_reminder_list layout: three ImageViews and three TextViews under a
 * LinearLayout root. Here ivPhoto is a plain ImageView rather than the CircleImageView used by the
 * other rows. Both inflate methods produce the view tree and pass it to bind, which resolves the
 * six children by id in sequence and stops with a NullPointerException at the first one it cannot
 * find. A binding is created only when every lookup succeeds, so none of its fields is ever null.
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

public final class ItemReminderListBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the view it is given to LinearLayout to obtain it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivIcon1;

  @NonNull
  public final ImageView ivIcon2;

  @NonNull
  public final ImageView ivPhoto;

  @NonNull
  public final TextView tvSub1;

  @NonNull
  public final TextView tvSub2;

  @NonNull
  public final TextView tvTitle;

  private ItemReminderListBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivIcon1,
      @NonNull ImageView ivIcon2, @NonNull ImageView ivPhoto, @NonNull TextView tvSub1,
      @NonNull TextView tvSub2, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivIcon1 = ivIcon1;
    this.ivIcon2 = ivIcon2;
    this.ivPhoto = ivPhoto;
    this.tvSub1 = tvSub1;
    this.tvSub2 = tvSub2;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemReminderListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemReminderListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so parent only provides layout params; attaching happens through
    // addView when attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.item_reminder_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemReminderListBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      // Lookup order is ivIcon1, ivIcon2, ivPhoto, tvSub1, tvSub2, tvTitle; when tvSub1 and
      // tvTitle are both missing, tvSub1 is the one reported.
      id = R.id.ivIcon1;
      ImageView ivIcon1 = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon1 == null) {
        break missingId;
      }

      id = R.id.ivIcon2;
      ImageView ivIcon2 = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon2 == null) {
        break missingId;
      }

      id = R.id.ivPhoto;
      ImageView ivPhoto = ViewBindings.findChildViewById(rootView, id);
      if (ivPhoto == null) {
        break missingId;
      }

      id = R.id.tvSub1;
      TextView tvSub1 = ViewBindings.findChildViewById(rootView, id);
      if (tvSub1 == null) {
        break missingId;
      }

      id = R.id.tvSub2;
      TextView tvSub2 = ViewBindings.findChildViewById(rootView, id);
      if (tvSub2 == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only after all six lookups returned views; the root must be a LinearLayout or the
      // cast throws.
      return new ItemReminderListBinding((LinearLayout) rootView, ivIcon1, ivIcon2, ivPhoto, tvSub1,
          tvSub2, tvTitle);
    }
    // Resolves the failed id to its resource name, e.g. the app package followed by ":id/ivIcon2",
    // and throws with it, so the message shows which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
