/*
 * Binds the fragment_garda_medika_front_card layout's views to typed fields: a RelativeLayout
 * eCard inside the LinearLayout root, two logo images, label and value text views, and a VIP
 * wrapper. Both inflate methods leave the layout root for bind. bind looks up fifteen children by
 * id in field order and stops at the first one that is absent, throwing a NullPointerException
 * that names it. Unlike FragmentFrontEcardBinding, eCard here is found inside the root rather than
 * being the root, there is a second logo, and there is no ZoomLayout.
 */
package com.belvara.medcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvara.medcare.R;

/**
 * 
 * FragmentGardaMedikaFrontCardBinding as UI ViewBinding class adapter for
 * fragment_garda_medika_front_card.xml
 *
 */
public final class FragmentGardaMedikaFrontCardBinding implements ViewBinding {
    /**
     * Top view of the inflated layout, distinct from eCard, which bind finds as a child of it.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Looked up by id beneath the root, unlike the back card binding where eCard is the root
     * itself; it is checked first, so its absence is reported before any other view.
     */
    @NonNull
    public final RelativeLayout eCard;

    @NonNull
    public final ImageView ivAdmedikaLogo;

    @NonNull
    public final ImageView ivGardamedikaLogo;

    @NonNull
    public final TextView tvCardNumber;

    @NonNull
    public final TextView tvDobAndGender;

    @NonNull
    public final TextView tvFirmAndEmpNo;

    @NonNull
    public final TextView tvLabelCardNumber;

    @NonNull
    public final TextView tvLabelDobAndGender;

    @NonNull
    public final TextView tvLabelFirmAndEmpNo;

    @NonNull
    public final TextView tvLabelMemberName;

    @NonNull
    public final TextView tvLabelMemberNumber;

    @NonNull
    public final TextView tvLabelVIP;

    @NonNull
    public final TextView tvMemberName;

    @NonNull
    public final TextView tvMemberNumber;

    @NonNull
    public final LinearLayout wrapperVIP;

    /**
     * Private, so instances come only from bind after all fifteen lookups returned non-null views;
     * arguments are stored unchanged in the matching fields.
     */
    private FragmentGardaMedikaFrontCardBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout eCard,
            @NonNull ImageView ivAdmedikaLogo, @NonNull ImageView ivGardamedikaLogo, @NonNull TextView tvCardNumber,
            @NonNull TextView tvDobAndGender, @NonNull TextView tvFirmAndEmpNo, @NonNull TextView tvLabelCardNumber,
            @NonNull TextView tvLabelDobAndGender, @NonNull TextView tvLabelFirmAndEmpNo,
            @NonNull TextView tvLabelMemberName, @NonNull TextView tvLabelMemberNumber, @NonNull TextView tvLabelVIP,
            @NonNull TextView tvMemberName, @NonNull TextView tvMemberNumber, @NonNull LinearLayout wrapperVIP) {
        this.rootView = rootView;
        this.eCard = eCard;
        this.ivAdmedikaLogo = ivAdmedikaLogo;
        this.ivGardamedikaLogo = ivGardamedikaLogo;
        this.tvCardNumber = tvCardNumber;
        this.tvDobAndGender = tvDobAndGender;
        this.tvFirmAndEmpNo = tvFirmAndEmpNo;
        this.tvLabelCardNumber = tvLabelCardNumber;
        this.tvLabelDobAndGender = tvLabelDobAndGender;
        this.tvLabelFirmAndEmpNo = tvLabelFirmAndEmpNo;
        this.tvLabelMemberName = tvLabelMemberName;
        this.tvLabelMemberNumber = tvLabelMemberNumber;
        this.tvLabelVIP = tvLabelVIP;
        this.tvMemberName = tvMemberName;
        this.tvMemberNumber = tvMemberNumber;
        this.wrapperVIP = wrapperVIP;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentGardaMedikaFrontCardBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so no parent layout params apply to the root and nothing is
        // attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentGardaMedikaFrontCardBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so inflate returns the layout root rather than the parent, and
        // bind gets the same view whether or not attaching is requested.
        View root = inflater.inflate(R.layout.fragment_garda_medika_front_card, parent, false);
        // parent must be non-null when attachToParent is true, because addView is called on it
        // without a check.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentGardaMedikaFrontCardBinding bind(@NonNull View rootView) {
        // Reassigned before each lookup, so after an early break it holds the id of the view that
        // was missing.
        int id;
        // Leaving this block by break skips the return and reaches the throw; with both
        // tvDobAndGender and wrapperVIP absent, only tvDobAndGender is reported, since it is
        // looked up first.
        missingId: {
            id = R.id.eCard;
            // The generic result is cast to RelativeLayout at assignment, so a view with this id
            // but of another class throws ClassCastException instead of producing null.
            RelativeLayout eCard = ViewBindings.findChildViewById(rootView, id);
            if (eCard == null) {
                break missingId;
            }

            id = R.id.ivAdmedikaLogo;
            ImageView ivAdmedikaLogo = ViewBindings.findChildViewById(rootView, id);
            if (ivAdmedikaLogo == null) {
                break missingId;
            }

            // The second logo lookup; both logos must be present for the binding to be built.
            id = R.id.ivGardamedikaLogo;
            ImageView ivGardamedikaLogo = ViewBindings.findChildViewById(rootView, id);
            if (ivGardamedikaLogo == null) {
                break missingId;
            }

            id = R.id.tvCardNumber;
            TextView tvCardNumber = ViewBindings.findChildViewById(rootView, id);
            if (tvCardNumber == null) {
                break missingId;
            }

            id = R.id.tvDobAndGender;
            TextView tvDobAndGender = ViewBindings.findChildViewById(rootView, id);
            if (tvDobAndGender == null) {
                break missingId;
            }

            id = R.id.tvFirmAndEmpNo;
            TextView tvFirmAndEmpNo = ViewBindings.findChildViewById(rootView, id);
            if (tvFirmAndEmpNo == null) {
                break missingId;
            }

            id = R.id.tvLabelCardNumber;
            TextView tvLabelCardNumber = ViewBindings.findChildViewById(rootView, id);
            if (tvLabelCardNumber == null) {
                break missingId;
            }

            id = R.id.tvLabelDobAndGender;
            TextView tvLabelDobAndGender = ViewBindings.findChildViewById(rootView, id);
            if (tvLabelDobAndGender == null) {
                break missingId;
            }

            id = R.id.tvLabelFirmAndEmpNo;
            TextView tvLabelFirmAndEmpNo = ViewBindings.findChildViewById(rootView, id);
            if (tvLabelFirmAndEmpNo == null) {
                break missingId;
            }

            id = R.id.tvLabelMemberName;
            TextView tvLabelMemberName = ViewBindings.findChildViewById(rootView, id);
            if (tvLabelMemberName == null) {
                break missingId;
            }

            id = R.id.tvLabelMemberNumber;
            TextView tvLabelMemberNumber = ViewBindings.findChildViewById(rootView, id);
            if (tvLabelMemberNumber == null) {
                break missingId;
            }

            id = R.id.tvLabelVIP;
            TextView tvLabelVIP = ViewBindings.findChildViewById(rootView, id);
            if (tvLabelVIP == null) {
                break missingId;
            }

            id = R.id.tvMemberName;
            TextView tvMemberName = ViewBindings.findChildViewById(rootView, id);
            if (tvMemberName == null) {
                break missingId;
            }

            id = R.id.tvMemberNumber;
            TextView tvMemberNumber = ViewBindings.findChildViewById(rootView, id);
            if (tvMemberNumber == null) {
                break missingId;
            }

            // The resource id is wrapper_VIP while the field is wrapperVIP, so a rename in the
            // layout has to be matched here.
            id = R.id.wrapper_VIP;
            LinearLayout wrapperVIP = ViewBindings.findChildViewById(rootView, id);
            if (wrapperVIP == null) {
                break missingId;
            }

            // Reached only when every lookup succeeded; the cast throws ClassCastException if the
            // layout's root is not a LinearLayout.
            return new FragmentGardaMedikaFrontCardBinding((LinearLayout) rootView, eCard, ivAdmedikaLogo,
                    ivGardamedikaLogo, tvCardNumber, tvDobAndGender, tvFirmAndEmpNo, tvLabelCardNumber,
                    tvLabelDobAndGender, tvLabelFirmAndEmpNo, tvLabelMemberName, tvLabelMemberNumber, tvLabelVIP,
                    tvMemberName, tvMemberNumber, wrapperVIP);
        }
        // For a missing ivGardamedikaLogo the message reads "Missing required view with ID:
        // com.belvara.medcare:id/ivGardamedikaLogo".
        String missingId = rootView.getResources().getResourceName(id);
        // Unchecked, so the exception passes through bind and both inflate methods to the caller
        // that asked for the binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
