/*
 * Wraps the fragment_knowledge layout so callers get typed handles to its ListView, its two
 * LinearLayout containers, its two RefreshFrame views and a TextView, without repeated lookups.
 * Either inflate overload creates the view tree and hands it to bind, which resolves every child
 * by id in a fixed order and builds the immutable holder. bind can also be called on a tree
 * inflated elsewhere. A missing child stops construction with a NullPointerException naming that
 * id, so every public field is non-null once an instance exists.
 */
package com.belvara.medcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvara.medcare.R;
import com.belvara.xoom.ccontrols.RefreshFrame;

public final class FragmentKnowledgeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView listViewKnowledge;

  @NonNull
  public final LinearLayout llData;

  @NonNull
  public final LinearLayout llNoData;

  @NonNull
  public final RefreshFrame refreshFrame;

  @NonNull
  public final RefreshFrame refreshFrameNoData;

  @NonNull
  public final TextView tvNoKnowledgeData;

  private FragmentKnowledgeBinding(@NonNull LinearLayout rootView,
      @NonNull ListView listViewKnowledge, @NonNull LinearLayout llData,
      @NonNull LinearLayout llNoData, @NonNull RefreshFrame refreshFrame,
      @NonNull RefreshFrame refreshFrameNoData, @NonNull TextView tvNoKnowledgeData) {
    this.rootView = rootView;
    this.listViewKnowledge = listViewKnowledge;
    this.llData = llData;
    this.llNoData = llNoData;
    this.refreshFrame = refreshFrame;
    this.refreshFrameNoData = refreshFrameNoData;
    this.tvNoKnowledgeData = tvNoKnowledgeData;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentKnowledgeBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container and stays detached
    // until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentKnowledgeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params here. Attaching is done by hand below so
    // that bind always gets the layout root itself, not the parent that inflate would return when
    // attaching. Passing true for attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_knowledge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentKnowledgeBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The id is assigned before each lookup so that a break leaves it holding the view that
      // failed. With listViewKnowledge found but llData absent, id is R.id.llData when the block
      // is left, and the message names llData.
      id = R.id.listViewKnowledge;
      ListView listViewKnowledge = ViewBindings.findChildViewById(rootView, id);
      if (listViewKnowledge == null) {
        break missingId;
      }

      id = R.id.llData;
      LinearLayout llData = ViewBindings.findChildViewById(rootView, id);
      if (llData == null) {
        break missingId;
      }

      id = R.id.llNoData;
      LinearLayout llNoData = ViewBindings.findChildViewById(rootView, id);
      if (llNoData == null) {
        break missingId;
      }

      id = R.id.refreshFrame;
      RefreshFrame refreshFrame = ViewBindings.findChildViewById(rootView, id);
      if (refreshFrame == null) {
        break missingId;
      }

      id = R.id.refreshFrameNoData;
      RefreshFrame refreshFrameNoData = ViewBindings.findChildViewById(rootView, id);
      if (refreshFrameNoData == null) {
        break missingId;
      }

      id = R.id.tvNoKnowledgeData;
      TextView tvNoKnowledgeData = ViewBindings.findChildViewById(rootView, id);
      if (tvNoKnowledgeData == null) {
        break missingId;
      }

      // The cast requires the layout's top view to be a LinearLayout; any other root type throws
      // ClassCastException here even when every child was found.
      return new FragmentKnowledgeBinding((LinearLayout) rootView, listViewKnowledge, llData,
          llNoData, refreshFrame, refreshFrameNoData, tvNoKnowledgeData);
    }
    // Only reached through a break; getResourceName turns the numeric id into its
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
