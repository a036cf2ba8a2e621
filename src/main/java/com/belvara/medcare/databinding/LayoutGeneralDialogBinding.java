/*
 * Wraps the inflated general dialog layout, giving typed references to its title and subtitle
 * texts and its left and right button cards with their labels. Both inflate overloads pass the new
 * view to bind, which looks up the six children in a fixed order. If any of them is missing, bind
 * throws, naming the first missing id; otherwise it builds an immutable binding.
 */
package com.belvara.medcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvara.medcare.R;
import com.google.android.material.card.MaterialCardView;

public final class LayoutGeneralDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView cvBtnLeft;

  @NonNull
  public final MaterialCardView cvBtnRight;

  @NonNull
  public final TextView tvLeftButton;

  @NonNull
  public final TextView tvRightButton;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so each instance comes from bind with all six child views already checked as present.
   */
  private LayoutGeneralDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView cvBtnLeft, @NonNull MaterialCardView cvBtnRight,
      @NonNull TextView tvLeftButton, @NonNull TextView tvRightButton, @NonNull TextView tvSubtitle,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.cvBtnLeft = cvBtnLeft;
    this.cvBtnRight = cvBtnRight;
    this.tvLeftButton = tvLeftButton;
    this.tvRightButton = tvRightButton;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
  }

  /**
   * Returns the root ConstraintLayout given to bind.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGeneralDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutGeneralDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself, so the returned root is the dialog layout and
    // not the parent.
    View root = inflater.inflate(R.layout.layout_general_dialog, parent, false);
    // A null parent combined with attachToParent true throws a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutGeneralDialogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // On a miss, the break skips the return and id still holds the id being searched, which the
    // message below names.
    missingId: {
      id = R.id.cv_btn_left;
      MaterialCardView cvBtnLeft = ViewBindings.findChildViewById(rootView, id);
      if (cvBtnLeft == null) {
        break missingId;
      }

      id = R.id.cv_btn_right;
      MaterialCardView cvBtnRight = ViewBindings.findChildViewById(rootView, id);
      if (cvBtnRight == null) {
        break missingId;
      }

      id = R.id.tv_left_button;
      TextView tvLeftButton = ViewBindings.findChildViewById(rootView, id);
      if (tvLeftButton == null) {
        break missingId;
      }

      id = R.id.tv_right_button;
      TextView tvRightButton = ViewBindings.findChildViewById(rootView, id);
      if (tvRightButton == null) {
        break missingId;
      }

      id = R.id.tv_subtitle;
      TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all children are found; another root type
      // throws a ClassCastException.
      return new LayoutGeneralDialogBinding((ConstraintLayout) rootView, cvBtnLeft, cvBtnRight,
          tvLeftButton, tvRightButton, tvSubtitle, tvTitle);
    }
    // Turns the failed id into its resource name for a readable error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
