/*
 * Opens LoginActivity as SplashActivity does and drives it through its form and buttons against
 * the accounts held by LoginApi. After a successful login it checks what is stored on the device:
 * the Account row, the encrypted email, the EMAIL_ACCOUNT parameter and an access token. It also
 * checks the push registration for the device id that LoginFixture sets. After each refusal it
 * checks the message and that nothing was stored. The last test covers the guest path behind the
 * register-later button.
 */
package com.belvara.medcare.activities;

import static com.belvara.medcare.activities.LoginFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.AlertDialog;
import android.content.Intent;

import com.belvara.backend.LoginApi;
import com.belvara.medcare.R;
import com.belvara.medcare.activities.app.XApplication;
import com.belvara.medcare.codes.Util;
import com.belvara.medcare.components.EncryptionHelper;
import com.belvara.medcare.components.TokenManager;
import com.belvara.medcare.models.db.Account;
import com.belvara.medcare.models.db.CustomerProfile;
import com.belvara.xoom.LicensedTest;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Email login with the device registration and the policy consent after it, and guest mode, from the screen SplashActivity opens. */
@Config(application = XApplication.class)
public class LoginActivityTest extends LicensedTest
{
    @Test
    public void anEmailLoginStoresTheAccountRegistersTheDeviceAndOpensMain() throws Exception
    {
        LoginApi.Account server = account("ayu@example.com", "Secret123");
        LoginActivity screen = loginFromSplash(context);

        type(screen, R.id.editTextEmail, "ayu@example.com");
        type(screen, R.id.editTextPassword, "Secret123");
        screen.findViewById(R.id.buttonLogin).performClick();

        Intent main = started(screen);
        assertNotNull(main);
        assertEquals(MainActivityWithoutXoom.class.getName(), main.getComponent().getClassName());
        // The email is stored encrypted, so it is compared after decryptAES.
        Account account = screen.db().getData(Account.class, "SELECT * FROM Account");
        assertEquals(server.customerId, account.CustomerID);
        assertEquals("ayu@example.com", new EncryptionHelper().decryptAES(account.Email));
        assertEquals("ayu@example.com", Util.getParameterValue(screen, "EMAIL_ACCOUNT"));
        assertNotNull(new TokenManager(context).getAccessToken());
        // The registration may complete after the Main intent has been seen, so the supplier waits
        // until "device-1", the ANDROID_ID set by loginFromSplash, maps to this customer.
        assertEquals(server.customerId, await(() -> server.customerId.equals(LoginApi.PUSH_DEVICES.get("device-1")) ? server.customerId : null));

        org.robolectric.Robolectric.buildActivity(MainActivityWithoutXoom.class, main).setup();   // not yet agreed to the latest policy
        // The consent dialog is picked out from all shown dialogs by its cb_agree_pp checkbox.
        assertNotNull(await(() -> ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing() && d.findViewById(R.id.cb_agree_pp) != null).findFirst().orElse(null)));
    }

    @Test
    public void theServersRefusalsShowTheirOwnMessagesAndStoreNoAccount() throws Exception
    {
        account("budi@example.com", "Secret123");
        // Failures at LoginApi.MAX_FAILURES put this account at the limit, so its login gets the
        // request-limit message; types 2 and 4 together are expected to read "Facebook and Google"
        // in one place and "Facebook or Google" in the other.
        account("eka@example.com", "Secret123").failures = LoginApi.MAX_FAILURES;
        LoginApi.Account social = account("citra@example.com", null);
        social.types.clear();
        social.types.add(2);
        social.types.add(4);
        LoginActivity screen = loginFromSplash(context);

        assertEquals(screen.getString(R.string.login_wrong_password), login(screen, "budi@example.com", "Wrong123"));
        assertEquals(screen.getString(R.string.login_email_notregistered), login(screen, "nobody@example.com", "Secret123"));
        assertEquals(screen.getString(R.string.error_socmed_account_detected, "Facebook and Google", "Facebook or Google"),
                login(screen, "citra@example.com", "Secret123"));
        assertEquals(screen.getString(R.string.error_request_max_reached, "10"), login(screen, "eka@example.com", "Secret123"));
        // All four logins ran on one screen, and none of them may leave an Account row.
        assertEquals(0, (int) screen.db().count("SELECT COUNT(*) FROM Account"));
    }

    @Test
    public void registerLaterMakesAGuestProfileAndOpensMain() throws Exception
    {
        LoginActivity screen = loginFromSplash(context);
        screen.findViewById(R.id.buttonRegisterLatter).performClick();
        ShadowAlertDialog.getLatestAlertDialog().cancel();   // backed out: no guest yet
        // Clearing makes getLatestAlertDialog below return the second prompt and not the cancelled
        // one.
        ShadowAlertDialog.reset();

        screen.findViewById(R.id.buttonRegisterLatter).performClick();
        AlertDialog skip = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(screen.getString(R.string.login_skip_clicked), dialogText());
        skip.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        assertEquals(MainActivityWithoutXoom.class.getName(), started(screen).getComponent().getClassName());
        CustomerProfile guest = screen.db().getData(CustomerProfile.class, "SELECT * FROM CustomerProfile");
        assertEquals("Guest", guest.Name);
        // The guest profile is expected to hold exactly these values; a guest gets a profile row
        // but no Account row.
        assertEquals(99, guest.IsGMAOnly);
        assertEquals("1", Util.getParameterValue(screen, "SkipThisStatus"));
        assertEquals(0, (int) screen.db().count("SELECT COUNT(*) FROM Account"));
    }

    /** Logs in with the form and waits for the message that answers it. */
    private static String login(LoginActivity screen, String email, String password) throws Exception
    {
        // Cleared before each attempt so that an earlier attempt's message is never read as this
        // attempt's answer.
        ShadowAlertDialog.reset();
        type(screen, R.id.editTextEmail, email);
        type(screen, R.id.editTextPassword, password);
        screen.findViewById(R.id.buttonLogin).performClick();
        String loading = screen.getString(R.string.loading_message);
        return await(() -> dialogText() == null || dialogText().equals(loading) ? null : dialogText());
    }
}
