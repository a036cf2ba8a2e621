/*
 * Exposes the views of the list_item_inbox layout as typed fields: a RelativeLayout row with an
 * image, a date label, a title label and a thumbnail container. The inflate overloads inflate the
 * layout and forward its root to bind. bind looks up the four ids in order and constructs the
 * binding only if every one is found; otherwise it throws with the first missing id's name.
 */
package com.belvara.medcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvara.medcare.R;

public final class ListItemInboxBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivInbox;

  @NonNull
  public final TextView textViewDate;

  @NonNull
  public final TextView textViewTitle;

  /**
   * Typed as a LinearLayout, so the view with id thumbnail must be a LinearLayout or subclass for
   * bind's assignment to succeed.
   */
  @NonNull
  public final LinearLayout thumbnail;

  private ListItemInboxBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivInbox,
      @NonNull TextView textViewDate, @NonNull TextView textViewTitle,
      @NonNull LinearLayout thumbnail) {
    this.rootView = rootView;
    this.ivInbox = ivInbox;
    this.textViewDate = textViewDate;
    this.textViewTitle = textViewTitle;
    this.thumbnail = thumbnail;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemInboxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemInboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes the root's layout params here; attaching is done by addView, so bind
    // always gets the row root.
    View root = inflater.inflate(R.layout.list_item_inbox, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemInboxBinding bind(@NonNull View rootView) {
    // The id is set before each lookup so the first missing view can be named.
    int id;
    missingId: {
      id = R.id.ivInbox;
      ImageView ivInbox = ViewBindings.findChildViewById(rootView, id);
      if (ivInbox == null) {
        break missingId;
      }

      id = R.id.textViewDate;
      TextView textViewDate = ViewBindings.findChildViewById(rootView, id);
      if (textViewDate == null) {
        break missingId;
      }

      id = R.id.textViewTitle;
      TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      id = R.id.thumbnail;
      LinearLayout thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root, unlike the LinearLayout-rooted item bindings; a
      // root of another type throws ClassCastException.
      return new ListItemInboxBinding((RelativeLayout) rootView, ivInbox, textViewDate,
          textViewTitle, thumbnail);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
