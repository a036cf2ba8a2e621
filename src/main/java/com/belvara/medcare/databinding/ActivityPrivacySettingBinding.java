/*
 * Inflates or wraps the activity_privacy_setting layout and exposes its root LinearLayout, two
 * ToggleButton views of a type imported from outside android.widget, and two TextViews, each
 * located by id. Calls flow from either inflate overload into bind. bind checks the four ids in a
 * fixed order and builds the binding only when all are found; otherwise it throws, naming the
 * first missing id. The fields are final and set once in the private constructor.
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
import com.belvara.xdesign.togglebutton.ToggleButton;

public final class ActivityPrivacySettingBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ToggleButton switchFindMe;

    @NonNull
    public final ToggleButton switchLocation;

    @NonNull
    public final TextView tvFindMe;

    @NonNull
    public final TextView tvShareLoc;

    private ActivityPrivacySettingBinding(@NonNull LinearLayout rootView,
            @NonNull ToggleButton switchFindMe, @NonNull ToggleButton switchLocation,
            @NonNull TextView tvFindMe, @NonNull TextView tvShareLoc) {
        this.rootView = rootView;
        this.switchFindMe = switchFindMe;
        this.switchLocation = switchLocation;
        this.tvFindMe = tvFindMe;
        this.tvShareLoc = tvShareLoc;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityPrivacySettingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPrivacySettingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the inflated root as the return value. A null parent is allowed only
        // while attachToParent is false, since the next step calls addView on it.
        View root = inflater.inflate(R.layout.activity_privacy_setting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityPrivacySettingBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // The order of lookups matters for reporting. If both switchLocation and tvShareLoc were
        // missing, the message would name switchLocation, the earlier lookup.
        missingId: {
            id = R.id.switchFindMe;
            // findChildViewById is generic, so the result is typed by the variable it is assigned
            // to. A view of another class carrying this id fails that cast with ClassCastException
            // instead of breaking out.
            ToggleButton switchFindMe = ViewBindings.findChildViewById(rootView, id);
            if (switchFindMe == null) {
                break missingId;
            }

            id = R.id.switchLocation;
            ToggleButton switchLocation = ViewBindings.findChildViewById(rootView, id);
            if (switchLocation == null) {
                break missingId;
            }

            id = R.id.tvFindMe;
            TextView tvFindMe = ViewBindings.findChildViewById(rootView, id);
            if (tvFindMe == null) {
                break missingId;
            }

            id = R.id.tvShareLoc;
            TextView tvShareLoc = ViewBindings.findChildViewById(rootView, id);
            if (tvShareLoc == null) {
                break missingId;
            }

            return new ActivityPrivacySettingBinding((LinearLayout) rootView, switchFindMe,
                    switchLocation, tvFindMe, tvShareLoc);
        }
        // Reached only through a break, so id is the id whose lookup returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
