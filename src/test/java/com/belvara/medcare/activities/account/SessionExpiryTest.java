/*
 * Follows a revoked session from the server back to a fresh login. The token SignedIn stored is
 * removed from SecurityApi.TOKENS, a sync round is driven by hand so a call goes out with it, and
 * the main screen must then show the sessionExpired dialog, whose OK starts LoginActivity with
 * doLogout and finishes the main screen. That same intent then builds the login screen; its logout
 * call with the revoked token must not raise the dialog again, and a login with the account
 * registered on the server must lead to the main screen.
 */
package com.belvara.medcare.activities.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.belvara.backend.Backend;
import com.belvara.backend.LoginApi;
import com.belvara.backend.SecurityApi;
import com.belvara.medcare.R;
import com.belvara.medcare.activities.LoginActivity;
import com.belvara.medcare.activities.MainActivityWithoutXoom;
import com.belvara.medcare.activities.app.XApplication;
import com.belvara.medcare.components.TokenManager;
import com.belvara.medcare.fragments.LogoutDialogFragment;
import com.belvara.medcare.receiver.SyncReceiver;
import com.belvara.medcare.services.SyncService;
import com.belvara.xoom.LicensedTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/** Once the server has revoked the member's token, the next call made with it shows "Session Expired" on the screen in front; OK opens the login, which takes a login. */
@Config(application = XApplication.class)
public class SessionExpiryTest extends LicensedTest
{
    @Test
    public void aRevokedTokenShowsTheDialogAndItsOkOpensTheLogin() throws Exception
    {
        SignedIn member = new SignedIn(context, SignedIn.PASSWORD, 1, 1);
        MainActivityWithoutXoom main = Robolectric.buildActivity(MainActivityWithoutXoom.class).setup().get();
        // Map.remove returns the removed value, so assertNotNull also proves the stored token was
        // one the server knew.
        assertNotNull(SecurityApi.TOKENS.remove(new TokenManager(context).getAccessToken()));   // the server ends the session

        member.db.execute("UPDATE CustomerProfile SET IsSync = 0");   // the next sync round pushes the profile with the token
        // Drains the services queued so far, so the next getNextStartedService after onReceive
        // returns the one the receiver starts.
        while (shadowOf((Application) context).getNextStartedService() != null) { }
        // The receiver is called directly with an empty intent rather than waiting for a scheduled
        // broadcast.
        new SyncReceiver().onReceive(context, new Intent());
        // Robolectric only records started services, so SyncService is built from the queued
        // intent and given one start command to run the round.
        Robolectric.buildService(SyncService.class, shadowOf((Application) context).getNextStartedService()).create().startCommand(0, 1);

        // The fragment is looked up by tag on the main screen, the screen in front when the call
        // with the revoked token fails.
        LogoutDialogFragment shown = await(() -> (LogoutDialogFragment) main.getSupportFragmentManager().findFragmentByTag("sessionExpired"));
        AlertDialog dialog = (AlertDialog) shown.getDialog();
        assertEquals("Session Expired", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The login intent is awaited because the positive button's work may finish after the
        // click returns.
        Intent login = await(() -> shadowOf(main).peekNextStartedActivity());
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("doLogout", false));
        assertTrue(main.isFinishing());

        LoginApi.Account server = new LoginApi.Account("rina.sari@example.com", 601);   // the member logs in again (an address of this test only)
        server.customerId = SignedIn.CUSTOMER;
        server.password = SignedIn.PASSWORD;
        server.types.add(1);
        server.verifiedEmail = server.verifiedSms = true;
        // Registering the account by email lets the login below find it, and customerId ties it to
        // the member SignedIn created.
        LoginApi.ACCOUNTS.put(server.email, server);
        Backend backend = Backend.start();
        // Only requests after this index are searched, so a LogoutAccount sent earlier cannot
        // satisfy the wait.
        int seen = backend.requests.size();
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, login).setup().get();   // its logout sends the revoked token
        // The list is read under its own lock because the backend may append to it while the
        // sublist is streamed.
        await(() -> { synchronized (backend.requests) { return backend.requests.subList(seen, backend.requests.size()).stream().filter(r -> r.path.endsWith("LogoutAccount")).findFirst().orElse(null); } });
        // The pause and the looper idle give the reply to the logout call time to reach the main
        // thread, so a dialog it raised would already be attached when the next line checks.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(screen.getSupportFragmentManager().findFragmentByTag("sessionExpired"));
        // Starts queued during the screen's setup are cleared, so the next started activity
        // checked is the one caused by the login button.
        shadowOf(screen).clearNextStartedActivities();
        ((TextView) screen.findViewById(R.id.editTextEmail)).setText(server.email);
        ((TextView) screen.findViewById(R.id.editTextPassword)).setText(SignedIn.PASSWORD);
        screen.findViewById(R.id.buttonLogin).performClick();
        assertEquals(MainActivityWithoutXoom.class.getName(), await(() -> shadowOf(screen).peekNextStartedActivity()).getComponent().getClassName());
    }
}
