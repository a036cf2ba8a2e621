/*
 * Binds the fragment_tell_afriend layout, whose root is a RelativeLayout, and exposes a message
 * EditText, two ImageViews named ivFacebook and ivTwitter, and a TextView tvShare. inflate builds
 * the tree and hands it to bind, which looks up the four views in turn. The binding is constructed
 * only when all four are found, so every public field is non-null.
 */
package com.belvara.medcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvara.medcare.R;

public final class FragmentTellAfriendBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText etMessage;

  @NonNull
  public final ImageView ivFacebook;

  @NonNull
  public final ImageView ivTwitter;

  @NonNull
  public final TextView tvShare;

  /**
   * The constructor is private so that only bind can create instances. ivFacebook and ivTwitter
   * have the same type, so swapping them in the call from bind would compile but leave each field
   * pointing at the other view.
   */
  private FragmentTellAfriendBinding(@NonNull RelativeLayout rootView, @NonNull EditText etMessage,
      @NonNull ImageView ivFacebook, @NonNull ImageView ivTwitter, @NonNull TextView tvShare) {
    this.rootView = rootView;
    this.etMessage = etMessage;
    this.ivFacebook = ivFacebook;
    this.ivTwitter = ivTwitter;
    this.tvShare = tvShare;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTellAfriendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTellAfriendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching returns the layout's own root for bind while
    // still using parent's layout params. Attaching is then done by hand, which requires parent to
    // be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_tell_afriend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTellAfriendBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id to report it.
    int id;
    // Lookups run in the order etMessage, ivFacebook, ivTwitter, tvShare, and id is updated before
    // each one. The first absent view ends the search; for example, with both image views missing,
    // only ivFacebook is named in the exception.
    missingId: {
      id = R.id.etMessage;
      EditText etMessage = ViewBindings.findChildViewById(rootView, id);
      if (etMessage == null) {
        break missingId;
      }

      id = R.id.ivFacebook;
      ImageView ivFacebook = ViewBindings.findChildViewById(rootView, id);
      if (ivFacebook == null) {
        break missingId;
      }

      id = R.id.ivTwitter;
      ImageView ivTwitter = ViewBindings.findChildViewById(rootView, id);
      if (ivTwitter == null) {
        break missingId;
      }

      id = R.id.tvShare;
      TextView tvShare = ViewBindings.findChildViewById(rootView, id);
      if (tvShare == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root; a layout with another root type throws
      // ClassCastException here.
      return new FragmentTellAfriendBinding((RelativeLayout) rootView, etMessage, ivFacebook,
          ivTwitter, tvShare);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
