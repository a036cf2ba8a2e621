/*
 * Binds the web screen layout, a FrameLayout root holding two image buttons, a WebView and a
 * progress area, to five typed fields. inflate builds the tree and defers to bind, which looks up
 * the five IDs in order and throws on the first one missing, so a returned binding never has a
 * null field. Nothing here loads pages or shows or hides the progress views; that is up to the
 * owner.
 */
package com.belvara.medcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvara.medcare.R;

public final class FragmentGardaMedikaWebBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageButton imgBack;

  @NonNull
  public final ImageButton imgDrawer;

  /**
   * A LinearLayout bound under R.id.progress, distinct from the ProgressBar bound under
   * R.id.progress_bar; the IDs differ only in suffix, so confusing them changes which view a
   * caller shows or hides.
   */
  @NonNull
  public final LinearLayout progress;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final WebView webviewGardaMedika;

  private FragmentGardaMedikaWebBinding(@NonNull FrameLayout rootView,
      @NonNull ImageButton imgBack, @NonNull ImageButton imgDrawer, @NonNull LinearLayout progress,
      @NonNull ProgressBar progressBar, @NonNull WebView webviewGardaMedika) {
    this.rootView = rootView;
    this.imgBack = imgBack;
    this.imgDrawer = imgDrawer;
    this.progress = progress;
    this.progressBar = progressBar;
    this.webviewGardaMedika = webviewGardaMedika;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGardaMedikaWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGardaMedikaWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps root pointing at the FrameLayout, which bind then casts; attaching
    // happens on the next lines instead.
    View root = inflater.inflate(R.layout.fragment_garda_medika_web, parent, false);
    // Requires a non-null parent when true; inflate(inflater) passes null with false, so that path
    // never reaches addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGardaMedikaWebBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is updated before each search so that, on a break, it names the absent view; with
    // imgDrawer missing, imgBack is found, the second check breaks, and imgDrawer is reported.
    missingId: {
      id = R.id.imgBack;
      ImageButton imgBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.imgDrawer;
      ImageButton imgDrawer = ViewBindings.findChildViewById(rootView, id);
      if (imgDrawer == null) {
        break missingId;
      }

      id = R.id.progress;
      LinearLayout progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.webviewGardaMedika;
      WebView webviewGardaMedika = ViewBindings.findChildViewById(rootView, id);
      if (webviewGardaMedika == null) {
        break missingId;
      }

      // Reached only when all five views exist; the FrameLayout cast still throws
      // ClassCastException for a tree rooted in another class.
      return new FragmentGardaMedikaWebBinding((FrameLayout) rootView, imgBack, imgDrawer, progress,
          progressBar, webviewGardaMedika);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
