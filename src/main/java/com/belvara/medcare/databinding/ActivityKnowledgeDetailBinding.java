/*
 * Gives typed access to the knowledge detail screen: a LinearLayout root containing an included
 * toolbar layout and an ObservableWebView. bind finds the included layout's root by id and wraps
 * it with AppToolbarBinding.bind, so its views are reached through appBarLayout instead of
 * directly. The drawer field needs no lookup because it is the root itself, and only the app bar
 * and web view ids can make bind throw its missing-view NullPointerException.
 */
package com.belvara.medcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvara.medcare.R;
import com.belvara.medcare.adapters.ObservableWebView;

/**
 * A view binding for a layout {@link R.layout#activity_knowledge_detail}.
 */
public final class ActivityKnowledgeDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Nested binding for the included layout; the View found under R.id.app_bar_layout is passed to
   * AppToolbarBinding.bind and the result is stored here.
   */
  @NonNull
  public final AppToolbarBinding appBarLayout;

  /**
   * Same object as rootView, so drawer and getRoot() return one LinearLayout.
   */
  @NonNull
  public final LinearLayout drawer;

  @NonNull
  public final ObservableWebView webView;

  private ActivityKnowledgeDetailBinding(@NonNull LinearLayout rootView,
      @NonNull AppToolbarBinding appBarLayout, @NonNull LinearLayout drawer,
      @NonNull ObservableWebView webView) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.drawer = drawer;
    this.webView = webView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityKnowledgeDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityKnowledgeDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_knowledge_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityKnowledgeDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.app_bar_layout;
      View appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }
      AppToolbarBinding binding_appBarLayout = AppToolbarBinding.bind(appBarLayout);

      // No lookup or null check: the root is reused, so this step can never break out of the
      // block.
      LinearLayout drawer = (LinearLayout) rootView;

      id = R.id.webView;
      ObservableWebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new ActivityKnowledgeDetailBinding((LinearLayout) rootView, binding_appBarLayout,
          drawer, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
