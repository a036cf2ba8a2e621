/*
 * Binds the fragment_garda_medika_back_card layout, whose root LinearLayout is also exposed as
 * eCard, together with five point text views and the wrapper around the second point. Both inflate
 * methods hand the layout root to bind. bind takes eCard from the root itself and looks the
 * remaining six views up by id, throwing a NullPointerException that names the first id not found.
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

/**
 * 
 * FragmentGardaMedikaBackCardBinding file as UI ViewBinding class adapter for
 * fragment_garda_medika_back_card.xml
 *
 */
public final class FragmentGardaMedikaBackCardBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Same object as rootView, since bind takes both from the one root view; a change made through
     * either reference affects the same LinearLayout.
     */
    @NonNull
    public final LinearLayout eCard;

    @NonNull
    public final TextView tvBackCardPoint1;

    @NonNull
    public final TextView tvBackCardPoint2;

    @NonNull
    public final TextView tvBackCardPoint3;

    @NonNull
    public final TextView tvBackCardPoint4;

    @NonNull
    public final TextView tvBackCardPoint5;

    /**
     * Found by its own id, separately from tvBackCardPoint2, and bind requires both to exist.
     */
    @NonNull
    public final LinearLayout wrapperTvBackCardPoint2;

    private FragmentGardaMedikaBackCardBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout eCard,
            @NonNull TextView tvBackCardPoint1, @NonNull TextView tvBackCardPoint2, @NonNull TextView tvBackCardPoint3,
            @NonNull TextView tvBackCardPoint4, @NonNull TextView tvBackCardPoint5,
            @NonNull LinearLayout wrapperTvBackCardPoint2) {
        this.rootView = rootView;
        this.eCard = eCard;
        this.tvBackCardPoint1 = tvBackCardPoint1;
        this.tvBackCardPoint2 = tvBackCardPoint2;
        this.tvBackCardPoint3 = tvBackCardPoint3;
        this.tvBackCardPoint4 = tvBackCardPoint4;
        this.tvBackCardPoint5 = tvBackCardPoint5;
        this.wrapperTvBackCardPoint2 = wrapperTvBackCardPoint2;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentGardaMedikaBackCardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentGardaMedikaBackCardBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false the inflater returns the layout root, the view that bind casts
        // to LinearLayout for both rootView and eCard.
        View root = inflater.inflate(R.layout.fragment_garda_medika_back_card, parent, false);
        // parent must be non-null when attachToParent is true, since addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentGardaMedikaBackCardBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The root is used directly rather than searched for, so no id is set for it, and a
            // root of another type fails here with ClassCastException before any lookup runs;
            // every break below follows an assignment to id, which keeps id assigned at the throw.
            LinearLayout eCard = (LinearLayout) rootView;

            id = R.id.tv_back_card_point_1;
            TextView tvBackCardPoint1 = ViewBindings.findChildViewById(rootView, id);
            if (tvBackCardPoint1 == null) {
                break missingId;
            }

            id = R.id.tv_back_card_point_2;
            TextView tvBackCardPoint2 = ViewBindings.findChildViewById(rootView, id);
            if (tvBackCardPoint2 == null) {
                break missingId;
            }

            id = R.id.tv_back_card_point_3;
            TextView tvBackCardPoint3 = ViewBindings.findChildViewById(rootView, id);
            if (tvBackCardPoint3 == null) {
                break missingId;
            }

            id = R.id.tv_back_card_point_4;
            TextView tvBackCardPoint4 = ViewBindings.findChildViewById(rootView, id);
            if (tvBackCardPoint4 == null) {
                break missingId;
            }

            id = R.id.tv_back_card_point_5;
            TextView tvBackCardPoint5 = ViewBindings.findChildViewById(rootView, id);
            if (tvBackCardPoint5 == null) {
                break missingId;
            }

            // Checked after all five text views, so a layout missing both tv_back_card_point_3 and
            // this wrapper reports tv_back_card_point_3.
            id = R.id.wrapper_tv_back_card_point_2;
            LinearLayout wrapperTvBackCardPoint2 = ViewBindings.findChildViewById(rootView, id);
            if (wrapperTvBackCardPoint2 == null) {
                break missingId;
            }

            // Reached only after all six lookups succeed; rootView and eCard are passed as the
            // same object under two names.
            return new FragmentGardaMedikaBackCardBinding((LinearLayout) rootView, eCard, tvBackCardPoint1,
                    tvBackCardPoint2, tvBackCardPoint3, tvBackCardPoint4, tvBackCardPoint5, wrapperTvBackCardPoint2);
        }
        // The message carries the full resource name, for example
        // "com.belvara.medcare:id/tv_back_card_point_1".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
