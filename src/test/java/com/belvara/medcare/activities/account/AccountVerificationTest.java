/*
 * Runs AccountVerificationActivity in its email-verification mode and follows a token from the
 * backend stub's outbox through submission, the success dialog and the profile sync. At the end it
 * checks the last sync request's body, the activity result and the local CustomerProfile flag.
 */
package com.belvara.medcare.activities.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.belvara.backend.AccountApi;
import com.belvara.backend.Backend;
import com.belvara.medcare.R;
import com.belvara.medcare.activities.AccountVerificationActivity;
import com.belvara.medcare.activities.app.XApplication;
import com.belvara.xoom.LicensedTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The email token goes out on opening, and the token the member got marks the email verified. */
@Config(application = XApplication.class)
public class AccountVerificationTest extends LicensedTest
{
    @Test
    public void theTokenSentByEmailVerifiesTheEmail() throws Exception
    {
        SignedIn member = new SignedIn(context, SignedIn.PASSWORD, 0, 1);
        // The "Destination" extra selects the email-verification path, and the email and phone are
        // the signed-in member's own.
        Intent intent = new Intent(context, AccountVerificationActivity.class)
                .putExtra("Destination", "Email_Verification").putExtra("email", SignedIn.EMAIL).putExtra("phoneNo", SignedIn.PHONE);
        AccountVerificationActivity screen = Robolectric.buildActivity(AccountVerificationActivity.class, intent).setup().get();
        // The token goes out when the screen opens, so it is awaited from the outbox rather than
        // read at once.
        String token = await(() -> AccountApi.OUTBOX.get(SignedIn.EMAIL));

        ((EditText) screen.findViewById(R.id.edt_otp_code)).setText(token);
        screen.findViewById(R.id.btnSubmit).performClick();
        // Other dialogs may be the latest one first, so only a dialog holding a buttonOk view is
        // taken as the success dialog.
        Dialog verified = await(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.findViewById(R.id.buttonOk) != null ? d : null;
        });
        // Confirming the success dialog starts the profile sync; the next check waits until a
        // ProgressDialog is the latest dialog and is no longer showing, which marks the sync as
        // finished.
        verified.findViewById(R.id.buttonOk).performClick();
        // then the verified profile is synced behind a loading ring
        assertEquals(true, await(() -> ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog && !ShadowDialog.getLatestDialog().isShowing() ? true : null));
        // reduce((a, b) -> b) keeps the last POST to sync/data in the log, so an earlier sync
        // can't satisfy the IsVerifiedEmail check; the body is the failure message.
        Backend.Request sync = Backend.start().requests.stream().filter(r -> r.method.equals("POST") && r.path.endsWith("sync/data")).reduce((a, b) -> b).get();
        assertTrue(sync.body, sync.body.contains("\"IsVerifiedEmail\":1"));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(Integer.valueOf(1), member.db.getOneValue("SELECT IsVerifiedEmail FROM CustomerProfile", Integer.class, 0));
    }
}
