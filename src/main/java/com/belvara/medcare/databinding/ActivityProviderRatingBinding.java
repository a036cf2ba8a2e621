/*
 * Inflates or wraps the activity_provider_rating layout and exposes its root LinearLayout plus
 * eight child views of four widget classes, each found by id. bind is the single place that
 * resolves them, and both inflate overloads feed it. The private constructor only stores what bind
 * found, so each public field is non-null for any instance that exists. A layout missing any of
 * the eight ids yields an exception instead of a partial binding.
 */
package com.belvara.medcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvara.medcare.R;

public final class ActivityProviderRatingBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btnSubmit;

    @NonNull
    public final EditText etComment;

    @NonNull
    public final RatingBar rbFacility;

    @NonNull
    public final RatingBar rbService;

    @NonNull
    public final TextView tvFacilityTitle;

    @NonNull
    public final TextView tvProviderName;

    @NonNull
    public final TextView tvRatingTitle;

    @NonNull
    public final TextView tvServiceTitle;

    /**
     * Arguments arrive in the same order bind looks them up, which follows the alphabetical order
     * of the field names.
     */
    private ActivityProviderRatingBinding(@NonNull LinearLayout rootView,
            @NonNull Button btnSubmit, @NonNull EditText etComment,
            @NonNull RatingBar rbFacility, @NonNull RatingBar rbService,
            @NonNull TextView tvFacilityTitle, @NonNull TextView tvProviderName,
            @NonNull TextView tvRatingTitle, @NonNull TextView tvServiceTitle) {
        this.rootView = rootView;
        this.btnSubmit = btnSubmit;
        this.etComment = etComment;
        this.rbFacility = rbFacility;
        this.rbService = rbService;
        this.tvFacilityTitle = tvFacilityTitle;
        this.tvProviderName = tvProviderName;
        this.tvRatingTitle = tvRatingTitle;
        this.tvServiceTitle = tvServiceTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityProviderRatingBinding inflate(@NonNull LayoutInflater inflater) {
        // Produces a detached root with no parent, so layout parameters that depend on a parent
        // are not resolved at inflate time.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityProviderRatingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false makes the inflater return the inflated root rather than the parent. The
        // parent only supplies layout parameters, and attaching happens below when requested.
        View root = inflater.inflate(R.layout.activity_provider_rating, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityProviderRatingBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // Each of the eight steps sets id first and then looks it up. A null result breaks out
        // with id still naming that view, so lookups after the first miss never run.
        missingId: {
            id = R.id.btnSubmit;
            Button btnSubmit = ViewBindings.findChildViewById(rootView, id);
            if (btnSubmit == null) {
                break missingId;
            }

            id = R.id.etComment;
            EditText etComment = ViewBindings.findChildViewById(rootView, id);
            if (etComment == null) {
                break missingId;
            }

            id = R.id.rbFacility;
            // rbFacility and rbService are both RatingBars, so swapping their ids in the layout
            // would not throw. bind checks only that each id exists and has the right class, not
            // which view is which.
            RatingBar rbFacility = ViewBindings.findChildViewById(rootView, id);
            if (rbFacility == null) {
                break missingId;
            }

            id = R.id.rbService;
            RatingBar rbService = ViewBindings.findChildViewById(rootView, id);
            if (rbService == null) {
                break missingId;
            }

            id = R.id.tvFacilityTitle;
            TextView tvFacilityTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvFacilityTitle == null) {
                break missingId;
            }

            id = R.id.tvProviderName;
            TextView tvProviderName = ViewBindings.findChildViewById(rootView, id);
            if (tvProviderName == null) {
                break missingId;
            }

            id = R.id.tvRatingTitle;
            TextView tvRatingTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvRatingTitle == null) {
                break missingId;
            }

            id = R.id.tvServiceTitle;
            TextView tvServiceTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvServiceTitle == null) {
                break missingId;
            }

            // Reached only when all eight lookups returned non-null. The root cast throws
            // ClassCastException if the layout's top view is not a LinearLayout.
            return new ActivityProviderRatingBinding((LinearLayout) rootView, btnSubmit, etComment,
                    rbFacility, rbService, tvFacilityTitle, tvProviderName, tvRatingTitle,
                    tvServiceTitle);
        }
        // For example, if btnSubmit is found but etComment is absent, the block breaks at the
        // second step. The message then ends with the resource name in package:id/etComment form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
