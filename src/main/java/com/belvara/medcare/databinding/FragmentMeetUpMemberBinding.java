/*
 * Wraps fragment_meet_up_member, exposing a single ListView under a FrameLayout root. Both inflate
 * overloads build the tree and call bind, which resolves the list by id and throws a
 * NullPointerException naming it if it is absent.
 */
package com.belvara.medcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvara.medcare.R;

public final class FragmentMeetUpMemberBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ListView lvMeetUpMember;

  private FragmentMeetUpMemberBinding(@NonNull FrameLayout rootView,
      @NonNull ListView lvMeetUpMember) {
    this.rootView = rootView;
    this.lvMeetUpMember = lvMeetUpMember;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMeetUpMemberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMeetUpMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the layout root; the parent only shapes layout params.
    // attachToParent true requires a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.fragment_meet_up_member, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMeetUpMemberBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.lvMeetUpMember;
      ListView lvMeetUpMember = ViewBindings.findChildViewById(rootView, id);
      if (lvMeetUpMember == null) {
        break missingId;
      }

      // With one child the labelled block has a single exit. The cast requires the root to be a
      // FrameLayout, or ClassCastException follows.
      return new FragmentMeetUpMemberBinding((FrameLayout) rootView, lvMeetUpMember);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
