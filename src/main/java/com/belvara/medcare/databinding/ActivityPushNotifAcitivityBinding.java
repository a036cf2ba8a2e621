/*
 * Inflates or wraps the activity_push_notif_acitivity layout and keeps its root LinearLayout
 * together with a ProgressBar and a WebView, both found by id. Either inflate overload passes the
 * new root to bind. bind resolves both views and throws if one is missing, so a returned binding
 * always carries both.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvara.medcare.R;

public final class ActivityPushNotifAcitivityBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final WebView webViewPushNotif;

    private ActivityPushNotifAcitivityBinding(@NonNull LinearLayout rootView,
            @NonNull ProgressBar progressBar, @NonNull WebView webViewPushNotif) {
        this.rootView = rootView;
        this.progressBar = progressBar;
        this.webViewPushNotif = webViewPushNotif;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityPushNotifAcitivityBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the three-argument form with a null parent and no attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPushNotifAcitivityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false makes the inflater return the inflated root rather than the parent. That
        // root is what bind must receive.
        View root = inflater.inflate(R.layout.activity_push_notif_acitivity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityPushNotifAcitivityBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // ProgressBar is tried first, so if both views were missing the exception would name
        // progressBar.
        missingId: {
            id = R.id.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.webViewPushNotif;
            // The WebView is stored exactly as found. This class applies no settings to it and
            // loads nothing into it.
            WebView webViewPushNotif = ViewBindings.findChildViewById(rootView, id);
            if (webViewPushNotif == null) {
                break missingId;
            }

            return new ActivityPushNotifAcitivityBinding((LinearLayout) rootView, progressBar,
                    webViewPushNotif);
        }
        // getResourceName turns the failing int id into a readable resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
