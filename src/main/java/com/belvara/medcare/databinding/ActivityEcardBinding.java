/*
 * Binds the activity_ecard layout: a ConstraintLayout root holding a SwipeRefreshLayout and a web
 * view. inflate hands the inflated root to bind, which finds swipeToRefresh and then webviewEcard
 * by ID. It throws a NullPointerException naming the first one absent; otherwise it returns an
 * instance with both fields set.
 */
package com.belvara.medcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvara.medcare.R;

public final class ActivityEcardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SwipeRefreshLayout swipeToRefresh;

  @NonNull
  public final WebView webviewEcard;

  /**
   * Only bind calls this, after both lookups returned non-null views.
   */
  private ActivityEcardBinding(@NonNull ConstraintLayout rootView,
      @NonNull SwipeRefreshLayout swipeToRefresh, @NonNull WebView webviewEcard) {
    this.rootView = rootView;
    this.swipeToRefresh = swipeToRefresh;
    this.webviewEcard = webviewEcard;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEcardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEcardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the inflater returns the layout root itself for bind. When
    // attachToParent is true, addView attaches it, and parent must then be non-null.
    View root = inflater.inflate(R.layout.activity_ecard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEcardBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below with its ID.
    int id;
    missingId: {
      id = R.id.swipeToRefresh;
      // Looked up first, so if both views are missing the error names swipeToRefresh.
      SwipeRefreshLayout swipeToRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeToRefresh == null) {
        break missingId;
      }

      id = R.id.webviewEcard;
      WebView webviewEcard = ViewBindings.findChildViewById(rootView, id);
      if (webviewEcard == null) {
        break missingId;
      }

      return new ActivityEcardBinding((ConstraintLayout) rootView, swipeToRefresh, webviewEcard);
    }
    // For example, com.belvara.medcare:id/webviewEcard when the web view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
