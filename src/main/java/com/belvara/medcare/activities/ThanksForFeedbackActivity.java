/*
 * Shows a fixed thank-you text and sends both Done and the back key through done, so the two exits
 * always behave alike. The only state is the flag read once from the intent in MAIN.
 */
package com.belvara.medcare.activities;

import android.content.Intent;

import com.belvara.medcare.R;
import com.belvara.xoom.annotations.UI;
import com.belvara.xoom.controls.iButton;
import com.belvara.xoom.controls.iTextView;

/**
 * Thanks the user after a provider rating was sent. Extra "isFromClaimDetails" ("true" or
 * "false"): from claim details, Done returns there; otherwise (a rating opened from a push) Done
 * opens the main screen in a fresh task, as the rating screen's Up does.
 */
public class ThanksForFeedbackActivity extends BaseYActivity {

    @UI(font = "VAGRoundedStd-Bold.ttf")
    private iTextView tvThanks;

    @UI(font = "VAGRoundedStd-Bold.ttf")
    private iButton btnDone;

    private boolean isFromClaimDetails;

    @Override
    protected void MAIN(boolean isDynamicLayout, int layoutId) {
        super.MAIN(false, R.layout.activity_thanks_for_feedback);

        // The comparison with "true" ignores case; a missing extra or any other value counts as
        // false, so Done then opens the main screen.
        isFromClaimDetails = "true".equalsIgnoreCase(getIntent().getStringExtra("isFromClaimDetails"));

        tvThanks.setText(res().getString(R.string.thanks_for_feedback));
        btnDone.setOnClickListener(this::done);
    }

    private void done() {
        if (!isFromClaimDetails) {
            // Named, not referenced, so this screen does not need the main screen's class to build.
            Intent i = new Intent().setClassName(this, "com.belvara.medcare.activities.MainActivityWithoutXoom");
            // CLEAR_TASK together with NEW_TASK removes every activity of the current task, so the
            // main screen becomes the only one left and the rating screens beneath it are gone.
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            i.putExtra("isFromProviderRating", true);
            startActivity(i);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        done();
    }
}
