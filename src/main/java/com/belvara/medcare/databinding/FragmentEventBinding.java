/*
 * Collects the views of the fragment_event layout, which has a RelativeLayout root: the event
 * list, two RefreshFrame views, a no-data text and two wrapper layouts. The inflate overloads
 * build the tree, and bind resolves each child in declaration order, throwing with the resource
 * name of the first one not found. Callers get one object whose final fields all point into the
 * same tree, so no further lookups are needed.
 */
package com.belvara.medcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvara.medcare.R;
import com.belvara.xoom.ccontrols.RefreshFrame;

public final class FragmentEventBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ListView lvEvent;

  @NonNull
  public final RefreshFrame refreshFrame;

  @NonNull
  public final RefreshFrame refreshFrame2;

  @NonNull
  public final TextView tvNoData;

  @NonNull
  public final LinearLayout wrapperEventList;

  @NonNull
  public final LinearLayout wrapperNoData;

  /**
   * Private; bind is the sole caller and passes only views it has confirmed exist.
   */
  private FragmentEventBinding(@NonNull RelativeLayout rootView, @NonNull ListView lvEvent,
      @NonNull RefreshFrame refreshFrame, @NonNull RefreshFrame refreshFrame2,
      @NonNull TextView tvNoData, @NonNull LinearLayout wrapperEventList,
      @NonNull LinearLayout wrapperNoData) {
    this.rootView = rootView;
    this.lvEvent = lvEvent;
    this.refreshFrame = refreshFrame;
    this.refreshFrame2 = refreshFrame2;
    this.tvNoData = tvNoData;
    this.wrapperEventList = wrapperEventList;
    this.wrapperNoData = wrapperNoData;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEventBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent; the caller must add getRoot to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_event, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEventBinding bind(@NonNull View rootView) {
    // Set before each findChildViewById call so the error path can report which id failed. For
    // example, if refreshFrame2 is the first absent view, lvEvent and refreshFrame are found and
    // id holds R.id.refreshFrame2 at the break.
    int id;
    missingId: {
      id = R.id.lvEvent;
      ListView lvEvent = ViewBindings.findChildViewById(rootView, id);
      if (lvEvent == null) {
        break missingId;
      }

      id = R.id.refreshFrame;
      RefreshFrame refreshFrame = ViewBindings.findChildViewById(rootView, id);
      if (refreshFrame == null) {
        break missingId;
      }

      id = R.id.refreshFrame2;
      RefreshFrame refreshFrame2 = ViewBindings.findChildViewById(rootView, id);
      if (refreshFrame2 == null) {
        break missingId;
      }

      id = R.id.tvNoData;
      TextView tvNoData = ViewBindings.findChildViewById(rootView, id);
      if (tvNoData == null) {
        break missingId;
      }

      id = R.id.wrapperEventList;
      LinearLayout wrapperEventList = ViewBindings.findChildViewById(rootView, id);
      if (wrapperEventList == null) {
        break missingId;
      }

      id = R.id.wrapperNoData;
      LinearLayout wrapperNoData = ViewBindings.findChildViewById(rootView, id);
      if (wrapperNoData == null) {
        break missingId;
      }

      // Reached only when all six children were found; the cast requires the root to be a
      // RelativeLayout.
      return new FragmentEventBinding((RelativeLayout) rootView, lvEvent, refreshFrame,
          refreshFrame2, tvNoData, wrapperEventList, wrapperNoData);
    }
    // Runs only after a break, converting the failing id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
