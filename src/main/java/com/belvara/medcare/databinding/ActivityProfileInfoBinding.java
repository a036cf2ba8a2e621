/*
 * Inflates or wraps the activity_profile_info layout, keeping only its root LinearLayout, since no
 * child views are looked up by id.
 */
package com.belvara.medcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.belvara.medcare.R;

public final class ActivityProfileInfoBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    private ActivityProfileInfoBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityProfileInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityProfileInfoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false makes the inflater return the inflated root rather than the parent.
        // Attaching, when requested, follows by hand and then needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_profile_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityProfileInfoBinding bind(@NonNull View rootView) {
        // There are no id lookups here that could fail. The only checks are this explicit null
        // test and the LinearLayout cast below, which throws ClassCastException for any other root
        // type.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new ActivityProfileInfoBinding((LinearLayout) rootView);
    }
}
