/*
 * Gives typed access to the inbox detail screen's views: a RelativeLayout root holding a button, a
 * toolbar and an ObservableWebView. Both inflate overloads end in bind, which finds each child by
 * id in turn and passes them to the private constructor, so no instance exists unless all three
 * were found. A missing view makes bind throw a NullPointerException naming that view's resource
 * rather than return a partial binding.
 */
package com.belvara.medcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvara.medcare.R;
import com.belvara.medcare.adapters.ObservableWebView;

/**
 * A view binding for a layout {@link R.layout#activity_inbox_detail}.
 */
public final class ActivityInboxDetailBinding implements ViewBinding {
  /**
   * Returned by getRoot, whose return type narrows ViewBinding's View to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnInvalidate;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ObservableWebView webView;

  private ActivityInboxDetailBinding(@NonNull RelativeLayout rootView, @NonNull Button btnInvalidate,
      @NonNull Toolbar toolbar, @NonNull ObservableWebView webView) {
    this.rootView = rootView;
    this.btnInvalidate = btnInvalidate;
    this.toolbar = toolbar;
    this.webView = webView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInboxDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInboxDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the inflater return this layout's root instead of
    // parent, which bind needs; the root is then added by hand, so attachToParent true requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_inbox_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInboxDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btnInvalidate;
      Button btnInvalidate = ViewBindings.findChildViewById(rootView, id);
      if (btnInvalidate == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.webView;
      ObservableWebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The cast requires rootView to be a RelativeLayout; a root of another type fails here with
      // ClassCastException even after all three children were found.
      return new ActivityInboxDetailBinding((RelativeLayout) rootView, btnInvalidate, toolbar,
          webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
