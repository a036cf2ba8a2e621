/*
 * Walks one member through PIN creation, recovery and entry in sequence, and each step relies on
 * the database state the previous step leaves. Creation fills the eight PIN fields with 2580 twice
 * and expects a saved PIN and a set preference flag. Recovery, picked from the PIN menu, shows the
 * decrypted email and stores the PIN the server sent. Entry runs after the local PIN is cleared:
 * it rejects a wrong PIN with an alert and stores the right one.
 */
package com.belvara.medcare.insurance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belvara.backend.InsuranceApi;
import com.belvara.medcare.R;
import com.belvara.medcare.activities.PinCreate2Activity;
import com.belvara.medcare.activities.PinEnterActivity;
import com.belvara.medcare.activities.PinHomeActivity;
import com.belvara.medcare.activities.app.XApplication;
import com.belvara.medcare.codes.Util;
import com.belvara.medcare.components.EncryptionHelper;
import com.belvara.xoom.LicensedTest;
import com.belvara.xoom.core.DBInterface;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * A new PIN is saved on the server and marked set; a forgotten PIN is replaced by a new one
 * that the server sends to the member and the app keeps; a PIN entered where none is kept is
 * checked by the server.
 */
@Config(application = XApplication.class)
public class PinTest extends LicensedTest
{
    @Test
    public void aPinIsCreatedThenRecovered() throws Exception
    {
        DBInterface.UserInterface db = Member.signIn(context);
        db.insert(Member.card());

        PinCreate2Activity create = Robolectric.buildActivity(PinCreate2Activity.class).setup().get();
        int[] fields = {R.id.etPin1, R.id.etPin2, R.id.etPin3, R.id.etPin4, R.id.etRepeatPin1, R.id.etRepeatPin2, R.id.etRepeatPin3, R.id.etRepeatPin4};
        // i % 4 repeats "2580" across the four PIN fields and the four repeat fields, so both
        // entries match.
        for (int i = 0; i < fields.length; i++)
            ((EditText) create.findViewById(fields[i])).setText(String.valueOf("2580".charAt(i % 4)));
        create.onOptionsItemSelected(new RoboMenuItem(R.id.action_done));
        // The lambda gives null until the screen is finishing, so the test waits for it to close
        // after saving.
        await(() -> create.isFinishing() ? true : null);
        assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());
        assertTrue(context.getSharedPreferences("com.belvara.medcare.pin_setting_preferences", Context.MODE_PRIVATE)
                .getBoolean("com.belvara.medcare.pin_setting_preferences.pin_is_set", false));
        assertEquals("2580", db.getOneValue("SELECT PIN FROM CustomerProfile", String.class, 0));

        // The app keeps the email encrypted; the recovery screen shows it in clear.
        db.execute("UPDATE CustomerProfile SET Email = " + Util.sqlEscapeString(new EncryptionHelper().encryptAES("ayu@example.com")));
        PinHomeActivity home = Robolectric.buildActivity(PinHomeActivity.class).setup().get();
        ListView menu = home.findViewById(R.id.lvPinMenu);
        // Position 1 of the PIN menu starts recovery, as the sent label checked next confirms.
        menu.performItemClick(null, 1, 1);
        TextView sent = await(() -> {
            TextView t = home.findViewById(R.id.tvLabelRecoveryPinSent);
            return t != null && t.getText().length() > 0 ? t : null;
        });
        assertEquals(String.format(home.getString(R.string.label_recovery_pin_sent), "ayu@example.com"), sent.getText().toString());
        String newPin = db.getOneValue("SELECT PIN FROM CustomerProfile", String.class, 0);
        // The new PIN is not known in advance. It is read back from the database and matched
        // against the first message queued for this member number.
        assertEquals("Your new PIN is " + newPin, InsuranceApi.PIN_MESSAGES.get(Member.NUMBER).get(0));

        // With no PIN kept here, the PIN entered is checked by the server.
        db.execute("UPDATE CustomerProfile SET PIN = NULL, PinStatus = 0");
        PinEnterActivity enter = Robolectric.buildActivity(PinEnterActivity.class).setup().get();
        // Picks a PIN certain to differ from the new one: 4321 if the new PIN happens to be 1234,
        // otherwise 1234.
        enterPin(enter, newPin.equals("1234") ? "4321" : "1234");
        String invalid = enter.getString(R.string.error_invalid_pin);
        assertEquals(true, await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && invalid.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())) ? true : null));
        enterPin(enter, newPin);
        // CustomerProfile.PIN was cleared to NULL above. The query stays null until the accepted
        // PIN is written back, so await returns only once it is stored.
        assertEquals(newPin, await(() -> db.getOneValue("SELECT PIN FROM CustomerProfile", String.class, 0)));
    }

    private static void enterPin(PinEnterActivity screen, String pin)
    {
        // Entry has only four fields and no repeat row. The pin must have at least four
        // characters, or charAt throws.
        int[] fields = {R.id.etPin1, R.id.etPin2, R.id.etPin3, R.id.etPin4};
        for (int i = 0; i < fields.length; i++)
            ((EditText) screen.findViewById(fields[i])).setText(String.valueOf(pin.charAt(i)));
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.action_done));
    }
}
