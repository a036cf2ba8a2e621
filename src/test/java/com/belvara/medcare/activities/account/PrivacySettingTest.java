/*
 * Drives the privacy screen as a signed-in member would: one switch is flipped, the done menu item
 * is pressed, and once the activity finishes the test reads the last UpdatePrivacySetting request
 * the backend recorded and the local FindMe parameter. SignedIn is built first, so the database
 * rows, the stored token and the server's device record exist before the activity is set up.
 */
package com.belvara.medcare.activities.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CompoundButton;

import com.belvara.backend.Backend;
import com.belvara.medcare.R;
import com.belvara.medcare.activities.PrivacySettingActivity;
import com.belvara.medcare.activities.app.XApplication;
import com.belvara.xoom.LicensedTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/** The switched settings are kept and sent for this device, and the screen closes once the server has them. */
@Config(application = XApplication.class)
public class PrivacySettingTest extends LicensedTest
{
    @Test
    public void theSwitchesGoToTheServerForThisDevice() throws Exception
    {
        SignedIn member = new SignedIn(context, SignedIn.PASSWORD, 1, 1);
        PrivacySettingActivity screen = Robolectric.buildActivity(PrivacySettingActivity.class).setup().get();
        ((CompoundButton) ((android.view.ViewGroup) screen.findViewById(R.id.switchFindMe)).getChildAt(0)).performClick();
        assertTrue(shadowOf(screen).clickMenuItem(R.id.action_done));

        // The lambda returns null while the screen is still open, so await keeps waiting until the
        // reply has closed it, and only then are the request list and database read.
        assertTrue(await(() -> screen.isFinishing() ? true : null));
        // reduce((a, b) -> b) keeps the last matching request, so an earlier UpdatePrivacySetting
        // in the recorded list is not the one checked; get() fails the test if none was sent.
        Backend.Request sent = Backend.start().requests.stream().filter(r -> r.path.endsWith("UpdatePrivacySetting")).reduce((a, b) -> b).get();
        assertEquals("1", sent.query.get("isPrivacy"));
        assertEquals("0", sent.query.get("isShowLocation"));
        // The device id SignedIn stored in the Account row (7) must come back as text in the
        // query.
        assertEquals(SignedIn.DEVICE + "", sent.query.get("accountMobileDeviceID"));
        assertEquals("1", member.db.getOneValue("SELECT Value FROM Parameter WHERE ParameterType='FindMe'", String.class, 0));
    }
}
