/*
 * Fills in BioActivity's form, submits it through the done menu item and checks three results: a
 * WeightTarget row starting at the entered weight, the Bio row marked synced, and the height in
 * the last sync POST. The spinners are set by index, so the test depends on the order of their
 * entries.
 */
package com.belvara.medcare.activities.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.Spinner;

import com.belvara.backend.Backend;
import com.belvara.medcare.R;
import com.belvara.medcare.activities.BioActivity;
import com.belvara.medcare.activities.app.XApplication;
import com.belvara.xoom.LicensedTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

/** The bio form is kept with a starting weight target and synced. */
@Config(application = XApplication.class)
public class BioTest extends LicensedTest
{
    @Test
    public void theBioIsKeptWithAWeightTargetAndSynced() throws Exception
    {
        SignedIn member = new SignedIn(context, SignedIn.PASSWORD, 1, 1);
        BioActivity screen = Robolectric.buildActivity(BioActivity.class).setup().get();
        ((Spinner) screen.findViewById(R.id.spBioGender)).setSelection(1);
        ((EditText) screen.findViewById(R.id.etBioHeight)).setText("162");
        ((EditText) screen.findViewById(R.id.etBioWeight)).setText("55.5");
        ((Spinner) screen.findViewById(R.id.spBioActivity)).setSelection(2);
        // clickMenuItem returns whether the activity handled the item, so this also proves the
        // done action exists.
        assertTrue(shadowOf(screen).clickMenuItem(R.id.action_done));

        // The screen finishes after saving, so waiting for isFinishing puts the database checks
        // after the save.
        assertTrue(await(() -> screen.isFinishing() ? true : null));
        // A delta of 0 demands exactly the 55.5 typed in.
        assertEquals(55.5, member.db.getOneValue("SELECT WeightCurrent FROM WeightTarget", Double.class, 0), 0);
        assertEquals(Integer.valueOf(1), member.db.getOneValue("SELECT IsSync FROM Bio", Integer.class, 0));
        // Only the last sync POST is checked; the height is matched as the start of a quoted
        // value, so it is sent as text beginning with 162.
        Backend.Request sync = Backend.start().requests.stream().filter(r -> r.method.equals("POST") && r.path.endsWith("sync/data")).reduce((a, b) -> b).get();
        assertTrue(sync.body, sync.body.contains("\"Height\":\"162"));
    }
}
