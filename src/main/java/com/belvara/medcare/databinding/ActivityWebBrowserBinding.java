/*
 * Binds the web-browser layout: a LinearLayout root with an address field, a toolbar and a WebView
 * found by ID under it. Both inflate overloads hand the root to bind, the only caller of the
 * private constructor, so a binding exists only when all three views were found.
 */
package com.belvara.medcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvara.medcare.R;

public final class ActivityWebBrowserBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etAddressBar;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final WebView webViewBrowser;

  /**
   * Stores references that bind has already checked for null.
   */
  private ActivityWebBrowserBinding(@NonNull LinearLayout rootView, @NonNull EditText etAddressBar,
      @NonNull Toolbar toolbar, @NonNull WebView webViewBrowser) {
    this.rootView = rootView;
    this.etAddressBar = etAddressBar;
    this.toolbar = toolbar;
    this.webViewBrowser = webViewBrowser;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebBrowserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebBrowserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies only layout params here; the inflated root is returned, and it is attached
    // only when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_web_browser, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebBrowserBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the exception naming its ID.
    int id;
    missingId: {
      // Each lookup first overwrites id, so if only webViewBrowser is absent the two earlier
      // lookups pass and the exception names webViewBrowser.
      id = R.id.etAddressBar;
      EditText etAddressBar = ViewBindings.findChildViewById(rootView, id);
      if (etAddressBar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.webViewBrowser;
      WebView webViewBrowser = ViewBindings.findChildViewById(rootView, id);
      if (webViewBrowser == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a LinearLayout, or ClassCastException is
      // thrown.
      return new ActivityWebBrowserBinding((LinearLayout) rootView, etAddressBar, toolbar,
          webViewBrowser);
    }
    // Builds the message from the ID's resource name; an ID unknown to these resources raises
    // Resources.NotFoundException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
