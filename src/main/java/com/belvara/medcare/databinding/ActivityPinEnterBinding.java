/*
 * Inflates or wraps the activity_pin_enter layout and holds typed references to its root
 * LinearLayout and two TextViews found under it by id. Both inflate overloads end in bind. bind is
 * the only caller of the private constructor, so any instance has every view present. A layout
 * lacking one of the two views makes bind throw instead of returning.
 */
package com.belvara.medcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvara.medcare.R;

public final class ActivityPinEnterBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvForgotPIN;

    @NonNull
    public final TextView tvLabelEnterPin;

    private ActivityPinEnterBinding(@NonNull LinearLayout rootView, @NonNull TextView tvForgotPIN,
            @NonNull TextView tvLabelEnterPin) {
        this.rootView = rootView;
        this.tvForgotPIN = tvForgotPIN;
        this.tvLabelEnterPin = tvLabelEnterPin;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityPinEnterBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the inflater has no parent to build layout parameters from, so layout
        // attributes that depend on a parent are not resolved at this point.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPinEnterBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false makes the inflater return the inflated root rather than the parent. The
        // parent, when given, still supplies layout parameters, and attaching is done by hand
        // below.
        View root = inflater.inflate(R.layout.activity_pin_enter, parent, false);
        // attachToParent true requires a non-null parent, because addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityPinEnterBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // id always holds the last id tried, so after a break it names the view that was missing.
        // Lookups run in field order and stop at the first miss.
        missingId: {
            id = R.id.tvForgotPIN;
            TextView tvForgotPIN = ViewBindings.findChildViewById(rootView, id);
            if (tvForgotPIN == null) {
                break missingId;
            }

            id = R.id.tvLabelEnterPin;
            TextView tvLabelEnterPin = ViewBindings.findChildViewById(rootView, id);
            if (tvLabelEnterPin == null) {
                break missingId;
            }

            return new ActivityPinEnterBinding((LinearLayout) rootView, tvForgotPIN,
                    tvLabelEnterPin);
        }
        // Turns the failing int id into its resource name for the message. For example, if only
        // the second lookup fails, the name is in package:id/tvLabelEnterPin form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
