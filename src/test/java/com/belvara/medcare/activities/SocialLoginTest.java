/*
 * Drives LoginActivity through its Google and Facebook buttons under Robolectric, then checks
 * three things: the activity it starts next, the account types the in-memory LoginApi server
 * records, and the encrypted Account and CustomerProfile rows in the local database. Each test
 * reaches the login screen through loginFromSplash, taps a button, and then feeds back the answer
 * the sign-in screen would give. For Google, signInWithGoogle answers the SignInHubActivity
 * request with a built account. For Facebook, HostFacebook.signIn supplies the login result. The
 * assertions read LoginApi.ACCOUNTS and the Backend request log, so they depend on the server
 * state the fixture shares between the screen and the test.
 */
package com.belvara.medcare.activities;

import static com.belvara.medcare.activities.LoginFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.belvara.backend.LoginApi;
import com.belvara.medcare.R;
import com.belvara.medcare.activities.app.XApplication;
import com.belvara.medcare.components.EncryptionHelper;
import com.belvara.medcare.models.db.Account;
import com.belvara.medcare.models.db.CustomerProfile;
import com.belvara.xoom.HostFacebook;
import com.belvara.xoom.LicensedTest;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.common.api.Status;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashSet;

/** Social login: what LoginActivity does with the account that Google's sign-in screen or Facebook's login hands back. */
@Config(application = XApplication.class)
public class SocialLoginTest extends LicensedTest
{
    @Test
    public void aNewGoogleUserIsRegisteredWithAProfileOfItsNameAndOpensMain() throws Exception
    {
        LoginActivity screen = loginFromSplash(context);

        signInWithGoogle(screen, "g-1", "dewi@example.com", "Dewi");

        // A first-time Google account goes straight to the main screen. A returning one, in the
        // third test, lands on ProfileInfoActivity instead.
        assertEquals(MainActivityWithoutXoom.class.getName(), started(screen).getComponent().getClassName());
        LoginApi.Account server = LoginApi.ACCOUNTS.get("dewi@example.com");
        // These tests expect a Google sign-in to add type 4 to the server record, a Facebook one
        // type 2, and an email-and-password account to carry type 1.
        assertTrue(server.types.contains(4));
        CustomerProfile profile = screen.db().getData(CustomerProfile.class, "SELECT * FROM CustomerProfile");
        // The profile is keyed by the server's customer id, and its name is stored encrypted, so
        // it is compared only after decryptAES.
        assertEquals(server.customerId, profile.MembershipID);
        assertEquals("Dewi", new EncryptionHelper().decryptAES(profile.Name));
        // The Account row is polled with await, unlike the profile read before it, because it may
        // not yet be written when the test gets here.
        Account account = await(() -> screen.db().getData(Account.class, "SELECT * FROM Account"));
        assertEquals(server.customerId, account.CustomerID);
        assertEquals("dewi@example.com", new EncryptionHelper().decryptAES(account.Email));
    }

    @Test
    public void anEmailAccountSigningInWithGoogleIsLinkedAndKeepsItsData() throws Exception
    {
        // Seeds the server with an email-and-password account before login, so the Google sign-in
        // meets an address that already exists.
        LoginApi.Account server = account("eko@example.com", "Secret123");
        String oldCustomer = server.customerId;
        LoginActivity screen = loginFromSplash(context);

        signInWithGoogle(screen, "g-2", "eko@example.com", "Eko");

        assertEquals(MainActivityWithoutXoom.class.getName(), started(screen).getComponent().getClassName());
        // Linking puts type 4 beside type 1 on the same server record instead of creating a second
        // record.
        assertTrue(server.types.contains(1) && server.types.contains(4));
        Account account = screen.db().getData(Account.class, "SELECT * FROM Account");
        assertEquals(server.customerId, account.CustomerID);
        // The local account ends up on a customer id different from the email account's old one,
        // so the old data has to be carried over.
        assertTrue(!oldCustomer.equals(account.CustomerID));
        // The backend's request log must hold a CopyDataBackup call whose body names both the old
        // and the new customer id; that call is how the email account keeps its data.
        assertNotNull(com.belvara.backend.Backend.start().requests.stream().filter(r -> r.path.endsWith("CopyDataBackup")
                && r.body.contains(oldCustomer) && r.body.contains(server.customerId)).findFirst().orElse(null));
    }

    @Test
    public void aReturningGoogleUserIsLoggedIntoItsAccount() throws Exception
    {
        LoginApi.Account server = account("fitri@example.com", null);
        // The record is made Google-only, with types just {4}, and its SMS unverified, so this
        // sign-in finds an existing Google user.
        server.types.clear();
        server.types.add(4);
        server.verifiedSms = false;
        LoginActivity screen = loginFromSplash(context);

        signInWithGoogle(screen, "g-3", "fitri@example.com", "Fitri");

        // With verifiedSms false, the returning user is sent to ProfileInfoActivity marked Source
        // "Login" rather than to main.
        Intent profile = started(screen);
        assertEquals(ProfileInfoActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("Login", profile.getStringExtra("Source"));
        assertEquals(server.customerId, screen.db().getData(Account.class, "SELECT * FROM Account").CustomerID);
        // Logging in adds no type: the record still holds only 4.
        assertEquals(1, server.types.size());
    }

    @Test
    public void aNewFacebookUserIsRegisteredFromItsGraphProfileAndOpensMain() throws Exception
    {
        LoginActivity screen = loginFromSplash(context);

        screen.findViewById(R.id.imageButtonFacebook).performClick();
        // Answers the Facebook login the tap started with this id, full name and email. The app
        // builds the profile name from them.
        HostFacebook.signIn(screen, "fb-1", "Gita Putri", "gita@example.com");

        assertEquals(MainActivityWithoutXoom.class.getName(), started(screen).getComponent().getClassName());
        assertTrue(LoginApi.ACCOUNTS.get("gita@example.com").types.contains(2));
        CustomerProfile profile = screen.db().getData(CustomerProfile.class, "SELECT * FROM CustomerProfile");
        assertEquals("Gita Putri", new EncryptionHelper().decryptAES(profile.Name));
    }

    @Test
    public void aCancelledFacebookLoginClosesItsLoadingDialog() throws Exception
    {
        LoginActivity screen = loginFromSplash(context);

        screen.findViewById(R.id.imageButtonFacebook).performClick();
        // Waits until the tap has started the Facebook login for a result, then answers that same
        // request with RESULT_CANCELED and no data.
        await(() -> shadowOf(screen).peekNextStartedActivityForResult());
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);

        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // the loading ring the tap opened
    }

    /** Taps the Google button and answers the sign-in screen it opens with a signed-in account. */
    private static void signInWithGoogle(LoginActivity screen, String id, String email, String name)
    {
        // The tap starts the sign-in for a result. That request is kept so it can be answered, and
        // the plain started-activity queue confirms its target is the library's SignInHubActivity.
        screen.findViewById(R.id.imageButtonGooglePlus).performClick();
        ShadowActivity.IntentForResult signIn = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(SignInHubActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // The library's own factory of a signed-in account (its obfuscated name in play-services-base 18.0.1).
        GoogleSignInAccount account = GoogleSignInAccount.zaa(id, null, email, name, name, null, null, Long.MAX_VALUE, id, new HashSet<>());
        // The result carries the built account and a success status under the extra keys the
        // sign-in library reads its result from.
        Intent result = new Intent().putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS);
        // Delivering RESULT_OK against the original request runs LoginActivity's result handling,
        // which carries out the rest of the login.
        shadowOf(screen).receiveResult(signIn.intent, Activity.RESULT_OK, result);
    }
}
