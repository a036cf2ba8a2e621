/*
 * Checks the meet-up arrival alert and how its service starts. A member sets a 5 km on-arrival
 * Notify all on the set-destination screen. TripNotifService, started as MeetUpDetailActivity asks
 * for it, then records Rina as not yet notified while she is far off and raises a notification
 * once she comes within the radius. meetUp seeds the meet-up both through SocialApi and as a local
 * MeetUp row, and open captures the service start. The @After method stops the service's polling
 * threads and clears its start flag so the next test starts it afresh.
 */
package com.belvara.medcare.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.location.LocationManager;

import com.belvara.backend.Backend;
import com.belvara.backend.SocialApi;
import com.belvara.medcare.R;
import com.belvara.medcare.activities.MeetUpDetailActivity;
import com.belvara.medcare.activities.NotifyAllActivity;
import com.belvara.medcare.activities.SetDestinationActivity;
import com.belvara.medcare.activities.app.XApplication;
import com.belvara.medcare.services.TripNotifService;
import com.belvara.xoom.LicensedTest;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Map;

/** A member's Notify all setting, and the alert when another member of the meet-up arrives at its destination. */
@Config(application = XApplication.class)
public class MeetUpAlertTest extends LicensedTest
{
    /** A meet-up of me and Rina with a destination, as the server and the app hold it; Rina shares where she is. */
    private long meetUp(SQLiteDatabase db, long me, long rina, String lat) throws Exception
    {
        SocialApi.member(rina, "Rina", "0811000" + rina, "QR-" + rina);
        long id = SocialApi.meetUp("Konser", me, rina);
        // The destination, the same point as the local row's Lat and Long below.
        SocialApi.destination(id, "-6.2000", "106.8000", "Monas");
        // Rina's shared latitude is the parameter that sets how far she is from the destination.
        SocialApi.sharesLocation(rina, lat, "106.8000", "Jakarta");
        ContentValues row = new ContentValues();
        row.put("MeetUpID", String.valueOf(id));
        row.put("Name", "Konser");
        row.put("Status", 1);
        // Seeded with Radius 1 and NotifyTypeID 1, so a saved 5 km setting is told apart only by
        // Radius.
        row.put("TargetTypeID", 3);
        row.put("RefID", "0");
        row.put("Lat", "-6.2000");
        row.put("Long", "106.8000");
        row.put("IsPushNotification", 1);
        row.put("Radius", 1);
        row.put("NotifyTypeID", 1);
        row.put("ModifiedDate", "2026-01-01 00:00:00.000");
        // The local row makes the meet-up known to the screens without waiting for a download.
        db.insert("MeetUp", null, row);
        return id;
    }

    /** Opens the meet-up as its list does; the start of the alert service that it asks for. */
    private Intent open(long id)
    {
        // The detail screen is built only for the service start it requests.
        Robolectric.buildActivity(MeetUpDetailActivity.class, new Intent(context, MeetUpDetailActivity.class).putExtra("id", String.valueOf(id))).setup();
        Intent start;
        // Skips other queued services until the TripNotifService start.
        do start = shadowOf((Application) context).getNextStartedService();
        while (!start.getComponent().getClassName().equals(TripNotifService.class.getName()));
        return start;
    }

    @Test
    public void rinaArrivingWithinTheChosenRadiusRaisesTheAlert() throws Exception
    {
        SQLiteDatabase db = SocialFixture.signIn(context, 1401);
        long id = meetUp(db, 1401, 1402, "-6.3000"); // 11 km from the destination
        String meetUpID = String.valueOf(id);

        // The set-destination screen (as the meet-up's Set target opens it), its Notify all: 5 km, on arrival.
        shadowOf((LocationManager) context.getSystemService(android.content.Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        SetDestinationActivity destination = Robolectric.buildActivity(SetDestinationActivity.class, new Intent(context, SetDestinationActivity.class)
                .putExtra("id", meetUpID).putExtra("accountMobileID", "1401").putExtra("lat", "-6.2").putExtra("long", "106.8")).setup().get();
        // Opens Notify all, which is then built from the intent this click started.
        destination.findViewById(R.id.wrapperNotifyAll).performClick();
        NotifyAllActivity notify = Robolectric.buildActivity(NotifyAllActivity.class, SocialFixture.started(destination, NotifyAllActivity.class)).setup().get();
        // tvRadiusCenter is the choice that the assertion below reads as Radius 5; tvEnter is read
        // as NotifyTypeID 1.
        notify.findViewById(R.id.tvRadiusCenter).performClick();
        notify.findViewById(R.id.tvEnter).performClick();
        assertTrue(shadowOf(notify).clickMenuItem(R.id.action_save));
        // Radius=5 in the query keeps the supplier null until the save lands, since the seeded row
        // already had NotifyTypeID 1.
        assertEquals("5/1", await(() -> SocialFixture.value(db, "SELECT Radius || '/' || NotifyTypeID FROM MeetUp WHERE MeetUpID=? AND Radius=5", meetUpID)));

        // The meet-up's screen starts the alert service: Rina is seen outside the radius.
        Robolectric.buildService(TripNotifService.class, open(id)).create().startCommand(0, 1);
        // Rina's MemberNotified row reads 0: she has been checked but not alerted.
        assertEquals("0", await(() -> SocialFixture.value(db, "SELECT IsNotified FROM MemberNotified WHERE MeetUpID=? AND AccountMobileID='1402'", meetUpID)));

        SocialApi.sharesLocation(1402, "-6.2300", "106.8000", "Menteng"); // 3.3 km
        // A fresh open and a fresh service instance read her new position.
        Robolectric.buildService(TripNotifService.class, open(id)).create().startCommand(0, 1);
        // The expected text is her name, a space and the resource string.
        String arrived = "Rina " + context.getString(R.string.has_been_arrived);
        NotificationManager manager = (NotificationManager) context.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        assertNotNull(await(() -> shadowOf(manager).getAllNotifications().stream()
                .filter(n -> arrived.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)))).findFirst().orElse(null)));
    }

    @Test
    public void openingTheMeetUpTwiceAsksForItsAlertsOnce() throws Exception
    {
        SQLiteDatabase db = SocialFixture.signIn(context, 1411);
        long id = meetUp(db, 1411, 1412, "-6.3000");

        // Opened twice before the service's first answer came: it asks once (its start guard).
        Intent first = open(id), again = open(id);
        // One service instance receives both start commands, ids 1 and 2, so the second meets the
        // guard set by the first.
        Robolectric.buildService(TripNotifService.class, first).create().startCommand(0, 1).withIntent(again).startCommand(0, 2);
        assertEquals("0", await(() -> SocialFixture.value(db, "SELECT IsNotified FROM MemberNotified WHERE MeetUpID=? AND AccountMobileID='1412'", String.valueOf(id))));
        // The recorded requests are read while locked; the count covers only NotifyMeetUpMember
        // calls for account 1411.
        synchronized (Backend.start().requests)
        {
            assertEquals(1, Backend.start().requests.stream().filter(r -> r.path.endsWith("NotifyMeetUpMember") && "1411".equals(r.query.get("accountMobileID"))).count());
        }
    }

    /** The alert service polls for as long as the app's process lives: its loops end with the test. */
    @After
    @SuppressWarnings({"unchecked", "deprecation"})
    public void endTheAlertLoops() throws Exception
    {
        // ThreadManager keeps its threads in a static map, reached by reflection.
        Field f = Class.forName("com.belvara.xoom.core.ThreadManager").getDeclaredField("threads");
        f.setAccessible(true);
        Map<Object, Thread> threads = (Map<Object, Thread>) f.get(null);
        // Iterates a copy, because the live map loses entries inside the loop.
        for (Thread t : threads.values().toArray(new Thread[0]))
            if (Arrays.stream(t.getStackTrace()).anyMatch(e -> e.getClassName().startsWith(TripNotifService.class.getName() + "$") || e.getClassName().equals(TripNotifService.class.getName())))
            {
                t.setUncaughtExceptionHandler((thread, end) -> { }); // an end, not a crash for the app's crash log
                // Thread.stop is deprecated, hence the suppression; join waits up to one second
                // for the thread to end.
                t.stop();
                t.join(1000);
                threads.values().remove(t);
            }
        // The static isStart flag is cleared so the next test's service does not meet the start
        // guard left set by this one.
        Field started = TripNotifService.class.getDeclaredField("isStart");
        started.setAccessible(true);
        started.set(null, false);
    }
}
