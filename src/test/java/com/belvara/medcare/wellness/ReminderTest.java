/*
 * Robolectric tests drive the app's reminder flows against a signed-in member's local SQLite
 * tables. They cover the hub a medication reminder's notification opens, wellness activities
 * copied from a stubbed server, and a saved wellness activity whose AlarmManager alarm runs a
 * service that posts a notification. They also cover the fired-reminder screen with its
 * remind-me-later re-arm, and medication alarms made again after boot. Each test writes its rows
 * straight into the database and runs real activities, services or receivers through Robolectric's
 * builders. It then reads back the shadowed alarm and notification managers and the tables. Work
 * that finishes later is read through await, whose supplier yields null until the awaited value
 * exists.
 */
package com.belvara.medcare.wellness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.belvara.backend.WellnessApi;
import com.belvara.medcare.R;
import com.belvara.medcare.activities.MainActivityWithoutXoom;
import com.belvara.medcare.activities.NotificationActivity;
import com.belvara.medcare.activities.RemindAfterActivity;
import com.belvara.medcare.activities.WellnessDetailActivity;
import com.belvara.medcare.activities.app.XApplication;
import com.belvara.medcare.models.db.Wellness;
import com.belvara.medcare.receiver.BootCompleteReceiver;
import com.belvara.medcare.services.MedicationReminderService;
import com.belvara.medcare.services.ReInitializeReminderService;
import com.belvara.medcare.services.WellnessReminderService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The reminder hub (from a medication reminder's tap too), wellness reminders and the activities they
 * are named from, the fired-reminder screen and the re-arm after boot.
 */
@Config(application = XApplication.class)
public class ReminderTest extends WellnessTest
{
    /**
     * Same timestamp layout the seeded AlarmTime, ActivityTime, StartDate and EndDate columns are
     * written in, so the app can parse what the tests store.
     */
    private static final SimpleDateFormat DB = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

    /**
     * Reads the system AlarmManager through its Robolectric shadow, so tests inspect scheduled
     * alarms and their PendingIntents instead of waiting for real time.
     */
    private ShadowAlarmManager alarms()
    {
        return shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
    }

    @Test
    public void theMedicationReminderOpensTheHubAtItsTabWhosePlusOffersTheCreateScreens() throws Exception
    {
        Member.signIn(context);
        MainActivityWithoutXoom main = Robolectric.buildActivity(MainActivityWithoutXoom.class).setup().get();
        // Idling the main looper lets whatever the tab switch posted run before the pager's
        // current item is read.
        main.changeFragment("MEDICATION");
        ShadowLooper.idleMainLooper();
        assertEquals(1, ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem());

        // clickMenuItem returns whether the menu item was dispatched, so a false here means the
        // plus action was not found on the hub's menu.
        assertTrue(shadowOf(main).clickMenuItem(R.id.action_add));
        ShadowLooper.idleMainLooper();
        // The plus opens a chooser dialog; the most recent dialog is that chooser.
        Dialog popup = ShadowDialog.getLatestDialog();
        ((RadioButton) popup.findViewById(R.id.rbWellness)).setChecked(true);
        ShadowLooper.idleMainLooper();
        // Checking the wellness option alone must start the detail screen, with no confirm button
        // pressed.
        assertEquals(WellnessDetailActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aMedicationReminderTappedWhileTheMainScreenIsOpenOpensTheHubThere() throws Exception
    {
        SQLiteDatabase db = Member.signIn(context);
        ContentValues pill = new ContentValues();
        pill.put("MedicationId", "MED-3");
        pill.put("MembershipId", Member.ID);
        pill.put("Name", "Zinc");
        pill.put("Time", "08:00");
        pill.put("IsActive", 1);
        // Parent medication row the service looks up by the "id" extra.
        db.insertOrThrow("Medication", null, pill);
        ContentValues dose = new ContentValues();
        dose.put("MedicationId", "MED-3");
        dose.put("AlarmTime", DB.format(new Date()));
        dose.put("IsActive", 1);
        // insertOrThrow returns the new row id, which becomes the alarm id carried by the intent
        // and the notification.
        long alarmId = db.insertOrThrow("MedicationAlarm", null, dose);
        // Same extras an armed medication alarm carries: the medication id and the alarm row id as
        // an int.
        Intent fired = new Intent(context, MedicationReminderService.class).putExtra("id", "MED-3").putExtra("alarmId", (int) alarmId);
        MedicationReminderService service = Robolectric.buildService(MedicationReminderService.class, fired).create().startCommand(0, 1).get();
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification id is "101" joined with the alarm id as text, then parsed: row id 5
        // gives "1015", so id 1015. await waits because the service may post it after startCommand
        // returns.
        Notification shown = await(() -> shadowOf(nm).getNotification(Integer.parseInt("101" + alarmId)));
        // The reminder given, the service ends and takes its ongoing notification with it.
        assertTrue(shadowOf(service).isStoppedBySelf());
        // The intent saved in the notification's PendingIntent is what a tap would send.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();

        // One main screen in its task: the tap is handed to the open one (onNewIntent), as the system does for the launch mode.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, context.getPackageManager().getActivityInfo(tap.getComponent(), 0).launchMode);
        // Calling newIntent on an already set-up activity delivers the tap through onNewIntent
        // rather than a fresh create, matching the single-task check above.
        MainActivityWithoutXoom main = Robolectric.buildActivity(MainActivityWithoutXoom.class).setup().newIntent(tap).get();
        ShadowLooper.idleMainLooper();
        assertEquals(1, ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem());
    }

    @Test
    public void theWellnessTabTakesTheActivitiesTheServerChanged() throws Exception
    {
        SQLiteDatabase db = Member.signIn(context);
        // Gives the member a token so the tab's sync call reaches the stubbed server.
        Member.withToken(context);
        // Emptied first so the server answers with exactly the one activity added below.
        WellnessApi.ACTIVITIES.clear();
        java.util.Map<String, Object> jogging = new java.util.HashMap<>();
        jogging.put("WellnessActivityID", 3);
        jogging.put("WellnessActivityName", "Jogging");
        jogging.put("CustomText", 0);
        jogging.put("IsActive", 1);
        // Server row, field names as the server sends them, that the tab must copy into the local
        // WellnessActivity table.
        jogging.put("ModifiedDate", "2026-01-05 08:00:00.000");
        WellnessApi.ACTIVITIES.add(jogging);
        MainActivityWithoutXoom main = Robolectric.buildActivity(MainActivityWithoutXoom.class).setup().get();
        main.changeFragment("WELLNESS");
        ShadowLooper.idleMainLooper();

        // The copy happens after the tab opens, so the query is retried until the row appears.
        assertEquals("Jogging", await(() -> Member.value(db, "SELECT ActivityName FROM WellnessActivity WHERE id=3 AND IsActive=1")));
    }

    @Test
    public void aSavedWellnessActivityArmsItsAlarmWhoseServiceNotifiesAndOpensTheFiredScreen() throws Exception
    {
        SQLiteDatabase db = Member.signIn(context);
        Wellness walk = new Wellness();
        walk.WellnessId = "WELLNESS-1";
        // One minute ahead, so the alarm that saving arms lies in the future.
        walk.ActivityTime = new Date(System.currentTimeMillis() + 60_000);
        // The model must be handed over before the activity is built, since the screen reads it
        // while being set up.
        WellnessDetailActivity.initParam(walk);
        WellnessDetailActivity screen = Robolectric.buildActivity(WellnessDetailActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.etWellnessName)).setText("Walk");
        ((EditText) screen.findViewById(R.id.etWellnessLocation)).setText("Park");
        ((EditText) screen.findViewById(R.id.etWellnessDate)).setText("today");
        ((EditText) screen.findViewById(R.id.etWellnessTime)).setText("soon");
        ((Spinner) screen.findViewById(R.id.spWellnessAlert)).setSelection(2); // at the time
        assertTrue(shadowOf(screen).clickMenuItem(R.id.action_done));

        // The saved row must have IsSync 0.
        assertEquals("Walk", Member.value(db, "SELECT ActivityName FROM Wellness WHERE WellnessId='WELLNESS-1' AND IsSync=0"));
        // The alarm row is written after the save returns, hence the wait.
        String alarmId = await(() -> Member.value(db, "SELECT WellnessAlarmId FROM WellnessAlarm WHERE WellnessId='WELLNESS-1'"));
        assertNotNull(alarmId);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        // Compared in whole seconds, dropping millisecond noise: 1700000060123 and 1700000060900
        // both give 1700000060.
        assertEquals(walk.ActivityTime.getTime() / 1000, alarm.getTriggerAtMs() / 1000);
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(WellnessReminderService.class.getName(), fired.getComponent().getClassName());

        // Runs the service with exactly the intent the alarm holds, as the alarm's firing would.
        Robolectric.buildService(WellnessReminderService.class, fired).create().startCommand(0, 1);
        // Same id scheme as medication reminders, with "102" in front of the alarm id.
        Notification shown = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(Integer.parseInt("102" + alarmId));
        assertTrue(String.valueOf(shadowOf(shown).getContentText()).startsWith("Walk at Park on "));
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(NotificationActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("WELLNESS", open.getStringExtra("type"));
        // The tap must reach the fired screen with the same alarm row the notification was made
        // for.
        assertEquals(Integer.parseInt(alarmId), open.getIntExtra("alarmId", 0));
    }

    /** A wellness alarm of the activity, firing now, as its notification's tap finds it. */
    private static long storeFiredAlarm(SQLiteDatabase db, String wellnessId)
    {
        ContentValues fired = new ContentValues();
        fired.put("WellnessId", wellnessId);
        fired.put("AlarmTime", DB.format(new Date()));
        fired.put("ActivityTime", DB.format(new Date()));
        fired.put("IsTemp", 0);
        fired.put("IsActive", 1);
        // Returns the SQLite row id, which callers cast to int for the "alarmId" extra.
        return db.insertOrThrow("WellnessAlarm", null, fired);
    }

    @Test
    public void remindMeLaterReArmsTheWellnessAlarmForTheChosenDelay() throws Exception
    {
        SQLiteDatabase db = Member.signIn(context);
        ContentValues walk = new ContentValues();
        walk.put("WellnessId", "WELLNESS-2");
        walk.put("MembershipId", Member.ID);
        walk.put("ActivityName", "Yoga");
        walk.put("ActivityLocation", "Gym");
        walk.put("ActivityTime", DB.format(new Date()));
        // AlertOption 2 is what the fired screen must show as "At the time".
        walk.put("AlertOption", 2);
        walk.put("RepeatType", 0);
        walk.put("IsActive", 1);
        db.insertOrThrow("Wellness", null, walk);
        long alarmId = storeFiredAlarm(db, "WELLNESS-2");

        // Built by hand with the same two extras the wellness notification's tap carries.
        Intent tap = new Intent(context, NotificationActivity.class).putExtra("alarmId", (int) alarmId).putExtra("type", "WELLNESS");
        NotificationActivity screen = Robolectric.buildActivity(NotificationActivity.class, tap).setup().get();
        assertEquals("Yoga", ((TextView) screen.findViewById(R.id.tvReminderName)).getText().toString());
        assertEquals("At the time", ((TextView) screen.findViewById(R.id.etReminderAlert)).getText().toString());
        screen.findViewById(R.id.btnRemindMeLater).performClick();
        Intent later = shadowOf(screen).getNextStartedActivity();
        assertEquals(RemindAfterActivity.class.getName(), later.getComponent().getClassName());

        RemindAfterActivity after = Robolectric.buildActivity(RemindAfterActivity.class, later).setup().get();
        ((Spinner) after.findViewById(R.id.spRemindAfter)).setSelection(1); // 10 minutes
        // Taken just before the click, so the expected trigger is before plus 600000 ms (10
        // minutes); the 5-second tolerance absorbs time spent inside the click.
        long before = System.currentTimeMillis();
        after.findViewById(R.id.imgDone).performClick();

        // The fired alarm row is gone.
        assertEquals(null, Member.value(db, "SELECT WellnessAlarmId FROM WellnessAlarm WHERE WellnessAlarmId=?", String.valueOf(alarmId)));
        // It is replaced by a row with IsTemp 1 for the same activity.
        assertEquals("1", Member.value(db, "SELECT IsTemp FROM WellnessAlarm WHERE WellnessId='WELLNESS-2'"));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        assertTrue(Math.abs(alarm.getTriggerAtMs() - before - 600_000) < 5_000);
        assertEquals(WellnessReminderService.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        // After re-arming, the screen leaves for the main screen.
        assertEquals(MainActivityWithoutXoom.class.getName(), shadowOf(after).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void remindMeLaterForADeletedActivityStillLeavesToTheMainScreen() throws Exception
    {
        SQLiteDatabase db = Member.signIn(context);
        // No Wellness row exists for this id, so the fired screen has no activity to look up.
        long alarmId = storeFiredAlarm(db, "WELLNESS-GONE");

        Intent tap = new Intent(context, NotificationActivity.class).putExtra("alarmId", (int) alarmId).putExtra("type", "WELLNESS");
        NotificationActivity screen = Robolectric.buildActivity(NotificationActivity.class, tap).setup().get();
        screen.findViewById(R.id.btnRemindMeLater).performClick();
        RemindAfterActivity after = Robolectric.buildActivity(RemindAfterActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        // Done is pressed without touching the delay spinner.
        after.findViewById(R.id.imgDone).performClick();

        assertTrue(after.isFinishing());
        assertEquals(MainActivityWithoutXoom.class.getName(), shadowOf(after).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void afterBootTheMedicationAlarmsAreMadeAgain() throws Exception
    {
        SQLiteDatabase db = Member.signIn(context);
        ContentValues pill = new ContentValues();
        pill.put("MedicationId", "MED-1");
        pill.put("MembershipId", Member.ID);
        pill.put("Name", "Vitamin");
        // StartDate is tomorrow and EndDate two days after it; with the two times in "08:00,20:00"
        // the expected total is 2 days times 2 doses, 4 alarms.
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.add(java.util.Calendar.DATE, 1);
        pill.put("StartDate", DB.format(day.getTime()));
        day.add(java.util.Calendar.DATE, 2);
        pill.put("EndDate", DB.format(day.getTime()));
        pill.put("Time", "08:00,20:00");
        pill.put("RepeatType", 0);
        pill.put("IsActive", 1);
        db.insertOrThrow("Medication", null, pill);

        // The receiver is called directly; it only starts the re-initialize service, which the
        // test then runs itself.
        new BootCompleteReceiver().onReceive(context, new Intent(Intent.ACTION_BOOT_COMPLETED));
        Intent started = shadowOf((android.app.Application) context).getNextStartedService();
        assertEquals(ReInitializeReminderService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(ReInitializeReminderService.class, started).create().startCommand(0, 1);

        // Two days from tomorrow, two doses a day.
        assertEquals("4", await(() -> {
            String n = Member.value(db, "SELECT COUNT(*) FROM MedicationAlarm WHERE MedicationId='MED-1'");
            // Yields null until both the table count and the armed alarms reach 4, so the wait
            // ends only when rows and alarms agree.
            return "4".equals(n) && alarms().getScheduledAlarms().size() == 4 ? n : null;
        }));
        // Every re-made alarm must target the medication reminder service.
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms().getScheduledAlarms())
            assertEquals(MedicationReminderService.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }
}
