package com.belvara.medcare.wellness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import com.belvara.medcare.R;
import com.belvara.medcare.activities.EventDetailActivity;
import com.belvara.medcare.activities.app.XApplication;
import com.belvara.medcare.receiver.EventReminderReceiver;
import com.belvara.medcare.services.EventReminderService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/** F3: "remind me" on an event, its alarm, receiver and notification back to the event. */
@Config(application = XApplication.class)
public class EventTest extends WellnessTest
{
    @Test
    public void remindMeArmsTheDayBeforeAndTheReminderOpensTheEvent() throws Exception
    {
        SQLiteDatabase db = Member.signIn(context);
        Calendar start = Calendar.getInstance();
        start.add(Calendar.DATE, 3);
        start.set(Calendar.HOUR_OF_DAY, 10);
        ContentValues event = new ContentValues();
        event.put("EventID", "42");
        event.put("TitleId", "Fun run");
        event.put("TitleEn", "Fun run");
        event.put("Location", "Stadium");
        event.put("StartDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(start.getTime()));
        event.put("EndDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(start.getTime()));
        event.put("RowStatus", 1);
        db.insertOrThrow("Event", null, event);

        Intent open = new Intent(context, EventDetailActivity.class).putExtra("id", "42");
        EventDetailActivity screen = Robolectric.buildActivity(EventDetailActivity.class, open).setup().get();
        screen.findViewById(R.id.wrapperRemindMe).performClick();
        assertEquals("1", Member.value(db, "SELECT IsRemind FROM EventReminder WHERE Id='42'"));

        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        Calendar dayBefore = (Calendar) start.clone();
        dayBefore.add(Calendar.DATE, -1);
        dayBefore.set(Calendar.HOUR_OF_DAY, 8);
        dayBefore.set(Calendar.MINUTE, 0);
        dayBefore.set(Calendar.SECOND, 0);
        dayBefore.set(Calendar.MILLISECOND, 0);
        assertEquals(dayBefore.getTimeInMillis(), alarm.getTriggerAtMs());
        Intent broadcast = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(EventReminderReceiver.class.getName(), broadcast.getComponent().getClassName());

        new EventReminderReceiver().onReceive(context, broadcast);
        Intent started = shadowOf((Application) context).getNextStartedService();
        while (started != null && started.getComponent().getClassName().startsWith("com.belvara.xoom."))
            started = shadowOf((Application) context).getNextStartedService(); // the framework's own services
        assertEquals(EventReminderService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(EventReminderService.class, started).create().startCommand(0, 1);
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = await(() -> shadowOf(nm).getNotification(10642));
        assertNotNull(shown);
        assertEquals("42", shadowOf(shown.contentIntent).getSavedIntent().getStringExtra("id"));
        assertEquals("0", await(() -> Member.value(db, "SELECT IsRemind FROM EventReminder WHERE Id='42' AND IsRemind=0")));
    }
}
