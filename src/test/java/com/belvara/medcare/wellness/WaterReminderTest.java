/*
 * Robolectric tests cover the water reminder on the Water tab's third pager page. Saving a
 * schedule arms an AlarmManager alarm whose intent runs WaterCustomReminderService, which posts
 * notification 1 naming the water left and arms the next alarm. In the custom mode, each time's
 * switch decides whether the service notifies, and a long-press delete drops that time's alarm.
 * Every test starts from reminderPage, which seeds today's WaterTotalDaily row before opening the
 * screen. The "Type" extra tells the schedules apart: 1 after saving the defaults and 2 for custom
 * times, which also carry a CustomId.
 */
package com.belvara.medcare.wellness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.viewpager.widget.ViewPager;

import com.belvara.medcare.R;
import com.belvara.medcare.activities.MainActivityWithoutXoom;
import com.belvara.medcare.activities.app.XApplication;
import com.belvara.medcare.models.db.WaterCustomReminderTime;
import com.belvara.medcare.services.WaterCustomReminderService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The water reminder set in the Reminder tab, its alarm, and the notification that opens the water diary. */
@Config(application = XApplication.class)
public class WaterReminderTest extends WellnessTest
{
    @Test
    public void theSavedScheduleArmsTheServiceWhichTellsTheWaterLeftAndOpensTheDiary() throws Exception
    {
        MainActivityWithoutXoom main = reminderPage();
        // Saved with the page's untouched defaults.
        assertTrue(shadowOf(main).clickMenuItem(R.id.action_save));
        ShadowLooper.idleMainLooper();

        // Defaults: wake up 06:00, every 4 hours; the next slot after now.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        // Robolectric's getNextScheduledAlarm takes the alarm it returns off the shadow's list,
        // which is why the later check can only find a newly armed one.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertNotNull(alarm);
        assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis());
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(WaterCustomReminderService.class.getName(), fired.getComponent().getClassName());
        // Type 1 marks the default interval schedule; custom times get 2.
        assertEquals(1, fired.getIntExtra("Type", 0));

        Robolectric.buildService(WaterCustomReminderService.class, fired).create().startCommand(0, 1);
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(nm).getNotification(1);
        assertNotNull(shown);
        // 1250 is the WaterRemaining value reminderPage seeds; the spaces around it keep a longer
        // number such as 12500 from matching.
        assertTrue(String.valueOf(shadowOf(shown).getContentText()).contains(" 1250 "));
        // The service armed the next reminder.
        assertNotNull(alarms.getNextScheduledAlarm());

        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(MainActivityWithoutXoom.class.getName(), open.getComponent().getClassName());
        // Opening the tap's intent must land on the water diary, shown by its daily-target view
        // being present.
        MainActivityWithoutXoom tapped = Robolectric.buildActivity(MainActivityWithoutXoom.class, open).setup().get();
        ShadowLooper.idleMainLooper();
        assertNotNull(tapped.findViewById(R.id.txt_water_diary_dailytarget_number));
    }

    @Test
    public void aCustomReminderSwitchedOffInTheListStaysSilentAndSwitchedOnNotifies() throws Exception
    {
        MainActivityWithoutXoom main = reminderPage();
        ((Spinner) main.findViewById(R.id.sp_remindme)).setSelection(3); // Custom
        // Each add opens a time dialog; its positive button accepts the time it offers.
        main.findViewById(R.id.txt_addtime).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(shadowOf(main).clickMenuItem(R.id.action_save));
        ShadowLooper.idleMainLooper();

        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(2, fired.getIntExtra("Type", 0));
        ListView list = main.findViewById(R.id.elv_customreminder);
        // The row's switch view is a container; its first child is the toggle the user clicks.
        CompoundButton toggle = (CompoundButton) ((ViewGroup) list.getChildAt(0).findViewById(R.id.sw_customreminder)).getChildAt(0);
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        toggle.performClick(); // off
        // A fresh service instance runs the same intent; with the time switched off it must post
        // nothing.
        Robolectric.buildService(WaterCustomReminderService.class, fired).create().startCommand(0, 1);
        assertNull(shadowOf(nm).getNotification(1));
        toggle.performClick(); // on again
        // Start id 2 marks a separate start; switched back on, the same intent now notifies.
        Robolectric.buildService(WaterCustomReminderService.class, fired).create().startCommand(0, 2);
        assertNotNull(shadowOf(nm).getNotification(1));
    }

    @Test
    public void deletingCustomRemindersLeavesTheAlarmsOfTheRowsLeft() throws Exception
    {
        MainActivityWithoutXoom main = reminderPage();
        ((Spinner) main.findViewById(R.id.sp_remindme)).setSelection(3); // Custom
        // Three custom times, so the list has rows 0, 1 and 2.
        for (int i = 0; i < 3; i++)
        {
            main.findViewById(R.id.txt_addtime).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
        }
        assertTrue(shadowOf(main).clickMenuItem(R.id.action_save));
        ShadowLooper.idleMainLooper();
        ListView list = main.findViewById(R.id.elv_customreminder);
        // The middle row's id is the one expected to survive.
        String kept = ((WaterCustomReminderTime) list.getAdapter().getItem(1)).Id;

        // Deleting row 0 shifts the old last row to index 1, so the next delete removes it and
        // only the middle row stays.
        deleteRow(list, 0);
        deleteRow(list, 1); // the last row, second once the first is gone
        List<String> armed = new ArrayList<>();
        // Only Type 2 alarms count, so the default schedule's alarm does not disturb the check.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms())
            if (shadowOf(alarm.operation).getSavedIntent().getIntExtra("Type", 0) == 2)
                armed.add(shadowOf(alarm.operation).getSavedIntent().getStringExtra("CustomId"));
        // Exactly one armed custom alarm, for the kept row: none left for deleted rows and no
        // duplicates.
        assertEquals(List.of(kept), armed);
    }

    private static void deleteRow(ListView list, int row)
    {
        // A long press on the row's wrapper opens the delete confirmation.
        list.getChildAt(row).findViewById(R.id.wrapperSwitch).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // OK
        // Lets the delete and its alarm cancel finish before the next row is addressed.
        ShadowLooper.idleMainLooper();
    }

    /** The Water tab's Reminder page of a member with water left to drink today. */
    private MainActivityWithoutXoom reminderPage() throws Exception
    {
        SQLiteDatabase db = Member.signIn(context);
        ContentValues today = new ContentValues();
        today.put("WaterTotalDailyID", "T-1");
        today.put("MembershipID", Member.ID);
        today.put("DateWater", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new java.util.Date()));
        today.put("DailyTarget", 2000);
        today.put("WaterRemaining", 1250);
        // 1250 left plus 750 drunk makes the 2000 target.
        today.put("WaterLevel", 750);
        db.insertOrThrow("WaterTotalDaily", null, today);
        MainActivityWithoutXoom main = Robolectric.buildActivity(MainActivityWithoutXoom.class).setup().get();
        main.changeFragment("WATER");
        ShadowLooper.idleMainLooper();
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(2);
        ShadowLooper.idleMainLooper();
        return main;
    }
}
