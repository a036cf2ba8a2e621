/*
 * Gives typed access to the linked account screen's views: two LinearLayout rows and two text
 * views, looked up under a LinearLayout root. inflate builds the tree and bind collects the four
 * children by id, in the order llLinkedFb, llLinkedTw, tvLinkedFb, tvLinkedTw, before calling the
 * private constructor. A binding only exists when all four were found; otherwise bind throws a
 * NullPointerException naming the first missing id.
 */
package com.belvara.medcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvara.medcare.R;

/**
 * A view binding for a layout {@link R.layout#activity_linked_account}.
 */
public final class ActivityLinkedAccountBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llLinkedFb;

  @NonNull
  public final LinearLayout llLinkedTw;

  @NonNull
  public final TextView tvLinkedFb;

  @NonNull
  public final TextView tvLinkedTw;

  private ActivityLinkedAccountBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llLinkedFb, @NonNull LinearLayout llLinkedTw,
      @NonNull TextView tvLinkedFb, @NonNull TextView tvLinkedTw) {
    this.rootView = rootView;
    this.llLinkedFb = llLinkedFb;
    this.llLinkedTw = llLinkedTw;
    this.tvLinkedFb = tvLinkedFb;
    this.tvLinkedTw = tvLinkedTw;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLinkedAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the returned root has no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLinkedAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns this layout's root instead of parent; attaching is
    // done separately, and requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_linked_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLinkedAccountBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.llLinkedFb;
      LinearLayout llLinkedFb = ViewBindings.findChildViewById(rootView, id);
      if (llLinkedFb == null) {
        break missingId;
      }

      id = R.id.llLinkedTw;
      LinearLayout llLinkedTw = ViewBindings.findChildViewById(rootView, id);
      if (llLinkedTw == null) {
        break missingId;
      }

      id = R.id.tvLinkedFb;
      TextView tvLinkedFb = ViewBindings.findChildViewById(rootView, id);
      if (tvLinkedFb == null) {
        break missingId;
      }

      id = R.id.tvLinkedTw;
      TextView tvLinkedTw = ViewBindings.findChildViewById(rootView, id);
      if (tvLinkedTw == null) {
        break missingId;
      }

      return new ActivityLinkedAccountBinding((LinearLayout) rootView, llLinkedFb, llLinkedTw,
          tvLinkedFb, tvLinkedTw);
    }
    // Example: a layout with llLinkedFb but no llLinkedTw breaks out with id set to
    // R.id.llLinkedTw, so the message ends in id/llLinkedTw and the two text views are never
    // looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
