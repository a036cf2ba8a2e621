/*
 * Tests SyncUtil on a small separate database, sync.db, holding just the Parameter and
 * CustomerProfile tables it reads. The status is a number kept in the BackgroundSyncStatus
 * parameter; each test sets it up, calls one SyncUtil entry point and checks the new bits and the
 * SyncService intent queued on the application.
 */
package com.belvara.medcare.codes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.belvara.xoom.LicensedTest;
import com.belvara.xoom.ReminderScreen;
import com.belvara.xoom.api.XKey;
import com.belvara.xoom.core.DBInterface;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;

/**
 * The status bits SyncService reads: a forced round runs even while the hourly sync has started,
 * and the sync before a logout sends only the local changes and then stops.
 */
public class SyncUtilTest extends LicensedTest {

    /**
     * A first ReminderScreen is set up before the XInitialize key is read, as in SignedIn; the
     * separate file name keeps these tables apart from the database under XConfig.DBName.
     */
    private DBInterface.UserInterface db() throws Exception {
        Robolectric.buildActivity(ReminderScreen.class).setup();
        Field key = Class.forName("com.belvara.xoom.api.XInitialize").getDeclaredField("xKey");
        key.setAccessible(true);
        DBInterface.UserInterface db = DBInterface.create((XKey) key.get(null), context, "sync.db", context.getPackageName()).user;
        db.execute("CREATE TABLE Parameter (ParameterType TEXT PRIMARY KEY, Value TEXT)");
        db.execute("CREATE TABLE CustomerProfile (MembershipID TEXT)");
        return db;
    }

    private Intent nextStartedService() {
        return shadowOf((Application) context).getNextStartedService();
    }

    @Test
    public void forcedSyncKeepsTheRunningBitsAndStartsTheService() throws Exception {
        DBInterface.UserInterface db = db();
        // With no BackgroundSyncStatus row the status reads as 0.
        assertEquals(0, SyncUtil.getSyncStatus(db));
        db.execute("INSERT INTO Parameter VALUES ('BackgroundSyncStatus', '192')");

        SyncUtil.forceSyncOnce(db, null, context);

        // The forced call keeps the bits already set and adds 8: 192 | 8 is 200.
        assertEquals(192 | 8, SyncUtil.getSyncStatus(db));
        assertEquals("com.belvara.medcare.services.SyncService", nextStartedService().getComponent().getClassName());
    }

    @Test
    public void syncBeforeLogoutIsForcedAndStops() throws Exception {
        DBInterface.UserInterface db = db();

        SyncUtil.startSyncBeforeLogout(db, null, context);

        // Starting from 0, the logout sync sets 8 and 16, giving 24.
        assertEquals(8 | 16, SyncUtil.getSyncStatus(db));
        // Unlike the plain forced call, the intent for this case carries sync_logout_status_extra
        // set to true.
        assertTrue(nextStartedService().getBooleanExtra("sync_logout_status_extra", false));
    }

    @Test
    public void hourlySyncStartsOnlyForASignedInUser() throws Exception {
        DBInterface.UserInterface db = db();

        SyncUtil.startSyncService(context, db, null);
        // With CustomerProfile empty nothing is started.
        assertNull(nextStartedService());

        db.execute("INSERT INTO CustomerProfile VALUES ('M1')");
        SyncUtil.startSyncService(context, db, null);
        assertEquals("com.belvara.medcare.services.SyncService", nextStartedService().getComponent().getClassName());
        // The hourly start leaves the status at 0, unlike the two forced calls.
        assertEquals(0, SyncUtil.getSyncStatus(db));
    }
}
