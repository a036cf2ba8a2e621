/*
 * Checks two parts of Util on a separate util.db holding only the Parameter and WellnessAlarm
 * tables. The first test runs the INSERT OR REPLACE text Util builds from model objects (an array,
 * a single object, a list) and reads the rows back; the second schedules a wellness reminder,
 * inspects the alarm Robolectric's AlarmManager recorded, and cancels it with
 * stopAlarmManagerReminder. The second needs the WellnessAlarm table too, since the alarmId extra
 * it checks is 1, the key the first row of an empty table gets.
 */
package com.belvara.medcare.codes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.belvara.medcare.models.db.Parameter;
import com.belvara.medcare.models.db.Wellness;
import com.belvara.medcare.models.db.WellnessAlarm;
import com.belvara.xoom.LicensedTest;
import com.belvara.xoom.ReminderScreen;
import com.belvara.xoom.api.XKey;
import com.belvara.xoom.core.DBInterface;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

/**
 * The SQL text Util builds for the db models runs on their tables, and a wellness reminder
 * schedules the service its callers cancel, at the time its alert option gives.
 */
public class UtilTest extends LicensedTest
{
    /**
     * The columns the WellnessAlarm model's generated SQL writes, with WellnessAlarmId as an
     * AUTOINCREMENT key.
     */
    private static final String WELLNESS_ALARM = "CREATE TABLE WellnessAlarm (id TEXT, WellnessId TEXT, "
            + "WellnessAlarmId INTEGER PRIMARY KEY AUTOINCREMENT, AlarmTime TEXT, ActivityTime TEXT, IsTemp INTEGER, "
            + "IsSync INTEGER, IsActive INTEGER, DateTimeCreated TEXT, DateTimeUpdated TEXT)";

    /**
     * Same opening sequence as SignedIn: a first screen, then the key from XInitialize, on a file
     * of its own with only these two tables.
     */
    private DBInterface.UserInterface db() throws Exception
    {
        Robolectric.buildActivity(ReminderScreen.class).setup();
        Field key = Class.forName("com.belvara.xoom.api.XInitialize").getDeclaredField("xKey");
        key.setAccessible(true);
        DBInterface.UserInterface db = DBInterface.create((XKey) key.get(null), context, "util.db", context.getPackageName()).user;
        db.execute("CREATE TABLE Parameter (ParameterType TEXT PRIMARY KEY, Value TEXT)");
        db.execute(WELLNESS_ALARM);
        return db;
    }

    private static Parameter parameter(String type, String value)
    {
        Parameter p = new Parameter();
        p.ParameterType = type;
        p.Value = value;
        return p;
    }

    @Test
    public void insertOrReplaceQueriesRunOnTheModelsTables() throws Exception
    {
        DBInterface.UserInterface db = db();
        // sqlEscapeString wraps the text in single quotes and doubles each quote inside: O'Brien
        // gives 'O''Brien'.
        assertEquals("'O''Brien'", Util.sqlEscapeString("O'Brien"));

        // The second value holds a quote, parentheses and a comment marker; read back unchanged
        // below, it shows the value was written as one quoted literal.
        db.execute(Util.generateInsertOrReplaceQuery(new Object[]{parameter("FindMe", "1"), parameter("EMAIL", "o'brien@x.id')); --")}));
        // ParameterType is the table's primary key, so this row replaces the earlier FindMe row
        // and the count stays 2.
        db.execute(Util.generateInsertOrReplaceQuery(parameter("FindMe", "0")));
        assertEquals(2, (int) db.count("SELECT COUNT(*) FROM Parameter"));
        assertEquals("0", Util.getParameterValue(db, "FindMe"));
        assertEquals("o'brien@x.id')); --", Util.getParameterValue(db, "EMAIL"));

        // New alarms (@AI key 0) get their keys from the database; dates go in the db layout.
        WellnessAlarm a = new WellnessAlarm(), b = new WellnessAlarm();
        a.WellnessId = b.WellnessId = "WELLNESS-1";
        // Only a's AlarmTime is set; b keeps the model's default, and both rows must still insert.
        a.AlarmTime = new Date(0);
        db.execute(Util.generateInsertOrReplaceQuery(Arrays.asList(a, b)));
        // Two rows with key 0 got 1 and 2, so MAX is 2.
        assertEquals(Integer.valueOf(2), db.getOneValue("SELECT MAX(WellnessAlarmId) FROM WellnessAlarm", Integer.class, 0));
        // The stored date text must match this yyyy-MM-dd HH:mm:ss.SSS layout in the default time
        // zone.
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date(0)),
                db.getOneValue("SELECT AlarmTime FROM WellnessAlarm WHERE WellnessAlarmId=1", String.class, 0));
    }

    @Test
    public void aWellnessAlarmStartsItsServiceAtTheAlertTime() throws Exception
    {
        DBInterface.UserInterface db = db();
        Calendar at = Calendar.getInstance();
        // A day ahead, so the trigger time is in the future.
        at.add(Calendar.DATE, 1);
        Wellness w = new Wellness();
        w.WellnessId = "WELLNESS-7";
        w.ActivityTime = at.getTime();
        w.AlertOption = 3; // "5 minutes before"

        Util.setAlarmWellness(w, context, db, context.getResources());

        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // With option 3 the trigger is five minutes before ActivityTime: the activity time less
        // 300000 ms.
        assertEquals(at.getTimeInMillis() - 5 * 60000L, alarm.getTriggerAtMs());
        PendingIntent pi = alarm.operation;
        // A PendingIntent is matched by its request code, so stopAlarmManagerReminder has to build
        // one with the same code to cancel this alarm.
        assertEquals(1021, shadowOf(pi).getRequestCode());
        Intent started = shadowOf(pi).getSavedIntent();
        assertEquals("com.belvara.medcare.services.WellnessReminderService", started.getComponent().getClassName());
        assertEquals("WELLNESS-7", started.getStringExtra("id"));
        assertEquals(1, started.getIntExtra("alarmId", 0));

        // Cancelling with the same id, alarm id 1 and the WELLNESS type leaves no scheduled alarm.
        Util.stopAlarmManagerReminder(context, "WELLNESS-7", 1, Enums.ReminderType.WELLNESS);
        assertEquals(0, alarms.getScheduledAlarms().size());
    }
}
