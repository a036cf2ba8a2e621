/*
 * Inflates or wraps the activity_reimburse layout and keeps its root LinearLayout with a
 * ProgressBar, an AndroidX SwipeRefreshLayout and a WebView, each found by id. bind is the single
 * point that resolves them and calls the private constructor, and both inflate overloads route
 * through it. A returned binding therefore has all three views, and a layout lacking one makes
 * bind throw.
 */
package com.belvara.medcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvara.medcare.R;

public final class ActivityReimburseBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ProgressBar progressBar;

    /**
     * Held separately from the WebView. This class registers no refresh listener and links the two
     * views in no way.
     */
    @NonNull
    public final SwipeRefreshLayout swipeToRefresh;

    @NonNull
    public final WebView webViewReimburse;

    private ActivityReimburseBinding(@NonNull LinearLayout rootView,
            @NonNull ProgressBar progressBar, @NonNull SwipeRefreshLayout swipeToRefresh,
            @NonNull WebView webViewReimburse) {
        this.rootView = rootView;
        this.progressBar = progressBar;
        this.swipeToRefresh = swipeToRefresh;
        this.webViewReimburse = webViewReimburse;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityReimburseBinding inflate(@NonNull LayoutInflater inflater) {
        // Equivalent to passing a null parent and false, so the returned root is detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityReimburseBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false makes the inflater return the inflated root rather than the parent.
        // Attaching, when requested, is done by hand next and needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_reimburse, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityReimburseBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        missingId: {
            id = R.id.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            // Lookup order is progressBar, swipeToRefresh, then webView_Reimburse. A miss at this
            // step leaves id pointing at swipeToRefresh, and the WebView is never looked up.
            id = R.id.swipeToRefresh;
            SwipeRefreshLayout swipeToRefresh = ViewBindings.findChildViewById(rootView, id);
            if (swipeToRefresh == null) {
                break missingId;
            }

            id = R.id.webView_Reimburse;
            WebView webViewReimburse = ViewBindings.findChildViewById(rootView, id);
            if (webViewReimburse == null) {
                break missingId;
            }

            // Reached only when all three lookups returned non-null. The cast throws
            // ClassCastException if the root is not a LinearLayout.
            return new ActivityReimburseBinding((LinearLayout) rootView, progressBar,
                    swipeToRefresh, webViewReimburse);
        }
        // Maps the failing int id to its full resource name, which concat appends to the fixed
        // message text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
