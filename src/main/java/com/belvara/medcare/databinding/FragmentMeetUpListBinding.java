/*
 * Wraps fragment_meet_up_list: a FrameLayout root holding a ListView, two TextViews and a
 * LinearLayout. The inflate overloads create the tree and pass it to bind. bind resolves the four
 * children in declaration order and builds the holder only when all are present; otherwise it
 * throws a NullPointerException naming the first absent id.
 */
package com.belvara.medcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvara.medcare.R;

public final class FragmentMeetUpListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ListView lvMeetUp;

  @NonNull
  public final TextView tvEmptyDesc;

  @NonNull
  public final TextView tvEmptyTitle;

  @NonNull
  public final LinearLayout wrapperEmptyMeetUp;

  private FragmentMeetUpListBinding(@NonNull FrameLayout rootView, @NonNull ListView lvMeetUp,
      @NonNull TextView tvEmptyDesc, @NonNull TextView tvEmptyTitle,
      @NonNull LinearLayout wrapperEmptyMeetUp) {
    this.rootView = rootView;
    this.lvMeetUp = lvMeetUp;
    this.tvEmptyDesc = tvEmptyDesc;
    this.tvEmptyTitle = tvEmptyTitle;
    this.wrapperEmptyMeetUp = wrapperEmptyMeetUp;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMeetUpListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMeetUpListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout root rather than the parent.
    // Attaching is done below only when asked, and then parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_meet_up_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMeetUpListBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // id is set before every lookup so that after a break it names the failing view. With
      // lvMeetUp and tvEmptyDesc present but tvEmptyTitle absent, the message names tvEmptyTitle
      // and wrapperEmptyMeetUp is never checked.
      id = R.id.lvMeetUp;
      ListView lvMeetUp = ViewBindings.findChildViewById(rootView, id);
      if (lvMeetUp == null) {
        break missingId;
      }

      id = R.id.tvEmptyDesc;
      TextView tvEmptyDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyDesc == null) {
        break missingId;
      }

      id = R.id.tvEmptyTitle;
      TextView tvEmptyTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyTitle == null) {
        break missingId;
      }

      id = R.id.wrapperEmptyMeetUp;
      LinearLayout wrapperEmptyMeetUp = ViewBindings.findChildViewById(rootView, id);
      if (wrapperEmptyMeetUp == null) {
        break missingId;
      }

      // The FrameLayout cast must hold for the layout's top view, or ClassCastException follows.
      return new FragmentMeetUpListBinding((FrameLayout) rootView, lvMeetUp, tvEmptyDesc,
          tvEmptyTitle, wrapperEmptyMeetUp);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
