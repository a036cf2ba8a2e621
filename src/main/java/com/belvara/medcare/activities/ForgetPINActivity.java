/*
 * Confirms that a PIN recovery message was sent, showing a text formatted with the email address
 * of the stored CustomerProfile. On API 29 and above, back navigation goes through a dispatcher
 * callback, and onBackPressed also exists; both set RESULT_OK before closing. The toolbar home
 * button closes the screen without setting a result.
 */
package com.belvara.medcare.activities;

import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.MenuItem;

import androidx.activity.OnBackPressedCallback;

import com.belvara.medcare.R;
import com.belvara.medcare.codes.TypefaceSpan;
import com.belvara.medcare.models.db.CustomerProfile;
import com.belvara.xoom.annotations.UI;
import com.belvara.xoom.api.YActivity;
import com.belvara.xoom.controls.iTextView;

public class ForgetPINActivity extends YActivity{

    String email;
    String message;

    @UI
    iTextView tvLabelRecoveryPinSent;

    @Override
    protected void MAIN(boolean isRetained, int savedInstanceState) {
        super.MAIN(false, R.layout.activity_forget_pin);

        if (Build.VERSION.SDK_INT  >= 29) {
            OnBackPressedCallback callback = new OnBackPressedCallback(true) {
                @Override
                public void handleOnBackPressed() {
                    setResult(RESULT_OK);
                    finish();
                }
            };
            getOnBackPressedDispatcher().addCallback(this, callback);
        }

        actionBar().setDisplayHomeAsUpEnabled(true);

        SpannableString forgetPIN = new SpannableString(res().getString(R.string.title_activity_pin_forgot));
        forgetPIN.setSpan(new TypefaceSpan(this, "VAGRoundedStd-Bold.ttf"), 0,
                forgetPIN.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        actionBar().setTitle(forgetPIN);

        initData();

        // email is filled by initData first. If that lookup failed, email stays null and is passed
        // to the format as null.
        message = String.format(getString(R.string.label_recovery_pin_sent), email);

        tvLabelRecoveryPinSent.setText(message);
    }

    private void initData() {
        try {
            // Reads the CustomerProfile row returned without a filter; its Email is the only field
            // used.
            CustomerProfile customerProfile = db().getData(CustomerProfile.class, "SELECT * FROM CustomerProfile");
            email = customerProfile.Email;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        // Returns true for every item, so no menu item reaches the superclass.
        return true;
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        super.onBackPressed();
    }
}
