/*
 * Inflates or wraps the activity_qrcode layout, whose top view is a ScrollView, and keeps typed
 * references to five views under it, among them a QRCodeViewEncoder and an AppCompat Toolbar. Both
 * inflate overloads delegate to bind, the only caller of the private constructor. bind resolves
 * every id and throws on the first one missing.
 */
package com.belvara.medcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvara.medcare.R;
import com.belvara.xbarcode.QRCodeViewEncoder;

public final class ActivityQrcodeBinding implements ViewBinding {
    @NonNull
    private final ScrollView rootView;

    /**
     * A LinearLayout found by the id activity_qrcode. It is a view below the root, not the root
     * itself, since getRoot returns the ScrollView.
     */
    @NonNull
    public final LinearLayout activityQrcode;

    @NonNull
    public final Button btnScan;

    @NonNull
    public final QRCodeViewEncoder qrEncoder;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextView tvTitle;

    private ActivityQrcodeBinding(@NonNull ScrollView rootView,
            @NonNull LinearLayout activityQrcode, @NonNull Button btnScan,
            @NonNull QRCodeViewEncoder qrEncoder, @NonNull Toolbar toolbar,
            @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.activityQrcode = activityQrcode;
        this.btnScan = btnScan;
        this.qrEncoder = qrEncoder;
        this.toolbar = toolbar;
        this.tvTitle = tvTitle;
    }

    /**
     * The declared return type narrows ViewBinding's View to ScrollView, matching the cast in
     * bind.
     */
    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityQrcodeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityQrcodeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_qrcode, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityQrcodeBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        missingId: {
            // Lookups run in field-name order, activityQrcode first and tvTitle last, and the
            // first null stops the rest.
            id = R.id.activity_qrcode;
            LinearLayout activityQrcode = ViewBindings.findChildViewById(rootView, id);
            if (activityQrcode == null) {
                break missingId;
            }

            id = R.id.btnScan;
            Button btnScan = ViewBindings.findChildViewById(rootView, id);
            if (btnScan == null) {
                break missingId;
            }

            id = R.id.qrEncoder;
            // The result is assigned to a QRCodeViewEncoder variable. A view of another class
            // carrying this id therefore fails the generic cast with ClassCastException rather
            // than taking the break.
            QRCodeViewEncoder qrEncoder = ViewBindings.findChildViewById(rootView, id);
            if (qrEncoder == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // The root is cast to ScrollView here. A different top view type throws
            // ClassCastException.
            return new ActivityQrcodeBinding((ScrollView) rootView, activityQrcode, btnScan,
                    qrEncoder, toolbar, tvTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
