/*
 * Inflates or wraps the activity_register layout and exposes its root LinearLayout plus nine child
 * views, each found by id. bind resolves them in a fixed order and builds the binding through the
 * private constructor only when all nine exist; otherwise it throws with the name of the first
 * missing id. Both inflate overloads end in bind, so no instance can hold a null field.
 */
package com.belvara.medcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvara.medcare.R;

public final class ActivityRegisterBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppCompatButton buttonRegister;

    /**
     * Found by the id checkBox_PP. The underscore is dropped in the field name, as with the
     * tv_privacy_policy_ ids bound to the three TextViews below.
     */
    @NonNull
    public final CheckBox checkBoxPP;

    @NonNull
    public final EditText editTextConfirmPassword;

    @NonNull
    public final EditText editTextEmail;

    @NonNull
    public final EditText editTextFullName;

    @NonNull
    public final EditText editTextPassword;

    @NonNull
    public final TextView tvPrivacyPolicy1;

    @NonNull
    public final TextView tvPrivacyPolicy2;

    @NonNull
    public final TextView tvPrivacyPolicy3;

    /**
     * Stores the views exactly as bind passes them and checks nothing. This is why it is private
     * and only bind, after its lookups, calls it.
     */
    private ActivityRegisterBinding(@NonNull LinearLayout rootView,
            @NonNull AppCompatButton buttonRegister, @NonNull CheckBox checkBoxPP,
            @NonNull EditText editTextConfirmPassword, @NonNull EditText editTextEmail,
            @NonNull EditText editTextFullName, @NonNull EditText editTextPassword,
            @NonNull TextView tvPrivacyPolicy1, @NonNull TextView tvPrivacyPolicy2,
            @NonNull TextView tvPrivacyPolicy3) {
        this.rootView = rootView;
        this.buttonRegister = buttonRegister;
        this.checkBoxPP = checkBoxPP;
        this.editTextConfirmPassword = editTextConfirmPassword;
        this.editTextEmail = editTextEmail;
        this.editTextFullName = editTextFullName;
        this.editTextPassword = editTextPassword;
        this.tvPrivacyPolicy1 = tvPrivacyPolicy1;
        this.tvPrivacyPolicy2 = tvPrivacyPolicy2;
        this.tvPrivacyPolicy3 = tvPrivacyPolicy3;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater) {
        // Equivalent to passing a null parent and false, so the returned root is detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false makes the inflater return the inflated root rather than the parent. The
        // parent, if any, only supplies layout parameters.
        View root = inflater.inflate(R.layout.activity_register, parent, false);
        // attachToParent true with a null parent fails at addView, so callers that attach must
        // pass a parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityRegisterBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // id is reassigned before each of the nine lookups. When a break leaves the block, it
        // holds the id that came back null.
        missingId: {
            id = R.id.buttonRegister;
            AppCompatButton buttonRegister = ViewBindings.findChildViewById(rootView, id);
            if (buttonRegister == null) {
                break missingId;
            }

            id = R.id.checkBox_PP;
            CheckBox checkBoxPP = ViewBindings.findChildViewById(rootView, id);
            if (checkBoxPP == null) {
                break missingId;
            }

            id = R.id.editTextConfirmPassword;
            // The four EditTexts share one class, so bind confirms only that each id exists and is
            // an EditText. It cannot tell if the layout put the password and confirmation ids on
            // the wrong inputs.
            EditText editTextConfirmPassword = ViewBindings.findChildViewById(rootView, id);
            if (editTextConfirmPassword == null) {
                break missingId;
            }

            id = R.id.editTextEmail;
            EditText editTextEmail = ViewBindings.findChildViewById(rootView, id);
            if (editTextEmail == null) {
                break missingId;
            }

            id = R.id.editTextFullName;
            EditText editTextFullName = ViewBindings.findChildViewById(rootView, id);
            if (editTextFullName == null) {
                break missingId;
            }

            id = R.id.editTextPassword;
            EditText editTextPassword = ViewBindings.findChildViewById(rootView, id);
            if (editTextPassword == null) {
                break missingId;
            }

            // The three privacy-policy TextViews are separate ids checked one by one. If
            // tv_privacy_policy_2 alone is missing, bind stops there with that name.
            id = R.id.tv_privacy_policy_1;
            TextView tvPrivacyPolicy1 = ViewBindings.findChildViewById(rootView, id);
            if (tvPrivacyPolicy1 == null) {
                break missingId;
            }

            id = R.id.tv_privacy_policy_2;
            TextView tvPrivacyPolicy2 = ViewBindings.findChildViewById(rootView, id);
            if (tvPrivacyPolicy2 == null) {
                break missingId;
            }

            id = R.id.tv_privacy_policy_3;
            TextView tvPrivacyPolicy3 = ViewBindings.findChildViewById(rootView, id);
            if (tvPrivacyPolicy3 == null) {
                break missingId;
            }

            // Reached only after all nine lookups succeed. The root cast throws ClassCastException
            // if the layout's top view is not a LinearLayout.
            return new ActivityRegisterBinding((LinearLayout) rootView, buttonRegister, checkBoxPP,
                    editTextConfirmPassword, editTextEmail, editTextFullName, editTextPassword,
                    tvPrivacyPolicy1, tvPrivacyPolicy2, tvPrivacyPolicy3);
        }
        // Example: a layout lacking editTextEmail passes the first three lookups and breaks at the
        // fourth. The message then ends in id/editTextEmail.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
