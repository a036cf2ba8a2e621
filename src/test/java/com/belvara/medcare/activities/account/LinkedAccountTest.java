package com.belvara.medcare.activities.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.belvara.medcare.R;
import com.belvara.medcare.activities.LinkedAccountActivity;
import com.belvara.medcare.activities.app.XApplication;
import com.belvara.xoom.LicensedTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/** B15: without a Facebook session the Facebook row starts Facebook's login (its servers can't be reached here). */
@Config(application = XApplication.class)
public class LinkedAccountTest extends LicensedTest
{
    @Test
    public void theFacebookRowStartsFacebooksLogin() throws Exception
    {
        new SignedIn(context, SignedIn.PASSWORD, 1, 1);
        LinkedAccountActivity screen = Robolectric.buildActivity(LinkedAccountActivity.class).setup().get();
        screen.findViewById(R.id.llLinkedFb).performClick();
        Intent login = await(() -> shadowOf(screen).peekNextStartedActivity());
        assertEquals("com.facebook.FacebookActivity", login.getComponent().getClassName());
    }
}
