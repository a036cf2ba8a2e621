/*
 * MAIN sets a fixed layout and message text, and the Up arrow closes the screen. It keeps no state
 * and sets no result.
 */
package com.belvara.medcare.activities;

import android.view.MenuItem;

import com.belvara.medcare.R;
import com.belvara.xoom.annotations.UI;
import com.belvara.xoom.controls.iTextView;

/**
 * Shown when the membership lookup answers 904: the member's bank account could not be verified.
 * It only tells so; Up or back returns to the lookup.
 */
public class VerifyBankAccountNotSuccessActivity extends BaseYActivity {

    @UI(font = "VAGRoundedStd-Light.otf")
    private iTextView tv_bank_account_not_exist;

    @Override
    protected void MAIN(boolean isDynamicLayout, int layoutId) {
        super.MAIN(false, R.layout.activity_verify_bank_account_not_success);

        // The Up arrow appears only when the theme supplies an action bar; otherwise only the
        // system back key leaves the screen.
        if (getSupportActionBar() != null) {
            actionBar().setDisplayHomeAsUpEnabled(true);
        }
        tv_bank_account_not_exist.setText(res().getString(R.string.bank_account_not_exist));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
