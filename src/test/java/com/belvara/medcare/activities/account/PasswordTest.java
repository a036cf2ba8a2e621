/*
 * Clicks the password field of ProfileInfoActivity, checks that PasswordActivity is started, fills
 * in the current, new and confirming passwords, and submits through the done menu item. Success
 * shows on the server side, where the member's password becomes the new value.
 */
package com.belvara.medcare.activities.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.belvara.medcare.R;
import com.belvara.medcare.activities.PasswordActivity;
import com.belvara.medcare.activities.ProfileInfoActivity;
import com.belvara.medcare.activities.app.XApplication;
import com.belvara.xoom.LicensedTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/** The password field of the profile opens the password screen, which changes the password on the server. */
@Config(application = XApplication.class)
public class PasswordTest extends LicensedTest
{
    @Test
    public void theProfilesPasswordFieldChangesThePassword() throws Exception
    {
        SignedIn member = new SignedIn(context, SignedIn.PASSWORD, 1, 1);
        ProfileInfoActivity profile = Robolectric.buildActivity(ProfileInfoActivity.class).setup().get();
        // The password field opens a separate screen on click rather than taking input in place.
        profile.findViewById(R.id.etProfileUserPassword).performClick();
        // The next started intent is taken off the queue and used to build the password screen by
        // hand.
        Intent next = shadowOf(profile).getNextStartedActivity();
        assertEquals(PasswordActivity.class.getName(), next.getComponent().getClassName());

        PasswordActivity screen = Robolectric.buildActivity(PasswordActivity.class, next).setup().get();
        ((EditText) screen.findViewById(R.id.et_profile_current_password)).setText(SignedIn.PASSWORD);
        ((EditText) screen.findViewById(R.id.et_profile_new_password)).setText("newpass99");
        ((EditText) screen.findViewById(R.id.et_profile_confirm_new_password)).setText("newpass99");
        // clickMenuItem returns whether the done item was handled, so the submit itself is
        // asserted.
        assertTrue(shadowOf(screen).clickMenuItem(R.id.action_done));
        // The change may reach the member later, so the lambda yields null until the new password
        // is in place.
        assertEquals("newpass99", await(() -> "newpass99".equals(member.member.password) ? member.member.password : null));
    }
}
