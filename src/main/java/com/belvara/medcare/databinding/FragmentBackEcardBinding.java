/*
 * Inflates or wraps the fragment_back_ecard layout and exposes its LinearLayout root twice, as
 * rootView and eCard, along with four TextViews, a wrapping LinearLayout and a ZoomLayout found
 * beneath it. Both inflate overloads end in bind. bind aliases the root first and then resolves
 * the six children by id in order. If any lookup fails, bind throws with that child's resource
 * name; otherwise it returns a binding whose fields are all non-null.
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

import com.belvara.dev.ccontrols.ZoomLayout;
import com.belvara.medcare.R;

public final class FragmentBackEcardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout eCard;

  @NonNull
  public final TextView tvBackCardPoint1;

  @NonNull
  public final TextView tvBackCardPoint2;

  @NonNull
  public final TextView tvBackCardPoint3;

  @NonNull
  public final TextView tvBackCardPoint4;

  @NonNull
  public final LinearLayout wrapperTvBackCardPoint2;

  @NonNull
  public final ZoomLayout zoomLayout;

  private FragmentBackEcardBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout eCard,
      @NonNull TextView tvBackCardPoint1, @NonNull TextView tvBackCardPoint2,
      @NonNull TextView tvBackCardPoint3, @NonNull TextView tvBackCardPoint4,
      @NonNull LinearLayout wrapperTvBackCardPoint2, @NonNull ZoomLayout zoomLayout) {
    this.rootView = rootView;
    this.eCard = eCard;
    this.tvBackCardPoint1 = tvBackCardPoint1;
    this.tvBackCardPoint2 = tvBackCardPoint2;
    this.tvBackCardPoint3 = tvBackCardPoint3;
    this.tvBackCardPoint4 = tvBackCardPoint4;
    this.wrapperTvBackCardPoint2 = wrapperTvBackCardPoint2;
    this.zoomLayout = zoomLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBackEcardBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached tree; the caller is responsible for attaching getRoot().
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBackEcardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced off so the returned view is the layout's own root, which bind casts to
    // LinearLayout.
    View root = inflater.inflate(R.layout.fragment_back_ecard, parent, false);
    // A parent must be supplied when this flag is true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBackEcardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root view itself is the e-card container.
      LinearLayout eCard = (LinearLayout) rootView;

      // This cast runs before any lookup, so a root that is not a LinearLayout throws
      // ClassCastException before any missing-view check.
      id = R.id.tv_back_card_point_1;
      TextView tvBackCardPoint1 = ViewBindings.findChildViewById(rootView, id);
      if (tvBackCardPoint1 == null) {
        break missingId;
      }

      id = R.id.tv_back_card_point_2;
      TextView tvBackCardPoint2 = ViewBindings.findChildViewById(rootView, id);
      if (tvBackCardPoint2 == null) {
        break missingId;
      }

      id = R.id.tv_back_card_point_3;
      TextView tvBackCardPoint3 = ViewBindings.findChildViewById(rootView, id);
      if (tvBackCardPoint3 == null) {
        break missingId;
      }

      id = R.id.tv_back_card_point_4;
      TextView tvBackCardPoint4 = ViewBindings.findChildViewById(rootView, id);
      if (tvBackCardPoint4 == null) {
        break missingId;
      }

      // The wrapper is checked after all four point text views; if both it and
      // tv_back_card_point_2 are missing, the error names tv_back_card_point_2.
      id = R.id.wrapper_tv_back_card_point_2;
      LinearLayout wrapperTvBackCardPoint2 = ViewBindings.findChildViewById(rootView, id);
      if (wrapperTvBackCardPoint2 == null) {
        break missingId;
      }

      // Last required lookup; passing it means every field is resolved.
      id = R.id.zoomLayout;
      ZoomLayout zoomLayout = ViewBindings.findChildViewById(rootView, id);
      if (zoomLayout == null) {
        break missingId;
      }

      // rootView and eCard are the same object, cast twice, so both fields point to the single
      // root.
      return new FragmentBackEcardBinding((LinearLayout) rootView, eCard, tvBackCardPoint1,
          tvBackCardPoint2, tvBackCardPoint3, tvBackCardPoint4, wrapperTvBackCardPoint2,
          zoomLayout);
    }
    // id still holds the failed lookup, and getResourceName converts it into the name shown in the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
