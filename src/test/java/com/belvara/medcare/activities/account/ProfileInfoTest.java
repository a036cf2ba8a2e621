/*
 * Checks the profile screen end to end: it opens with the decrypted name and birth date from the
 * rows SignedIn wrote, an address typed in is saved to CustomerProfile when done is pressed, and
 * the last POST to sync/data carries it. The activity returns RESULT_OK as it finishes, and the
 * database and backend are read only after that point.
 */
package com.belvara.medcare.activities.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.belvara.backend.Backend;
import com.belvara.medcare.R;
import com.belvara.medcare.activities.ProfileInfoActivity;
import com.belvara.medcare.activities.app.XApplication;
import com.belvara.xoom.LicensedTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/** The verified member's edited profile is saved and synced, and the screen hands it back. */
@Config(application = XApplication.class)
public class ProfileInfoTest extends LicensedTest
{
    @Test
    public void anEditedAddressIsSavedAndSynced() throws Exception
    {
        SignedIn member = new SignedIn(context, SignedIn.PASSWORD, 1, 1);
        ProfileInfoActivity screen = Robolectric.buildActivity(ProfileInfoActivity.class).setup().get();
        assertEquals("Rina Sari", ((EditText) screen.findViewById(R.id.etProfileUserName)).getText().toString());
        // SignedIn stores the birth date encrypted as eight digits; the screen shows it decrypted,
        // with a dash after the second and the fourth digit.
        assertEquals("05-03-1990", ((EditText) screen.findViewById(R.id.etProfileUserDob)).getText().toString());

        ((EditText) screen.findViewById(R.id.etProfileUserAddress)).setText("Jl. Mawar 9");
        assertTrue(shadowOf(screen).clickMenuItem(R.id.action_done));
        // getResultCode is read only once isFinishing is true, so the assert sees the code set on
        // the way out rather than the value before done was handled.
        assertEquals(Integer.valueOf(Activity.RESULT_OK), await(() -> screen.isFinishing() ? shadowOf(screen).getResultCode() : null));
        assertEquals("Jl. Mawar 9", member.db.getOneValue("SELECT Address FROM CustomerProfile", String.class, 0));
        // Only POSTs to sync/data count, and reduce keeps the last one, so an earlier sync of the
        // unchanged profile cannot satisfy the check.
        Backend.Request sync = Backend.start().requests.stream().filter(r -> r.method.equals("POST") && r.path.endsWith("sync/data")).reduce((a, b) -> b).get();
        // The body is also the assert message, so a failure prints the whole sync payload that
        // lacked the new address.
        assertTrue(sync.body, sync.body.contains("\"Address\":\"Jl. Mawar 9\""));
    }
}
