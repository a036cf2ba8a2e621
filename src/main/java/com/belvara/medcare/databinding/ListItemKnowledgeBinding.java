/*
 * Binds the views of the list_item_knowledge layout to typed fields. inflate builds the view tree
 * from that layout and hands its root to bind. bind looks up an image view, two text views and a
 * linear layout by id, and fails at once if any of them is absent. Callers fill a list row through
 * the public fields and place it with getRoot.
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

public final class ListItemKnowledgeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivKnowledge;

  @NonNull
  public final TextView textViewDate;

  @NonNull
  public final TextView textViewTitle;

  @NonNull
  public final LinearLayout thumbnail;

  /**
   * Arguments are positional, and textViewDate and textViewTitle share a type, so swapping them in
   * a call would still compile but would wire each field to the other view.
   */
  private ListItemKnowledgeBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivKnowledge,
      @NonNull TextView textViewDate, @NonNull TextView textViewTitle,
      @NonNull LinearLayout thumbnail) {
    this.rootView = rootView;
    this.ivKnowledge = ivKnowledge;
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
  public static ListItemKnowledgeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemKnowledgeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so it can supply layout params. Attaching is done by hand below so
    // that root stays the inflated view rather than the parent, which inflate returns when it
    // attaches. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.list_item_knowledge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemKnowledgeBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in id.
    int id;
    missingId: {
      id = R.id.ivKnowledge;
      // Views are looked up in this order, so the first absent one is the one reported: with
      // ivKnowledge present and textViewDate absent, id holds R.id.textViewDate when the block is
      // left.
      ImageView ivKnowledge = ViewBindings.findChildViewById(rootView, id);
      if (ivKnowledge == null) {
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

      return new ListItemKnowledgeBinding((RelativeLayout) rootView, ivKnowledge, textViewDate,
          textViewTitle, thumbnail);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
