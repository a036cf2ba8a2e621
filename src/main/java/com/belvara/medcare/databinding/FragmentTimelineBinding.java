/*
 * Binds the fragment_timeline layout, exposing its root LinearLayout and the ListView lvTimeline.
 * inflate builds the tree and hands it to bind, which requires lvTimeline before constructing the
 * object, so a binding never carries a null list.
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

public final class FragmentTimelineBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView lvTimeline;

  private FragmentTimelineBinding(@NonNull LinearLayout rootView, @NonNull ListView lvTimeline) {
    this.rootView = rootView;
    this.lvTimeline = lvTimeline;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTimelineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTimelineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the layout's own root rather than parent, which is what
    // bind needs. parent still provides layout params and must be non-null if attachToParent is
    // true.
    View root = inflater.inflate(R.layout.fragment_timeline, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTimelineBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id to report it.
    int id;
    missingId: {
      id = R.id.lvTimeline;
      ListView lvTimeline = ViewBindings.findChildViewById(rootView, id);
      if (lvTimeline == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout and throws ClassCastException
      // otherwise.
      return new FragmentTimelineBinding((LinearLayout) rootView, lvTimeline);
    }
    // A missing lvTimeline is reported by its full resource name, of the form
    // package:id/lvTimeline.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
