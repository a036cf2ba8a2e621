/*
 * Binds the list_item_benefit layout, whose LinearLayout root holds two images and one text label,
 * to typed fields. The inflate overloads build the view tree and hand its root to bind. bind
 * resolves the three ids in order and either returns a filled instance or throws, naming the first
 * id it could not find.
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

public final class ListItemBenefitBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBenefitIcon;

  @NonNull
  public final ImageView ivChevronRight;

  @NonNull
  public final TextView tvBenefitType;

  private ListItemBenefitBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivBenefitIcon, @NonNull ImageView ivChevronRight,
      @NonNull TextView tvBenefitType) {
    this.rootView = rootView;
    this.ivBenefitIcon = ivBenefitIcon;
    this.ivChevronRight = ivChevronRight;
    this.tvBenefitType = tvBenefitType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemBenefitBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is left detached and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemBenefitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView below rather than by the inflater, so bind receives the row's
    // own root even when attachToParent is true.
    View root = inflater.inflate(R.layout.list_item_benefit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemBenefitBinding bind(@NonNull View rootView) {
    // The id is set before each lookup so the first missing view can be named.
    int id;
    missingId: {
      id = R.id.ivBenefitIcon;
      ImageView ivBenefitIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivBenefitIcon == null) {
        break missingId;
      }

      id = R.id.ivChevronRight;
      ImageView ivChevronRight = ViewBindings.findChildViewById(rootView, id);
      if (ivChevronRight == null) {
        break missingId;
      }

      id = R.id.tvBenefitType;
      TextView tvBenefitType = ViewBindings.findChildViewById(rootView, id);
      if (tvBenefitType == null) {
        break missingId;
      }

      // The cast requires rootView to be a LinearLayout; any other root type fails with
      // ClassCastException even when all three children exist.
      return new ListItemBenefitBinding((LinearLayout) rootView, ivBenefitIcon, ivChevronRight,
          tvBenefitType);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
