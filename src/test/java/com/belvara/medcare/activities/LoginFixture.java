/*
 * Static helpers shared by the login tests. loginFromSplash prepares the device id and the header
 * holder, then builds LoginActivity. account() places accounts in LoginApi's static registry.
 * type, dialogText and started drive a screen or read it through Robolectric's shadows.
 */
package com.belvara.medcare.activities;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import com.belvara.backend.LoginApi;
import com.belvara.medcare.codes.AuthenticationHeader;


import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The state the login screens are reached in: what the process has done before SplashActivity routes to
 * LoginActivity (Firebase and WorkManager are set up by LicensedTest; the header holder is given the application context) on a device with its id, accounts the server knows, and what a screen shows or starts.
 */
final class LoginFixture
{
    private LoginFixture() { }

    /** LoginActivity as SplashActivity starts it (util().startActivity(LoginActivity.class)), with no account. */
    static LoginActivity loginFromSplash(Context context)
    {
        // "device-1" is the id the tests later look up in LoginApi.PUSH_DEVICES.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        // Done before the activity is built, so the holder already has a context when the screen
        // starts.
        AuthenticationHeader.getInstance().setAppContext(context.getApplicationContext());
        return Robolectric.buildActivity(LoginActivity.class, new Intent(context, LoginActivity.class)).setup().get();
    }

    /** An email account on the server, its email and phone verified as the login's way to Main needs. */
    static LoginApi.Account account(String email, String password)
    {
        // The number is 900 plus the registry's current size, so the first account gets 900 and
        // the second 901; every account starts with type 1, and tests that need other types clear
        // the list.
        LoginApi.Account account = new LoginApi.Account(email, 900 + LoginApi.ACCOUNTS.size());
        account.customerId = "C-" + email;
        account.password = password;
        account.types.add(1);
        account.verifiedEmail = account.verifiedSms = true;
        // Keyed by the lower-cased email; a second account with the same email replaces the first.
        LoginApi.ACCOUNTS.put(email.toLowerCase(), account);
        return account;
    }

    static void type(Activity screen, int id, String text)
    {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /** The message of the dialog shown last. */
    static String dialogText()
    {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // A dialog without a message gives the text "null" here, because String.valueOf turns a
        // null object into that word.
        return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
    }

    /** The screen the activity started, once it has (null after the wait). */
    static Intent started(Activity screen) throws InterruptedException
    {
        // peek leaves the intent in place during the wait; getNextStartedActivity then takes it,
        // so a later call sees the next start.
        com.belvara.xoom.LicensedTest.await(() -> shadowOf(screen).peekNextStartedActivity());
        return shadowOf(screen).getNextStartedActivity();
    }
}
