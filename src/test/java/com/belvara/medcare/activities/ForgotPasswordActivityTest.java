/*
 * Drives ForgotPasswordActivity the way a user reaches it: LoginFixture opens the login screen,
 * its forgot-password link is clicked, and the intent that click starts is used to build the
 * screen. Accounts placed in LoginApi decide the server's answers. reset() returns the text of the
 * message dialog that follows each request.
 */
package com.belvara.medcare.activities;

import static com.belvara.medcare.activities.LoginFixture.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.belvara.backend.LoginApi;
import com.belvara.medcare.R;
import com.belvara.medcare.activities.app.XApplication;
import com.belvara.xoom.LicensedTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** Forgot password, opened from the login screen's link. */
@Config(application = XApplication.class)
public class ForgotPasswordActivityTest extends LicensedTest
{
    @Test
    public void aResetIsSentForARegisteredEmail() throws Exception
    {
        LoginApi.Account server = account("fajar@example.com", "Secret123");
        ForgotPasswordActivity screen = fromLogin();

        assertEquals(screen.getString(R.string.message_reset_password_success), reset(screen, "fajar@example.com"));
        assertEquals(1, server.resets);
        assertEquals("", ((TextView) screen.findViewById(R.id.editTextEmail)).getText().toString());
    }

    @Test
    public void unknownSocialOnlyAndTooOftenAnswerWithTheirOwnMessages() throws Exception
    {
        // Setting resets to LoginApi.MAX_RESETS puts this account at the limit, so its next
        // request gets the request-limit message; an account with only type 2 is expected to be
        // named "Facebook" in the message.
        account("gita@example.com", "Secret123").resets = LoginApi.MAX_RESETS;
        LoginApi.Account social = account("hadi@example.com", null);
        social.types.clear();
        social.types.add(2);
        ForgotPasswordActivity screen = fromLogin();

        assertEquals(screen.getString(R.string.error_email_notvalid), reset(screen, "nobody@example.com"));
        assertEquals(screen.getString(R.string.error_socmed_account_detected, "Facebook", "Facebook"), reset(screen, "hadi@example.com"));
        assertEquals(screen.getString(R.string.error_request_max_reached, "10"), reset(screen, "gita@example.com"));
    }

    private ForgotPasswordActivity fromLogin() throws Exception
    {
        LoginActivity login = loginFromSplash(context);
        login.findViewById(R.id.textViewForgotPassword).performClick();
        Intent intent = started(login);
        // Fails here, before the screen is built, if the link opens any other screen.
        assertEquals(ForgotPasswordActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ForgotPasswordActivity.class, intent).setup().get();
    }

    private static String reset(ForgotPasswordActivity screen, String email) throws Exception
    {
        // Clearing the shadow's dialogs first means dialogText() sees only this request's answer;
        // the supplier gives null while no dialog or only the loading message is showing.
        ShadowAlertDialog.reset();
        type(screen, R.id.editTextEmail, email);
        screen.findViewById(R.id.buttonReset).performClick();
        String loading = screen.getString(R.string.loading_message);
        return await(() -> dialogText() == null || dialogText().equals(loading) ? null : dialogText());
    }
}
