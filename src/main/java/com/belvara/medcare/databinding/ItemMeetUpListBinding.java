/*
 * Wraps the item_meet_up_list layout, whose LinearLayout root holds a CircleImageView and two
 * TextViews. inflate turns the layout into views and passes the root to bind, which resolves the
 * three children by id in a fixed order and returns a holder with every field set. If any child is
 * missing, bind throws, so callers never see a partly filled binding.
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
import com.belvara.xoom.ccontrols.CircleImageView;

public final class ItemMeetUpListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CircleImageView ivPhoto;

  @NonNull
  public final TextView tvCountMember;

  @NonNull
  public final TextView tvName;

  private ItemMeetUpListBinding(@NonNull LinearLayout rootView, @NonNull CircleImageView ivPhoto,
      @NonNull TextView tvCountMember, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.ivPhoto = ivPhoto;
    this.tvCountMember = tvCountMember;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMeetUpListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMeetUpListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; when attachToParent is true the view is added to parent
    // explicitly, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.item_meet_up_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMeetUpListBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.ivPhoto;
      CircleImageView ivPhoto = ViewBindings.findChildViewById(rootView, id);
      if (ivPhoto == null) {
        break missingId;
      }

      id = R.id.tvCountMember;
      TextView tvCountMember = ViewBindings.findChildViewById(rootView, id);
      if (tvCountMember == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // Reached only after all three lookups returned views; the cast requires the passed root to
      // be a LinearLayout.
      return new ItemMeetUpListBinding((LinearLayout) rootView, ivPhoto, tvCountMember, tvName);
    }
    // id still holds the lookup that failed, for example R.id.tvCountMember when ivPhoto was found
    // but tvCountMember was not, and its resource name goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
