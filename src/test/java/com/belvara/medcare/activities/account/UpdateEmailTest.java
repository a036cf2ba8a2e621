/*
 * Walks a signed-in member through UpdateEmailActivity and then the AccountVerificationActivity it
 * starts. It checks that the password is set aside encrypted and that the token AccountApi mails
 * to the new address verifies it. Finally it checks that both the in-memory member and the
 * encrypted CustomerProfile email hold the new address. clickOk answers the confirmation dialog
 * that each step raises, so the steps must run in this order.
 */
package com.belvara.medcare.activities.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.belvara.backend.AccountApi;
import com.belvara.medcare.R;
import com.belvara.medcare.activities.AccountVerificationActivity;
import com.belvara.medcare.activities.UpdateEmailActivity;
import com.belvara.medcare.activities.app.XApplication;
import com.belvara.medcare.components.EncryptionHelper;
import com.belvara.xoom.LicensedTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** A new email, checked by the server, is verified by the token sent to it and then becomes the account's. */
@Config(application = XApplication.class)
public class UpdateEmailTest extends LicensedTest
{
    private static final String NEW = "rina.sari@example.org";

    @Test
    public void theNewEmailBecomesTheAccountsOnceItsTokenIsEntered() throws Exception
    {
        // Logs a member in with SignedIn.PASSWORD. Its member and db are read at the end to see
        // the change land.
        SignedIn member = new SignedIn(context, SignedIn.PASSWORD, 1, 1);
        UpdateEmailActivity screen = Robolectric.buildActivity(UpdateEmailActivity.class,
                new Intent(context, UpdateEmailActivity.class).putExtra("Source", "Profile")).setup().get();
        ((EditText) screen.findViewById(R.id.edt_new_email)).setText(NEW);
        ((EditText) screen.findViewById(R.id.edt_password)).setText(SignedIn.PASSWORD);
        screen.findViewById(R.id.btn_update).performClick();
        // Confirms the dialog the update raises. The verification screen is looked for only after
        // this.
        clickOk();
        // The password kept beside the new address is stored encrypted.
        String kept = context.getSharedPreferences("New Email Value", 0).getString("password", null);
        assertEquals(SignedIn.PASSWORD, new EncryptionHelper().decryptAES(kept));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(AccountVerificationActivity.class.getName(), next.getComponent().getClassName());

        AccountVerificationActivity verification = Robolectric.buildActivity(AccountVerificationActivity.class, next).setup().get();
        ((EditText) verification.findViewById(R.id.edt_otp_code)).setText(await(() -> AccountApi.OUTBOX.get(NEW)));
        verification.findViewById(R.id.btnSubmit).performClick();
        clickOk();
        // Waits for the submission's progress dialog to close, which is the sign that the new
        // email has been saved locally.
        await(() -> ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog && !ShadowDialog.getLatestDialog().isShowing() ? true : null);
        assertEquals(NEW, member.member.email);
        assertEquals(NEW, new EncryptionHelper().decryptAES(member.db.getOneValue("SELECT Email FROM CustomerProfile", String.class, 0)));
    }

    private static void clickOk() throws InterruptedException
    {
        // Polls until the newest dialog is showing and has an OK button, so a progress dialog
        // shown in between is passed over.
        Dialog dialog = await(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.buttonOk) != null ? d : null;
        });
        dialog.findViewById(R.id.buttonOk).performClick();
    }
}
