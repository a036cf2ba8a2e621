/*
 * Binds the activity_benefit layout, a LinearLayout whose one required child is a ListView.
 * inflate builds the tree and hands its root to bind. bind either returns a holder with the list
 * or throws an exception naming the missing ID.
 */
package com.belvara.medcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvara.medcare.R;

public final class ActivityBenefitBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView lvAllBenefit;

  private ActivityBenefitBinding(@NonNull LinearLayout rootView,
      @NonNull ListView lvAllBenefit) {
    this.rootView = rootView;
    this.lvAllBenefit = lvAllBenefit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBenefitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBenefitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never left to the inflater; addView below does it when requested, so bind sees
    // the inflated root.
    View root = inflater.inflate(R.layout.activity_benefit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBenefitBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.lvAllBenefit;
      ListView lvAllBenefit = ViewBindings.findChildViewById(rootView, id);
      if (lvAllBenefit == null) {
        break missingId;
      }

      // The only path that returns; the cast assumes the layout root is a LinearLayout.
      return new ActivityBenefitBinding((LinearLayout) rootView, lvAllBenefit);
    }
    // With a single lookup, reaching here always means the lvAllBenefit ID was not found under the
    // root.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
