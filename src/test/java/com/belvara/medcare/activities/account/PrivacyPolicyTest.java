/*
 * Covers policy consent in two tests. The first opens TermsOfServiceActivity with no extra, waits
 * for the fetched policy's agreement box, reads to the end, ticks and confirms, then checks the
 * result code and the agreement PolicyApi recorded. The second opens the main screen with the
 * latest policy passed in, finds the consent dialog, shows that confirming without the tick saves
 * nothing, and shows that confirming with it saves the policy id for the customer.
 */
package com.belvara.medcare.activities.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.belvara.backend.AccountApi;
import com.belvara.backend.PolicyApi;
import com.belvara.medcare.R;
import com.belvara.medcare.activities.MainActivityWithoutXoom;
import com.belvara.medcare.activities.TermsOfServiceActivity;
import com.belvara.medcare.models.api.privacypolicy.PrivacyPolicyModel;
import com.belvara.medcare.activities.app.XApplication;
import com.belvara.xoom.LicensedTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The policy screen fetches the policy in force, and agreeing to it is saved for the customer; the main screen
 * holds a member who has not agreed to the latest policy behind the consent dialog until it is saved.
 */
@Config(application = XApplication.class)
public class PrivacyPolicyTest extends LicensedTest
{
    @Test
    public void theFetchedPolicyIsAgreedTo() throws Exception
    {
        new SignedIn(context, SignedIn.PASSWORD, 1, 1);
        // Without a policy extra the screen gets the policy itself, so its agreement box is
        // awaited before use.
        TermsOfServiceActivity screen = Robolectric.buildActivity(TermsOfServiceActivity.class).setup().get();
        View agreeBox = screen.findViewById(R.id.layout_agree_pp);
        await(() -> agreeBox.getVisibility() == View.VISIBLE ? true : null);

        // The scroll must come before the tick, because the checkbox is enabled only once the text
        // has been scrolled to the end.
        screen.findViewById(R.id.privacyWebview).scrollTo(0, 10_000);
        ((CheckBox) screen.findViewById(R.id.cb_agree_pp)).setChecked(true);
        screen.findViewById(R.id.cv_btn_ok).performClick();
        // The result code is read only once the screen is finishing, so the value compared is the
        // final one.
        assertEquals(Integer.valueOf(Activity.RESULT_OK), await(() -> screen.isFinishing() ? shadowOf(screen).getResultCode() : null));
        assertEquals(PolicyApi.POLICY_ID, PolicyApi.AGREED.get(SignedIn.CUSTOMER));
    }

    @Test
    public void theMainScreensConsentDialogSavesTheAgreement() throws Exception
    {
        new SignedIn(context, SignedIn.PASSWORD, 1, 1);
        // Passing the latest policy in the intent is what puts a member who hasn't agreed behind
        // the consent dialog.
        Intent intent = new Intent(context, MainActivityWithoutXoom.class)
                .putExtra("privacyPolicy", new PrivacyPolicyModel(PolicyApi.POLICY_EN, PolicyApi.POLICY_ID, 0));
        Robolectric.buildActivity(MainActivityWithoutXoom.class, intent).setup();
        // The consent dialog is told apart from other shown dialogs by its agreement checkbox, and
        // it must be showing.
        Dialog consent = await(() -> ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.isShowing() && d.findViewById(R.id.cb_agree_pp) != null).findFirst().orElse(null));
        consent.findViewById(R.id.cv_btn_ok).performClick();   // not yet agreed: nothing happens
        // This is checked at once; had the unticked click saved anything, the customer's entry
        // would be set.
        assertEquals(null, PolicyApi.AGREED.get(SignedIn.CUSTOMER));
        ((CheckBox) consent.findViewById(R.id.cb_agree_pp)).setChecked(true);
        consent.findViewById(R.id.cv_btn_ok).performClick();
        // The agreement is saved on the server, so the agreed id is awaited rather than read
        // straight away.
        assertEquals(PolicyApi.POLICY_ID, await(() -> PolicyApi.AGREED.get(SignedIn.CUSTOMER)));
    }
}
