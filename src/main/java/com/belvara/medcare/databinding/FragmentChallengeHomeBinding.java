/*
 * Wraps the fragment_challenge_home layout: inflate builds the tree, and bind checks for the list
 * view before returning an instance whose fields point into that tree. The llParent2 field is not
 * looked up but is the root itself, so llParent2 and getRoot return the same LinearLayout.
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

public final class FragmentChallengeHomeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView listChallengeHome;

  @NonNull
  public final LinearLayout llParent2;

  private FragmentChallengeHomeBinding(@NonNull LinearLayout rootView,
      @NonNull ListView listChallengeHome, @NonNull LinearLayout llParent2) {
    this.rootView = rootView;
    this.listChallengeHome = listChallengeHome;
    this.llParent2 = llParent2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChallengeHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, leaving the root detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChallengeHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_challenge_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChallengeHomeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Only this one child is checked; a missing list makes bind throw with the list's resource
      // name.
      id = R.id.listChallengeHome;
      ListView listChallengeHome = ViewBindings.findChildViewById(rootView, id);
      if (listChallengeHome == null) {
        break missingId;
      }

      // Taken from the root rather than by lookup, since findChildViewById searches only the
      // root's descendants and would not match the root view itself.
      LinearLayout llParent2 = (LinearLayout) rootView;

      return new FragmentChallengeHomeBinding((LinearLayout) rootView, listChallengeHome,
          llParent2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
