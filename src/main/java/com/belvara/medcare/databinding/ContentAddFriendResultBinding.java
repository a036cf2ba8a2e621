/*
 * Gives typed access to the five required child views of the content_add_friend_result layout,
 * whose root is a LinearLayout: an edit text, an image, a list, a toolbar and a text view. Both
 * inflate overloads build the view tree and pass it to bind. bind finds every id and only then
 * calls the private constructor, so any instance has all five fields non-null.
 */
package com.belvara.medcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvara.medcare.R;

public final class ContentAddFriendResultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnCancel;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final ListView lvAddFriend;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvNoData;

  private ContentAddFriendResultBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnCancel,
      @NonNull EditText etSearch, @NonNull ListView lvAddFriend, @NonNull Toolbar toolbar,
      @NonNull TextView tvNoData) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.etSearch = etSearch;
    this.lvAddFriend = lvAddFriend;
    this.toolbar = toolbar;
    this.tvNoData = tvNoData;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentAddFriendResultBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout params from a parent and is attached nowhere, so
    // the caller adds getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentAddFriendResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater give the root layout params from parent without
    // adding it to parent. Attaching is done by hand below, so attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.content_add_friend_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentAddFriendResultBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its id before searching, so on a break id names the first absent view in
    // this order and later ids go unchecked. For example, with etSearch and tvNoData both missing,
    // the message names only etSearch.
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

      id = R.id.lvAddFriend;
      ListView lvAddFriend = ViewBindings.findChildViewById(rootView, id);
      if (lvAddFriend == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvNoData;
      TextView tvNoData = ViewBindings.findChildViewById(rootView, id);
      if (tvNoData == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root type fails here
      // with ClassCastException instead of the missing-view message.
      return new ContentAddFriendResultBinding((LinearLayout) rootView, btnCancel, etSearch,
          lvAddFriend, toolbar, tvNoData);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
