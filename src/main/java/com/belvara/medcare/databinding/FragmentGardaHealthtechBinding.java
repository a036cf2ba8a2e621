/*
 * Binds the progress bar and web view of the fragment_garda_healthtech layout, following the same
 * path as the other bindings: both inflate methods end in bind, which looks the two views up by id
 * and throws a NullPointerException naming the first one not found.
 */
package com.belvara.medcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvara.medcare.R;

/**
 * 
 * FragmentGardaHealthtechBinding ViewBinding class adapter that links the
 * fragment_garda_healthtech.xml views
 *
 */
public final class FragmentGardaHealthtechBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final WebView webViewGardaHealthTech;

    private FragmentGardaHealthtechBinding(@NonNull ConstraintLayout rootView, @NonNull ProgressBar progressBar,
            @NonNull WebView webViewGardaHealthTech) {
        this.rootView = rootView;
        this.progressBar = progressBar;
        this.webViewGardaHealthTech = webViewGardaHealthTech;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentGardaHealthtechBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentGardaHealthtechBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // With attachToRoot false the returned view is the layout root itself, which bind later
        // casts to ConstraintLayout.
        View root = inflater.inflate(R.layout.fragment_garda_healthtech, parent, false);
        // Requires a non-null parent whenever attachToParent is true, because addView is called on
        // it without a check.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentGardaHealthtechBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The id progress_bar is spelled differently from the field progressBar; it is checked
            // first, so if both views are absent the error names progress_bar.
            id = R.id.progress_bar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.webViewGardaHealthTech;
            WebView webViewGardaHealthTech = ViewBindings.findChildViewById(rootView, id);
            if (webViewGardaHealthTech == null) {
                break missingId;
            }

            // Reached only when both views were found; a root that is not a ConstraintLayout fails
            // here with ClassCastException.
            return new FragmentGardaHealthtechBinding((ConstraintLayout) rootView, progressBar, webViewGardaHealthTech);
        }
        // The message carries the full resource name, for example
        // "com.belvara.medcare:id/progress_bar".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
