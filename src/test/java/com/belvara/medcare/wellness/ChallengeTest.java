/*
 * Drives the wellness challenge flow against the backend's challenge lists. publish resets them
 * before each test to one challenge, 7, with one day, 70, and one workout, 700. startChallenge
 * opens the list through the main screen's drawer handler, opens the detail from the tapped row,
 * and presses start. Each test reads Member's database to see what the screens downloaded and
 * changed. The last test runs the reminder service with the extras of the started challenge and
 * checks its notification and the next alarm.
 */
package com.belvara.medcare.wellness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.belvara.backend.WellnessApi;
import com.belvara.medcare.R;
import com.belvara.medcare.activities.ChallengeDetailActivity;
import com.belvara.medcare.activities.MainActivityWithoutXoom;
import com.belvara.medcare.activities.app.XApplication;
import com.belvara.medcare.models.internal.SubNavigationMenu;
import com.belvara.medcare.services.ChallengeReminderService;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/** The challenge list from the drawer's challenge item, starting one, marking a day done, and its daily reminder. */
@Config(application = XApplication.class)
public class ChallengeTest extends WellnessTest
{
    /**
     * Pairs alternate key and value; for example, row("A", 1, "B", 2) gives {A=1, B=2}. An odd
     * count throws on the missing value.
     */
    private static Map<String, Object> row(Object... pairs)
    {
        Map<String, Object> row = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) row.put((String) pairs[i], pairs[i + 1]);
        return row;
    }

    @Before
    public void publish()
    {
        // Cleared first so rows from an earlier test are not served again.
        WellnessApi.CHALLENGES.clear();
        WellnessApi.CHALLENGE_DETAILS.clear();
        WellnessApi.CHALLENGE_WORKOUTS.clear();
        WellnessApi.CHALLENGES.add(row("ChallengeID", 7, "ApplicationID", 1, "Name", "Plank", "Status", true, "SeqNo", 1,
                "IsPermanent", true, "ImageURL", "https://images.example/plank.png", "CreatedDate", "2026-01-01 08:00:00.000",
                "ModifiedDate", "2026-01-02 08:00:00.000"));
        // The day's ReminderTime "00.00" uses a dot between hours and minutes.
        WellnessApi.CHALLENGE_DETAILS.add(row("ChallengeDetailID", 70, "ChallengeID", 7, "Day", 1, "Status", true, "Name", "Day 1",
                "ReminderTime", "00.00", "CreatedDate", "2026-01-01 08:00:00.000", "ModifiedDate", "2026-01-01 08:00:00.000"));
        WellnessApi.CHALLENGE_WORKOUTS.add(row("WorkoutID", 700, "ChallengeDetailID", 70, "MediaType", 1, "Name", "Hold 30 s",
                "Status", true, "SeqNo", 1, "CreatedDate", "2026-01-01 08:00:00.000", "ModifiedDate", "2026-01-01 08:00:00.000"));
    }

    /**
     * Shadow of the system alarm service, read to see what the reminder service scheduled.
     */
    private ShadowAlarmManager alarms()
    {
        return shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
    }

    /** Starts challenge 7 as the user does: the drawer's challenge item (201), the list, the detail's start button. */
    private ChallengeDetailActivity startChallenge(SQLiteDatabase db) throws Exception
    {
        MainActivityWithoutXoom main = Robolectric.buildActivity(MainActivityWithoutXoom.class).setup().get();
        // The private drawer handler is called by reflection with menu 201, just as a drawer tap
        // would.
        java.lang.reflect.Method drawer = MainActivityWithoutXoom.class.getDeclaredMethod("handleNavigationClick", SubNavigationMenu.class);
        drawer.setAccessible(true);
        drawer.invoke(main, new SubNavigationMenu(201, "Challenge", 0, 1, 0, 1));
        // The lambda yields null until the challenge list exists and its adapter holds exactly the
        // one published challenge.
        ListView list = await(() -> {
            ListView l = main.findViewById(R.id.listChallengeHome);
            return l != null && l.getAdapter() != null && l.getAdapter().getCount() == 1 ? l : null;
        });
        assertNotNull(list);
        // The downloaded challenge must be stored as not yet started before the start button is
        // pressed.
        assertEquals("Plank", Member.value(db, "SELECT Name FROM Challenge WHERE ChallengeID=7 AND IsStart=0"));
        // The row view comes from the adapter at position 0, with id 0, so the list's item-click
        // listener opens the detail.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // Read right away; the item click starts the detail screen synchronously.
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(ChallengeDetailActivity.class.getName(), detail.getComponent().getClassName());

        ChallengeDetailActivity screen = Robolectric.buildActivity(ChallengeDetailActivity.class, detail).setup().get();
        // The workout must reach the database before start is pressed.
        assertEquals("Hold 30 s", await(() -> Member.value(db, "SELECT Name FROM ChallengeWorkout WHERE WorkoutID=700")));
        // Pending main-thread work runs so the start button is ready to click.
        ShadowLooper.idleMainLooper();
        screen.findViewById(R.id.btnStart).performClick();
        // The row matches only once IsStart is 1, so the wait ends on the started state.
        assertEquals("1", await(() -> Member.value(db, "SELECT IsStart FROM Challenge WHERE ChallengeID=7 AND IsStart=1")));
        return screen;
    }

    @Test
    public void aChallengeFromTheListIsStartedWithItsDaysAndWorkouts() throws Exception
    {
        SQLiteDatabase db = Member.signIn(context);
        ChallengeDetailActivity screen = startChallenge(db);
        assertEquals(android.view.View.VISIBLE, screen.findViewById(R.id.btnQuit).getVisibility());
        assertEquals("Day 1", Member.value(db, "SELECT Name FROM ChallengeDetail WHERE ChallengeID=7 AND Day=1"));
    }

    @Test
    public void aWorkoutAddedLaterIsDownloadedThoughTheDaysAreUnchanged() throws Exception
    {
        SQLiteDatabase db = Member.signIn(context);
        ChallengeDetailActivity screen = startChallenge(db);
        // Added after the challenge was started, under day 70, which already exists.
        WellnessApi.CHALLENGE_WORKOUTS.add(row("WorkoutID", 701, "ChallengeDetailID", 70, "MediaType", 1, "Name", "Hold 45 s",
                "Status", true, "SeqNo", 2, "CreatedDate", "2026-01-03 08:00:00.000", "ModifiedDate", "2026-01-03 08:00:00.000"));
        // Rebuilding the detail from the same intent fetches again, and the new workout 701 must
        // be stored though the days did not change.
        Robolectric.buildActivity(ChallengeDetailActivity.class, screen.getIntent()).setup();
        assertEquals("Hold 45 s", await(() -> Member.value(db, "SELECT Name FROM ChallengeWorkout WHERE WorkoutID=701")));
    }

    @Test
    public void aDayMarkedDoneStaysDoneAndOpenForTodayWhenTheListRedraws() throws Exception
    {
        SQLiteDatabase db = Member.signIn(context);
        ExpandableListView days = startChallenge(db).findViewById(R.id.elvMasterDetail);
        // Tapping llSign on the first day's group view marks that day done.
        days.getExpandableListAdapter().getGroupView(0, true, null, days).findViewById(R.id.llSign).performClick();
        assertEquals("1", Member.value(db, "SELECT Done FROM ChallengeDetail WHERE ChallengeDetailID=70"));

        // A fresh group view is asked for to check what a redraw shows after the update.
        android.view.View redrawn = days.getExpandableListAdapter().getGroupView(0, true, null, days);
        // The expand drawable is stored as the sign's tag, so the tag shows which icon is drawn.
        assertEquals(R.drawable.expand, redrawn.findViewById(R.id.ivSign).getTag());
        assertEquals(true, redrawn.findViewById(R.id.llSign).hasOnClickListeners());
    }

    @Test
    public void theReminderTellsOfTheFirstDayAndOpensTheChallenge() throws Exception
    {
        SQLiteDatabase db = Member.signIn(context);
        startChallenge(db);
        // The alarm the detail screen arms for the started challenge (request 105).
        Intent fired = new Intent(context, ChallengeReminderService.class).putExtra("Type", 1).putExtra("CustomId", 7);

        // create then startCommand with flags 0 and start id 1, as the system would deliver the
        // alarm.
        Robolectric.buildService(ChallengeReminderService.class, fired).create().startCommand(0, 1);
        // The reminder must post notification 811.
        Notification shown = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(811);
        assertNotNull(shown);
        assertEquals(context.getString(R.string.challenge_first_day), String.valueOf(shadowOf(shown).getContentText()));
        // Tapping the notification must open ChallengeDetailActivity.
        assertEquals(ChallengeDetailActivity.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
        // The next day's reminder is armed.
        assertEquals(ChallengeReminderService.class.getName(),
                shadowOf(alarms().getNextScheduledAlarm().operation).getSavedIntent().getComponent().getClassName());
    }
}
