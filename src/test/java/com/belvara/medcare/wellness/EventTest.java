/*
 * Covers two paths for events stored in the local Event table. The first inserts an event directly
 * and taps remind me on its detail screen. It then follows the scheduled alarm's broadcast through
 * the receiver and the service to a notification whose tap carries the event id, and checks that
 * the reminder flag is cleared. The second serves an event from WellnessApi's shared list and lets
 * the main screen download it into the database. It then forces the timeline to lay out and taps
 * the event's row to reach its detail screen.
 */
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
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvara.backend.WellnessApi;
import com.belvara.medcare.R;
import com.belvara.medcare.activities.EventDetailActivity;
import com.belvara.medcare.activities.MainActivityWithoutXoom;
import com.belvara.medcare.activities.app.XApplication;
import com.belvara.medcare.receiver.EventReminderReceiver;
import com.belvara.medcare.services.EventReminderService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/** An event from the server on the timeline; "remind me" on an event, its alarm, receiver and notification back to the event. */
@Config(application = XApplication.class)
public class EventTest extends WellnessTest
{
    @Test
    public void remindMeArmsTheDayBeforeAndTheReminderOpensTheEvent() throws Exception
    {
        SQLiteDatabase db = Member.signIn(context);
        // The event starts three days ahead at 10 o'clock. Its minutes and seconds stay as they
        // are now, which is harmless because the reminder is checked at 08:00 sharp.
        Calendar start = Calendar.getInstance();
        start.add(Calendar.DATE, 3);
        start.set(Calendar.HOUR_OF_DAY, 10);
        ContentValues event = new ContentValues();
        event.put("EventID", "42");
        event.put("TitleId", "Fun run");
        event.put("TitleEn", "Fun run");
        event.put("Location", "Stadium");
        // Dates are stored as text in yyyy-MM-dd HH:mm:ss.SSS form, and start and end are the same
        // moment.
        event.put("StartDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(start.getTime()));
        event.put("EndDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(start.getTime()));
        event.put("RowStatus", 1);
        db.insertOrThrow("Event", null, event);

        // The detail screen is opened with a string id extra that matches the EventID just
        // inserted.
        Intent open = new Intent(context, EventDetailActivity.class).putExtra("id", "42");
        EventDetailActivity screen = Robolectric.buildActivity(EventDetailActivity.class, open).setup().get();
        screen.findViewById(R.id.wrapperRemindMe).performClick();
        // The flag is read at once, without awaiting, so the click is expected to write it
        // synchronously.
        assertEquals("1", Member.value(db, "SELECT IsRemind FROM EventReminder WHERE Id='42'"));

        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        // The expected trigger is one day before the event at 08:00:00.000; for example, an event
        // on day +3 at 10:xx fires on day +2 at 08:00.
        Calendar dayBefore = (Calendar) start.clone();
        dayBefore.add(Calendar.DATE, -1);
        dayBefore.set(Calendar.HOUR_OF_DAY, 8);
        dayBefore.set(Calendar.MINUTE, 0);
        dayBefore.set(Calendar.SECOND, 0);
        dayBefore.set(Calendar.MILLISECOND, 0);
        assertEquals(dayBefore.getTimeInMillis(), alarm.getTriggerAtMs());
        Intent broadcast = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(EventReminderReceiver.class.getName(), broadcast.getComponent().getClassName());

        // The receiver is called directly with the saved broadcast, as the alarm would deliver it,
        // and is expected to start the reminder service.
        new EventReminderReceiver().onReceive(context, broadcast);
        Intent started = shadowOf((Application) context).getNextStartedService();
        while (started != null && started.getComponent().getClassName().startsWith("com.belvara.xoom."))
            started = shadowOf((Application) context).getNextStartedService(); // the framework's own services
        assertEquals(EventReminderService.class.getName(), started.getComponent().getClassName());
        // The started service is created and run by hand, since Robolectric records start requests
        // without running them.
        Robolectric.buildService(EventReminderService.class, started).create().startCommand(0, 1);
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is awaited because it may be posted after startCommand returns; its id
        // is used as it stands.
        Notification shown = await(() -> shadowOf(nm).getNotification(10642));
        assertNotNull(shown);
        // The notification's tap carries the same id extra that the detail screen was opened with.
        assertEquals("42", shadowOf(shown.contentIntent).getSavedIntent().getStringExtra("id"));
        // The query itself filters on IsRemind=0, so it yields null until the service clears the
        // flag, and await waits for that.
        assertEquals("0", await(() -> Member.value(db, "SELECT IsRemind FROM EventReminder WHERE Id='42' AND IsRemind=0")));
    }

    @Test
    public void anEventPublishedOnTheServerReachesTheTimelineAndOpensItsPage() throws Exception
    {
        SQLiteDatabase db = Member.signIn(context);
        Member.withToken(context);
        SimpleDateFormat layout = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        Map<String, Object> walk = new HashMap<>();
        // The event started an hour ago and ends a day from now, so it is current when the
        // timeline loads. RowStatus is sent as a boolean and is expected back locally as 1.
        walk.put("EventID", 43);
        walk.put("ApplicationID", 1);
        walk.put("TitleEn", "City walk");
        walk.put("TitleId", "City walk");
        walk.put("Location", "Old town");
        walk.put("StartDate", layout.format(new java.util.Date(System.currentTimeMillis() - 3_600_000)));
        walk.put("EndDate", layout.format(new java.util.Date(System.currentTimeMillis() + 86_400_000)));
        walk.put("RowStatus", true);
        walk.put("LastModified", layout.format(new java.util.Date()));
        // The event list is shared static state; it is cleared so that only this event is served.
        WellnessApi.EVENTS.clear();
        WellnessApi.EVENTS.add(walk);
        ActivityController<MainActivityWithoutXoom> home = Robolectric.buildActivity(MainActivityWithoutXoom.class).setup();
        // The download lands asynchronously, so the query returns null until the row with
        // RowStatus 1 exists.
        assertEquals("City walk", await(() -> Member.value(db, "SELECT TitleEn FROM Event WHERE EventID='43' AND RowStatus=1")));

        home.pause().resume(); // back on the timeline
        RecyclerView timeline = home.get().findViewById(R.id.rv_timeline);
        View row = await(() -> {
            // Robolectric runs no real layout pass, so on every poll the list is measured and laid
            // out into a tall 1080 by 20000 box to bind enough rows for the new event to appear.
            timeline.measure(0, 0);
            timeline.layout(0, 0, 1080, 20000);
            for (int i = 0; i < timeline.getChildCount(); i++)
            {
                TextView title = timeline.getChildAt(i).findViewById(R.id.tvTitleTimeline);
                // Rows are matched by their title text, because the event's position depends on
                // the other timeline items.
                if (title != null && title.getText().toString().contains("City walk")) return timeline.getChildAt(i);
            }
            return null;
        });
        assertNotNull(row);
        row.findViewById(R.id.wrapperItemContent).performClick();
        Intent open;
        // Other activities may have been started earlier, so started intents are drained until the
        // detail screen's intent turns up.
        do open = shadowOf(home.get()).getNextStartedActivity();
        while (open != null && !EventDetailActivity.class.getName().equals(open.getComponent().getClassName()));
        assertEquals("43", open.getStringExtra("id"));
    }
}
