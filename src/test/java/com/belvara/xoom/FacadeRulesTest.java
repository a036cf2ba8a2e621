/*
 * Exercises the facade helpers a ReminderScreen exposes: converter() for parsing and formatting,
 * messages() for dialogs, toasts and the progress ring, utilities().startActivity, and
 * notifications() for both immediate and scheduled use. Each test builds its own activity. Results
 * are checked through Robolectric shadows of the latest dialog and toast, the application's
 * started-activity queue, NotificationManager and AlarmManager.
 */
package com.belvara.xoom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.belvara.xoom.core.ConverterInterface;
import com.belvara.xoom.crosscontrol.XCCDate;
import com.belvara.xoom.models.db.Parameters;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Calendar;
import java.util.Date;

/**
 * The rules of to() conversions and notif() notifications, on a screen behind the licence check.
 */
public class FacadeRulesTest extends LicensedTest
{
    @Test
    public void datesAndNumbersConvert()
    {
        ConverterInterface.UserInterface to = Robolectric.buildActivity(ReminderScreen.class).setup().get().converter();

        // 2024 is a leap year, so 29 Feb parses. Formatting with a pattern that stops at minutes
        // drops the 9 seconds and 120 ms, which gives "29 Feb 2024 13:05".
        Date d = to._date("2024-02-29 13:05:09.120", "yyyy-MM-dd HH:mm:ss.SSS");
        assertEquals("29 Feb 2024 13:05", to._string(d, "dd MMM yyyy HH:mm"));
        // Text that does not match the pattern yields null rather than an exception, and a null
        // date formats as an empty string.
        assertNull(to._date("29/02/2024", "yyyy-MM-dd"));
        assertEquals("", to._string((Date) null, "dd"));

        // "12.7" gives 12, so _int truncates rather than rounds. Empty text gives 0 instead of
        // failing.
        assertEquals(12, to._int("12.7"));
        assertEquals(0, to._int(""));
        // 12345678901 is beyond int range, so all eleven digits only survive through _long.
        assertEquals(12345678901L, to._long("12345678901"));
        assertEquals(70.5, to._double("70.5"), 0);
        // With 0 decimals, 1234567.5 rounds up to 1234568 and is grouped in thousands. With 1
        // decimal, 0.25 becomes "0.3", so a half rounds up here.
        assertEquals("1,234,568", to._money(1234567.5, 0));
        assertEquals("0.3", to._money(0.25, 1));
    }

    @Test
    public void messagesAnswerWithTheButtonPressed()
    {
        ReminderScreen screen = Robolectric.buildActivity(ReminderScreen.class).setup().get();
        // A one-element array, because a lambda cannot assign a local variable.
        int[] pressed = {-1};

        screen.messages().msgParams("Delete", "Delete this reminder?").setButton("Cancel", "OK")
                .setAutoDismissDialog(false).onClicked(w -> pressed[0] = w).show();
        android.app.AlertDialog d = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("Delete this reminder?", shadowOf(d).getMessage().toString());
        // The negative button reports 1 to onClicked, as the next assertion requires.
        d.getButton(android.app.AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals(1, pressed[0]);
        // Not auto-dismissed: the dialog stays until the app closes it.
        assertEquals(true, d.isShowing());

        screen.messages().toast("Saved");
        assertEquals("Saved", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        // The key and value pair arrives as a string extra on the intent. The shadow's queue holds
        // the intent without running the new screen.
        screen.utilities().startActivity(ReminderScreen.class, "MembershipNumber", "M-1");
        Intent next = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ReminderScreen.class.getName(), next.getComponent().getClassName());
        assertEquals("M-1", next.getStringExtra("MembershipNumber"));
    }

    @Test
    public void theRingIsShownToItsListenerWhichDismissesIt()
    {
        ReminderScreen screen = Robolectric.buildActivity(ReminderScreen.class).setup().get();
        com.belvara.xoom.Interfaces.ProgDialog[] got = {null};
        // Records whether the ring was already showing at the moment its listener ran.
        boolean[] shownThen = {false};

        screen.messages().ringParams("Loading").setListener(p -> {
            got[0] = p;
            shownThen[0] = org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing();
        }).runOnUI().show();
        android.app.ProgressDialog d = (android.app.ProgressDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("Loading", shadowOf(d).getMessage().toString());
        assertEquals(true, shownThen[0]);
        // The handle passed to the listener controls the same ProgressDialog, so dismissing it
        // hides d.
        got[0].dismiss();
        assertEquals(false, d.isShowing());
    }

    @Test
    public void aNotificationOpensItsScreenWithItsData()
    {
        ReminderScreen screen = Robolectric.buildActivity(ReminderScreen.class).setup().get();
        Parameters data = new Parameters();
        data.ID = "Water";
        data.Value = "250";

        screen.notifications().create(m -> {
            // The ID doubles as the NotificationManager id under which the notification is read
            // back and cancelled below.
            m.ID = 811;
            m.Title = "Reminder";
            m.Message = "Drink water";
            m.Icon = android.R.drawable.ic_dialog_info;
            // The data rides in the content intent as two extras, XOOMDataClassName and
            // XOOMDataJson, which hold its class name and its Gson JSON.
            m.Data = data;
            m.ActivityAction = ReminderScreen.class;
        });

        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getNotification(811);
        assertEquals("Drink water", shadowOf(n).getContentText().toString());
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(ReminderScreen.class.getName(), open.getComponent().getClassName());
        assertEquals(Parameters.class.getName(), open.getStringExtra("XOOMDataClassName"));
        assertEquals("250", new com.google.gson.Gson().fromJson(open.getStringExtra("XOOMDataJson"), Parameters.class).Value);

        screen.notifications().cancel(811);
        assertNull(shadowOf(nm).getNotification(811));
    }

    @Test
    public void aLaterNotificationWaitsForItsAlarm()
    {
        ReminderScreen screen = Robolectric.buildActivity(ReminderScreen.class).setup().get();
        Calendar c = Calendar.getInstance();
        // Uses tomorrow, so the scheduled time is always in the future whenever the test runs.
        c.add(Calendar.DAY_OF_MONTH, 1);

        screen.notifications().create(m -> {
            m.ID = 812;
            m.Title = "Check-up";
            m.Message = "Tomorrow";
            m.Icon = android.R.drawable.ic_dialog_info;
            // XCCDate counts months from 1, hence the +1 on Calendar's zero-based month; the time
            // is 09:00:00.
            m.ExecuteDate = new XCCDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH), 9, 0, 0);
        });

        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // A future ExecuteDate posts nothing yet. Instead an alarm is set, and its trigger time
        // falls on that day at hour 9 local time.
        assertNull(shadowOf(nm).getNotification(812));
        android.app.AlarmManager am = (android.app.AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(shadowOf(am).getNextScheduledAlarm().triggerAtTime);
        assertEquals(9, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(c.get(Calendar.DAY_OF_MONTH), at.get(Calendar.DAY_OF_MONTH));
    }
}
