/*
 * Runs the background sync chain by hand: SyncReceiver's onReceive starts SyncService, and the
 * test then creates and starts that service itself. It checks that a changed profile is uploaded
 * to ProfileApi, marked synced, and that the next alarm for SyncReceiver is armed about an hour
 * ahead. A round with no profile must still end, arm the alarm and clear the sync status. A
 * separate test runs GarmedDataService against an insurance answer whose insert fails and checks
 * that the logged-in membership survives.
 */
package com.belvara.medcare.insurance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;

import com.belvara.backend.InsuranceApi;
import com.belvara.backend.ProfileApi;
import com.belvara.medcare.activities.app.XApplication;
import com.belvara.medcare.codes.SyncUtil;
import com.belvara.medcare.components.EncryptionHelper;
import com.belvara.medcare.models.api.insurance.InsuranceDataResponse;
import com.belvara.medcare.receiver.SyncReceiver;
import com.belvara.medcare.services.GarmedDataService;
import com.belvara.medcare.services.SyncService;
import com.belvara.xoom.LicensedTest;
import com.belvara.xoom.core.DBInterface;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;
import java.util.Map;

/** The hourly alarm's sync round sends the changed profile, marks it synced and arms the next hour. */
@Config(application = XApplication.class)
public class BackgroundSyncTest extends LicensedTest
{
    @Test
    public void theAlarmsRoundUploadsChangesAndArmsTheNextHour() throws Exception
    {
        DBInterface.UserInterface db = Member.signIn(context);
        EncryptionHelper crypto = new EncryptionHelper();
        // The name is stored encrypted, and IsSync 0 marks the profile row as changed and not yet
        // sent.
        db.execute("UPDATE CustomerProfile SET Name = " + com.belvara.medcare.codes.Util.sqlEscapeString(crypto.encryptAES("Ayu Lestari"))
                + ", IsSync = 0, DateTimeUpdated = '2026-01-02 10:00:00.000'");

        // Reads off the services already started so that the next one read is the one the receiver
        // starts.
        while (shadowOf((Application) context).getNextStartedService() != null) { } // the framework's own, started before
        new SyncReceiver().onReceive(context, new Intent());
        Intent start = shadowOf((Application) context).getNextStartedService();
        assertEquals(SyncService.class.getName(), start.getComponent().getClassName());
        long before = System.currentTimeMillis();
        // Robolectric doesn't run a started service by itself, so SyncService is created and given
        // its start command here.
        Robolectric.buildService(SyncService.class, start).create().startCommand(0, 1);

        // The round has finished its upload once the profile row turns IsSync = 1. This is polled
        // because the work runs off the test thread.
        assertEquals(Integer.valueOf(1), await(() -> db.count("SELECT COUNT(*) FROM CustomerProfile WHERE IsSync = 1") == 1 ? 1 : null));
        @SuppressWarnings("unchecked")
        Map<String, Object> profile = (Map<String, Object>) ProfileApi.UPLOADS.get(Member.ID).get(0).get("CustomerProfile");
        // The upload carries the name decrypted, as entered, together with the member's membership
        // number.
        assertEquals("Ayu Lestari", profile.get("Name"));
        assertEquals(Member.NUMBER, profile.get("MembershipNumber"));

        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(android.content.Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm next = await(alarms::peekNextScheduledAlarm);
        assertEquals(SyncReceiver.class.getName(), shadowOf(next.operation).getSavedIntent().getComponent().getClassName());
        // The next alarm falls about an hour after the round. It must come no earlier than 59
        // minutes after the start and no later than 60 minutes from now, which allows for the time
        // the round took.
        assertTrue(next.getTriggerAtMs() >= before + 59 * 60_000L && next.getTriggerAtMs() <= System.currentTimeMillis() + 60 * 60_000L);
    }

    @Test
    public void aRoundWithNoProfileEndsAndLeavesTheNextSyncFree() throws Exception
    {
        DBInterface.UserInterface db = Member.signIn(context);
        db.execute("DELETE FROM CustomerProfile"); // signed out, the hourly alarm still armed

        while (shadowOf((Application) context).getNextStartedService() != null) { }
        new SyncReceiver().onReceive(context, new Intent());
        // The service the receiver started is read and run here in one step.
        Robolectric.buildService(SyncService.class, shadowOf((Application) context).getNextStartedService()).create().startCommand(0, 1);

        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(android.content.Context.ALARM_SERVICE));
        // The round ends: the next hour armed and the status cleared, so a later start runs a round.
        assertNotNull(await(() -> alarms.peekNextScheduledAlarm() != null && SyncUtil.getSyncStatus(db) == 0 ? true : null));
    }

    @Test
    public void anInsuranceRefreshWhoseInsertFailsKeepsTheMemberships() throws Exception
    {
        DBInterface.UserInterface db = Member.signIn(context);
        // Adds a logged-in Membership row, the one that must survive the failed refresh.
        db.insert(Member.card());
        InsuranceDataResponse data = new InsuranceDataResponse();
        data.Profiles = List.of(); // nothing to insert: the insert's SQL is empty and fails
        // Makes InsuranceApi answer this member's refresh with the empty data.
        InsuranceApi.holdMember(Member.ACCOUNT, Member.NUMBER, data);

        GarmedDataService refresh = Robolectric.buildService(GarmedDataService.class).create().startCommand(0, 1).get();

        // The service stopping itself marks the end of the refresh, so the membership is checked
        // only after that.
        assertNotNull(await(() -> shadowOf(refresh).isStoppedBySelf() ? true : null));
        assertEquals(Integer.valueOf(1), db.count("SELECT COUNT(*) FROM Membership WHERE IsLogin = 1"));
    }
}
