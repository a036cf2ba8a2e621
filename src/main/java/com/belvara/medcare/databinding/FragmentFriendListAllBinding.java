/*
 * Provides typed access to the fragment_friend_list_all layout: a search field with a cancel
 * image, the friend list, and the texts and wrapper for an empty state. inflate creates the tree,
 * and bind looks up all eight children in a fixed order. It returns an instance only when each is
 * present and otherwise throws a NullPointerException that names the first missing id. The fields
 * are final and public, so callers read them directly and cannot swap a view after binding.
 */
package com.belvara.medcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvara.medcare.R;

public final class FragmentFriendListAllBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnCancel;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final ListView lvFriend;

  @NonNull
  public final TextView tvEmptyDesc;

  @NonNull
  public final TextView tvEmptyTitle;

  @NonNull
  public final TextView tvNoData;

  @NonNull
  public final LinearLayout wrapperEmptyFriend;

  @NonNull
  public final RelativeLayout wrapperSearch;

  /**
   * Private, so instances come only from bind, which has already checked each argument for null.
   */
  private FragmentFriendListAllBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnCancel,
      @NonNull EditText etSearch, @NonNull ListView lvFriend, @NonNull TextView tvEmptyDesc,
      @NonNull TextView tvEmptyTitle, @NonNull TextView tvNoData,
      @NonNull LinearLayout wrapperEmptyFriend, @NonNull RelativeLayout wrapperSearch) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.etSearch = etSearch;
    this.lvFriend = lvFriend;
    this.tvEmptyDesc = tvEmptyDesc;
    this.tvEmptyTitle = tvEmptyTitle;
    this.tvNoData = tvNoData;
    this.wrapperEmptyFriend = wrapperEmptyFriend;
    this.wrapperSearch = wrapperSearch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFriendListAllBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is neither attached nor given layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFriendListAllBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is always false, because an attaching inflate would return the parent
    // instead of the inflated root. Attaching, when requested, is done by addView, so bind always
    // sees the layout root.
    View root = inflater.inflate(R.layout.fragment_friend_list_all, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFriendListAllBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress. If btnCancel and etSearch are found but lvFriend is
    // not, the block is left with id equal to R.id.lvFriend and the message names that view.
    int id;
    missingId: {
      id = R.id.btnCancel;
      ImageView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.etSearch;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.lvFriend;
      ListView lvFriend = ViewBindings.findChildViewById(rootView, id);
      if (lvFriend == null) {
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

      id = R.id.tvNoData;
      TextView tvNoData = ViewBindings.findChildViewById(rootView, id);
      if (tvNoData == null) {
        break missingId;
      }

      id = R.id.wrapperEmptyFriend;
      LinearLayout wrapperEmptyFriend = ViewBindings.findChildViewById(rootView, id);
      if (wrapperEmptyFriend == null) {
        break missingId;
      }

      id = R.id.wrapperSearch;
      RelativeLayout wrapperSearch = ViewBindings.findChildViewById(rootView, id);
      if (wrapperSearch == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new FragmentFriendListAllBinding((LinearLayout) rootView, btnCancel, etSearch, lvFriend,
          tvEmptyDesc, tvEmptyTitle, tvNoData, wrapperEmptyFriend, wrapperSearch);
    }
    // Resolves the failing id to its resource name only on the error path, so successful binds
    // never query Resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
