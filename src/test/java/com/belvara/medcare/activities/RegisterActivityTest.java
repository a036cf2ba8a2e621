/*
 * Reaches RegisterActivity through the login screen's register link, fills its form and checks
 * both outcomes against LoginApi. A new email creates the server account, local Account and
 * CustomerProfile rows and the push registration, and then offers email verification. An email
 * that LoginFixture has already placed on the server is refused, and nothing is stored.
 */
package com.belvara.medcare.activities;

import static com.belvara.medcare.activities.LoginFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.belvara.backend.LoginApi;
import com.belvara.medcare.R;
import com.belvara.medcare.activities.app.XApplication;
import com.belvara.medcare.components.EncryptionHelper;
import com.belvara.medcare.models.db.Account;
import com.belvara.medcare.models.db.CustomerProfile;
import com.belvara.xoom.LicensedTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Registration, opened from the login screen's link, with the device registration it starts. */
@Config(application = XApplication.class)
public class RegisterActivityTest extends LicensedTest
{
    @Test
    public void aNewAccountIsStoredItsDeviceRegisteredAndVerificationOffered() throws Exception
    {
        RegisterActivity screen = fromLogin();

        fill(screen, "Intan", "intan@example.com", "Secret123");
        screen.findViewById(R.id.buttonRegister).performClick();

        // The completion dialog is looked up as a plain dialog by its tvVerify view, whose text
        // names the registered email.
        TextView verify = await(() -> ShadowDialog.getLatestDialog() == null ? null : ShadowDialog.getLatestDialog().findViewById(R.id.tvVerify));
        assertEquals(screen.getString(R.string.message_registration_complete, "intan@example.com"), verify.getText().toString());
        LoginApi.Account server = LoginApi.ACCOUNTS.get("intan@example.com");
        // The server side holds the password exactly as it was typed.
        assertEquals("Secret123", server.password);
        Account account = screen.db().getData(Account.class, "SELECT * FROM Account");
        assertEquals(server.customerId, account.CustomerID);
        CustomerProfile profile = screen.db().getData(CustomerProfile.class, "SELECT * FROM CustomerProfile");
        // The profile name is stored encrypted, so it is compared after decryptAES.
        assertEquals("Intan", new EncryptionHelper().decryptAES(profile.Name));
        assertEquals(server.customerId, await(() -> server.customerId.equals(LoginApi.PUSH_DEVICES.get("device-1")) ? server.customerId : null));

        ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
        // OK starts verification for a result, so the intent is read with
        // getNextStartedActivityForResult rather than getNextStartedActivity.
        Intent verification = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(AccountVerificationActivity.class.getName(), verification.getComponent().getClassName());
        assertEquals("Email_Verification", verification.getStringExtra("Destination"));
    }

    @Test
    public void anEmailAlreadyRegisteredIsRefused() throws Exception
    {
        account("joko@example.com", "Secret123");
        RegisterActivity screen = fromLogin();

        fill(screen, "Joko", "joko@example.com", "Other1234");
        screen.findViewById(R.id.buttonRegister).performClick();

        String loading = screen.getString(R.string.loading_message);
        // The supplier skips the loading message, so the awaited text is the server's answer.
        assertEquals(screen.getString(R.string.error_email_already_registered),
                await(() -> dialogText() == null || dialogText().equals(loading) ? null : dialogText()));
        assertEquals(0, (int) screen.db().count("SELECT COUNT(*) FROM Account"));
    }

    private RegisterActivity fromLogin() throws Exception
    {
        LoginActivity login = loginFromSplash(context);
        login.findViewById(R.id.textViewRegister).performClick();
        Intent intent = started(login);
        assertEquals(RegisterActivity.class.getName(), intent.getComponent().getClassName());
        // Clears the dialogs the login screen showed, so any dialog text read later belongs to
        // registration.
        ShadowAlertDialog.reset();
        return Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
    }

    private static void fill(RegisterActivity screen, String name, String email, String password)
    {
        type(screen, R.id.editTextFullName, name);
        type(screen, R.id.editTextEmail, email);
        type(screen, R.id.editTextPassword, password);
        type(screen, R.id.editTextConfirmPassword, password);
        // Clicking checkBox_PP ticks the policy agreement; the confirmation field gets the same
        // password, so the two fields match.
        screen.findViewById(R.id.checkBox_PP).performClick();
    }
}
