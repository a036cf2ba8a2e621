/*
 * Drives the medication and check-up edit screens through their done action, then checks the
 * copied database, the requests recorded by Backend and the shadow alarm manager. Each test signs
 * the member in first. The two saving tests also install a token so their sync requests carry
 * headers. The last test leaves out both the token and the check-up name to reach the form's
 * required-field check. The helpers build exact times to compare with alarm triggers, and look for
 * a data-sync POST that names a table and a row id.
 */
package com.belvara.medcare.wellness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.belvara.backend.Backend;
import com.belvara.medcare.R;
import com.belvara.medcare.activities.MedicalControlDetailActivity;
import com.belvara.medcare.activities.MedicationReminderActivity;
import com.belvara.medcare.activities.app.XApplication;
import com.belvara.medcare.models.db.MedicalControl;
import com.belvara.medcare.models.db.Medication;
import com.belvara.medcare.services.MedicalControlReminderService;
import com.belvara.medcare.services.MedicationReminderService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;

/** A medication and a check-up saved from their screens are armed and sent to the server; the check-up's form asks for what is missing. */
@Config(application = XApplication.class)
public class CheckUpAndMedicationTest extends WellnessTest
{
    /**
     * Returns the shadow of the real alarm service, so scheduled alarms can be listed and the
     * earliest one can be read with its trigger time and pending intent.
     */
    private ShadowAlarmManager alarms()
    {
        return shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
    }

    /**
     * Returns the next calendar day at the given hour, with minutes, seconds and milliseconds
     * cleared so that it equals an alarm trigger exactly; for example, tomorrowAt(8) is
     * 08:00:00.000 on the next day.
     */
    private static Calendar tomorrowAt(int hour)
    {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, 1);
        day.set(Calendar.HOUR_OF_DAY, hour);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day;
    }

    private static boolean posted(String table, String id) throws Exception
    {
        // Scans while holding the request list's own monitor, so the check does not interleave
        // with code that records requests while synchronizing on the same list.
        synchronized (Backend.start().requests)
        {
            // Matches only a POST whose path ends in /sync/data and whose body contains both the
            // quoted table name and the row id somewhere in its text.
            return Backend.start().requests.stream().anyMatch(r -> r.method.equals("POST") && r.path.endsWith("/sync/data")
                    && r.body.contains("\"" + table + "\"") && r.body.contains(id));
        }
    }

    @Test
    public void aMedicationTakenEveryDayGetsADoseAlarmEachTimeAndIsSynced() throws Exception
    {
        SQLiteDatabase db = Member.signIn(context);
        // Installs the access token and signed headers that the sync request is sent with.
        Member.withToken(context);
        Medication pill = new Medication();
        pill.MedicationId = "MED-2";
        pill.MembershipId = Member.ID;
        pill.Name = "Iron";
        // Gives two dose times a day, written without zero padding as 8:0 and 20:0.
        pill.Time = "8:0,20:0";
        pill.RepeatType = 1;
        // The course runs from tomorrow at midnight to the day after at 23:00, which is two whole
        // days; at two times a day that gives the four alarm rows and four scheduled alarms
        // asserted below.
        pill.StartDate = tomorrowAt(0).getTime();
        Calendar end = tomorrowAt(23);
        end.add(Calendar.DATE, 1);
        pill.EndDate = end.getTime();
        MedicationReminderActivity.initParam(pill);
        MedicationReminderActivity screen = Robolectric.buildActivity(MedicationReminderActivity.class).setup().get();
        // Lets work posted to the main looper during setup finish before the done item is clicked.
        ShadowLooper.idleMainLooper();
        assertTrue(shadowOf(screen).clickMenuItem(R.id.action_done));

        // The supplier returns null until IsSync reads 1, so the value is awaited rather than read
        // once right after the click.
        assertEquals("1", await(() -> "1".equals(Member.value(db, "SELECT IsSync FROM Medication WHERE MedicationId='MED-2'")) ? "1" : null));
        assertTrue(posted("Medication", "MED-2"));
        assertEquals("4", Member.value(db, "SELECT COUNT(*) FROM MedicationAlarm WHERE MedicationId='MED-2'"));
        assertEquals(4, alarms().getScheduledAlarms().size());
        // The earliest alarm is the first dose, tomorrow at exactly 08:00, which is why tomorrowAt
        // clears the smaller fields.
        assertEquals(tomorrowAt(8).getTimeInMillis(), alarms().getNextScheduledAlarm().getTriggerAtMs());
        assertEquals(MedicationReminderService.class.getName(),
                shadowOf(alarms().getNextScheduledAlarm().operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void aCheckUpIsArmedItsAlertBeforeAndSynced() throws Exception
    {
        SQLiteDatabase db = Member.signIn(context);
        Member.withToken(context);
        MedicalControl visit = new MedicalControl();
        visit.MedicalControlId = "MC-1";
        visit.MembershipId = Member.ID;
        visit.Name = "Dentist";
        visit.Location = "Clinic";
        visit.CheckUpTime = tomorrowAt(9).getTime();
        visit.RepeatOption = 1;
        visit.AlertOption = 7; // 1 hour before
        MedicalControlDetailActivity.initParam(visit);
        MedicalControlDetailActivity screen = Robolectric.buildActivity(MedicalControlDetailActivity.class).setup().get();
        assertTrue(shadowOf(screen).clickMenuItem(R.id.action_done));

        assertEquals("1", await(() -> "1".equals(Member.value(db, "SELECT IsSync FROM MedicalControl WHERE MedicalControlId='MC-1'")) ? "1" : null));
        assertTrue(posted("MedicalControl", "MC-1"));
        // The alarm row is awaited as well, because it may be written after the click returns.
        assertEquals("1", await(() -> Member.value(db, "SELECT COUNT(*) FROM MedicalControlAlarm WHERE MedicalControlId='MC-1'")));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        // A 09:00 check-up with the one-hour-before option fires at 08:00 tomorrow.
        assertEquals(tomorrowAt(8).getTimeInMillis(), alarm.getTriggerAtMs());
        assertEquals(MedicalControlReminderService.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void doneWithTheNameEmptyAsksForItAndTakesTheRingDown() throws Exception
    {
        // No token is installed here, and Name is left unset, so the required-field check is what
        // stops the save.
        Member.signIn(context);
        MedicalControl visit = new MedicalControl();
        visit.MedicalControlId = "MC-2";
        visit.MembershipId = Member.ID;
        visit.Location = "Clinic";
        visit.CheckUpTime = tomorrowAt(9).getTime();
        visit.RepeatOption = 1;
        visit.AlertOption = 7;
        MedicalControlDetailActivity.initParam(visit);
        MedicalControlDetailActivity screen = Robolectric.buildActivity(MedicalControlDetailActivity.class).setup().get();
        assertTrue(shadowOf(screen).clickMenuItem(R.id.action_done));
        // Runs the queued main-thread work so that the dialogs posted by the click are shown
        // before they are inspected.
        ShadowLooper.idleMainLooper();

        // An alert showing the required-field message must be up, and no progress dialog may
        // remain showing alongside it.
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing() && d instanceof AlertDialog
                && String.valueOf(shadowOf((AlertDialog) d).getMessage()).equals(screen.getString(R.string.please_fill_required_field))));
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d.isShowing() && d instanceof ProgressDialog));
    }
}
