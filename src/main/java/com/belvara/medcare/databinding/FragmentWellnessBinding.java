/*
 * Binds the fragment_wellness layout, a RelativeLayout root holding a ListView and a TextView.
 * inflate builds the tree from the layout and passes the root to bind. bind requires both children
 * by id and throws naming the first one absent, checking lvWellnessReminder before tvEmpty.
 */
package com.belvara.medcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvara.medcare.R;

public final class FragmentWellnessBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ListView lvWellnessReminder;

  @NonNull
  public final TextView tvEmpty;

  private FragmentWellnessBinding(@NonNull RelativeLayout rootView,
      @NonNull ListView lvWellnessReminder, @NonNull TextView tvEmpty) {
    this.rootView = rootView;
    this.lvWellnessReminder = lvWellnessReminder;
    this.tvEmpty = tvEmpty;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWellnessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWellnessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only for layout params, because attaching is done by
    // addView below. A true attachToParent with a null parent therefore fails at that call.
    View root = inflater.inflate(R.layout.fragment_wellness, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWellnessBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.lvWellnessReminder;
      ListView lvWellnessReminder = ViewBindings.findChildViewById(rootView, id);
      if (lvWellnessReminder == null) {
        break missingId;
      }

      id = R.id.tvEmpty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      // The root is cast only after both lookups succeed, so a root that is not a RelativeLayout
      // shows up here as ClassCastException, not as a missing-view error.
      return new FragmentWellnessBinding((RelativeLayout) rootView, lvWellnessReminder, tvEmpty);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
