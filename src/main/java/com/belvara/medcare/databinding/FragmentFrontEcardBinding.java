/*
 * Binds the views of the fragment_front_ecard layout to typed fields, so callers reach them
 * without repeated lookups. A caller either inflates the layout through one of the two inflate
 * methods, which both end in bind, or passes an already inflated root straight to bind. bind looks
 * up each required child by id in a fixed order. The first child that is absent stops the lookup
 * and raises a NullPointerException naming that id. Once built, the binding only holds references:
 * every field is final and set once in the private constructor.
 */
package com.belvara.medcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvara.dev.ccontrols.ZoomLayout;
import com.belvara.medcare.R;

/**
 * 
 * FragmentFrontEcardBinding file as UI ViewBinding class adapter for fragment_front_ecard.xml
 *
 */
public final class FragmentFrontEcardBinding implements ViewBinding {
    /**
     * Top view of the inflated layout, kept private and exposed only through getRoot, which
     * narrows the ViewBinding return type to LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivAdmedikaLogo;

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
     * Looked up last in bind, so it is reported as missing only when all thirteen earlier views
     * were found.
     */
    @NonNull
    public final ZoomLayout zoomLayout;

    /**
     * Private, so instances come only from bind, which has already checked every reference for
     * null; each argument is stored unchanged in the field of the same name.
     */
    private FragmentFrontEcardBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivAdmedikaLogo,
            @NonNull TextView tvCardNumber, @NonNull TextView tvDobAndGender, @NonNull TextView tvFirmAndEmpNo,
            @NonNull TextView tvLabelCardNumber, @NonNull TextView tvLabelDobAndGender,
            @NonNull TextView tvLabelFirmAndEmpNo, @NonNull TextView tvLabelMemberName,
            @NonNull TextView tvLabelMemberNumber, @NonNull TextView tvLabelVIP, @NonNull TextView tvMemberName,
            @NonNull TextView tvMemberNumber, @NonNull LinearLayout wrapperVIP, @NonNull ZoomLayout zoomLayout) {
        this.rootView = rootView;
        this.ivAdmedikaLogo = ivAdmedikaLogo;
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
        this.zoomLayout = zoomLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentFrontEcardBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attachment, so the inflater has no parent layout params
        // to apply to the root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentFrontEcardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent is passed only for layout params; because attachToRoot is false, inflate
        // returns the layout's own root rather than the parent, so bind receives the same kind of
        // view whether or not attaching is requested.
        View root = inflater.inflate(R.layout.fragment_front_ecard, parent, false);
        // When attachToParent is true the parent must be non-null, since addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentFrontEcardBinding bind(@NonNull View rootView) {
        // Reassigned before every lookup, so that when the labeled block is left early it holds
        // the id of the view that was not found; the throw after the block depends on this.
        int id;
        // A break anywhere in this block skips the return and falls through to the throw; lookups
        // run in field order, so if both tvCardNumber and tvMemberName are absent, the error names
        // tvCardNumber.
        missingId: {
            id = R.id.ivAdmedikaLogo;
            // The generic result is cast to the declared type at assignment, so a view with this
            // id but of another class throws ClassCastException instead of yielding null.
            ImageView ivAdmedikaLogo = ViewBindings.findChildViewById(rootView, id);
            if (ivAdmedikaLogo == null) {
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

            // The resource id is wrapper_VIP while the field is wrapperVIP, so renaming the id in
            // the layout means changing this reference, not the field.
            id = R.id.wrapper_VIP;
            LinearLayout wrapperVIP = ViewBindings.findChildViewById(rootView, id);
            if (wrapperVIP == null) {
                break missingId;
            }

            id = R.id.zoomLayout;
            ZoomLayout zoomLayout = ViewBindings.findChildViewById(rootView, id);
            if (zoomLayout == null) {
                break missingId;
            }

            // Reached only after all fourteen lookups succeed; the cast throws ClassCastException
            // if the layout's root is not a LinearLayout.
            return new FragmentFrontEcardBinding((LinearLayout) rootView, ivAdmedikaLogo, tvCardNumber, tvDobAndGender,
                    tvFirmAndEmpNo, tvLabelCardNumber, tvLabelDobAndGender, tvLabelFirmAndEmpNo, tvLabelMemberName,
                    tvLabelMemberNumber, tvLabelVIP, tvMemberName, tvMemberNumber, wrapperVIP, zoomLayout);
        }
        // For a missing tvCardNumber the message reads "Missing required view with ID:
        // com.belvara.medcare:id/tvCardNumber".
        String missingId = rootView.getResources().getResourceName(id);
        // Unchecked, so bind and both inflate methods declare nothing, and the exception
        // propagates to whichever caller requested the binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
