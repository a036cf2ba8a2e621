/*
 * Clicks the Facebook row of LinkedAccountActivity and checks that Facebook's login activity is
 * started. It then completes the sign-in through HostFacebook and waits until the row shows the
 * account's name.
 */
package com.belvara.medcare.activities.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.belvara.medcare.R;
import com.belvara.medcare.activities.LinkedAccountActivity;
import com.belvara.medcare.activities.app.XApplication;
import com.belvara.xoom.HostFacebook;
import com.belvara.xoom.LicensedTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/** The Facebook row signs in with Facebook's login and shows the account's name from Graph. */
@Config(application = XApplication.class)
public class LinkedAccountTest extends LicensedTest
{
    @Test
    public void theFacebookRowSignsInAndShowsTheAccount() throws Exception
    {
        new SignedIn(context, SignedIn.PASSWORD, 1, 1);
        LinkedAccountActivity screen = Robolectric.buildActivity(LinkedAccountActivity.class).setup().get();
        screen.findViewById(R.id.llLinkedFb).performClick();
        // The login intent is only peeked, so it stays queued for the sign-in step that follows.
        Intent login = await(() -> shadowOf(screen).peekNextStartedActivity());
        assertEquals("com.facebook.FacebookActivity", login.getComponent().getClassName());

        HostFacebook.signIn(screen, "fb-2", "Rina Sari", SignedIn.EMAIL);
        TextView row = screen.findViewById(R.id.tvLinkedFb);
        // contentEquals compares the row's CharSequence directly, and the lambda returns null
        // until the name shows, so await keeps waiting.
        assertEquals("Rina Sari", await(() -> "Rina Sari".contentEquals(row.getText()) ? "Rina Sari" : null));
    }
}
