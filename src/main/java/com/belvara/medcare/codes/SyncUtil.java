/*
 * Holds no state of its own. The shared state is one Parameter row whose Value is a decimal string
 * of bit flags, read by getSyncStatus and rewritten by saveSyncStatus. Each request method reads
 * the current flags, ORs in its own, saves the row and only then starts the service by class name.
 * That order lets the service see the new flags when the start request arrives. No method here
 * clears a flag; that is left to the service.
 */
package com.belvara.medcare.codes;

import android.content.Context;
import android.content.Intent;

import com.belvara.medcare.models.db.Parameter;
import com.belvara.xoom.core.DBInterface;
import com.belvara.xoom.core.UtilityInterface;

/**
 * Starts the background sync (services.SyncService) and reads and sets the status bits it keeps in
 * the Parameter table under BackgroundSyncStatus: STARTED 128 and WORKING 128|64 while a round
 * runs, FORCE_SYNC_ONCE 8 (run a round even if one started) and SHOULD_STOP 16 (end after it).
 * The service decides from these bits whether a start request runs a round.
 */
public class SyncUtil {
    /**
     * The ParameterType key under which the flags are stored and read back.
     */
    private static final String SYNC_STATUS = "BackgroundSyncStatus";
    /** SyncService's class, by name: the manifest's service. */
    private static final String SYNC_SERVICE = "com.belvara.medcare.services.SyncService";

    private static final int NOT_STARTED = 0;
    private static final int FORCE_SYNC_ONCE = 8;
    private static final int SHOULD_STOP = 16;

    /**
     * The status bits last saved by the sync; NOT_STARTED (0) when none are saved.
     */
    public static int getSyncStatus(DBInterface.UserInterface db) {
        try {
            // A missing row, a null value and text that is not an integer all read as NOT_STARTED
            // (0).
            String value = db.getOneValue("SELECT Value FROM Parameter WHERE ParameterType = '" + SYNC_STATUS + "'", String.class, 0);
            return value == null ? NOT_STARTED : Integer.parseInt(value.trim());
        } catch (Exception e) {
            return NOT_STARTED;
        }
    }

    /**
     * Starts the hourly sync for the signed-in user; a request while a round has started already is
     * dropped by the service. Nothing happens while nobody is signed in (no CustomerProfile row),
     * as a round needs the profile.
     */
    public static void startSyncService(Context context, DBInterface.UserInterface db, UtilityInterface.UserInterface util) {
        // With no profile row the method returns before touching the flags or the service.
        if (db.count("SELECT COUNT(*) FROM CustomerProfile") == 0)
            return;
        // Adds no flag, so the service's own status decides whether this request starts a round.
        context.startService(syncIntent(context));
    }

    /**
     * Runs one full sync round now (profile, settings, images and the local changes), even while
     * the hourly sync has started; one asked for during a running round follows it.
     */
    public static void forceSyncOnce(DBInterface.UserInterface db, UtilityInterface.UserInterface util, Context context) {
        // OR keeps every bit already set. Example: WORKING 192 becomes 200, so the forced round
        // queues behind the running one.
        saveSyncStatus(db, getSyncStatus(db) | FORCE_SYNC_ONCE);
        context.startService(syncIntent(context));
    }

    /**
     * Sends the local changes before the user signs out, then stops the sync. The service reports
     * the outcome with the broadcast com.belvara.medcare.SYNC_ON_LOGOUT (extra result_code).
     */
    public static void startSyncBeforeLogout(DBInterface.UserInterface db, UtilityInterface.UserInterface util, Context context) {
        // Example: from 0 this saves 8 | 16 = 24. The extra added below tells the service to
        // report through the logout broadcast.
        saveSyncStatus(db, getSyncStatus(db) | FORCE_SYNC_ONCE | SHOULD_STOP);
        Intent intent = syncIntent(context);
        intent.putExtra("sync_logout_status_extra", true);
        context.startService(intent);
    }

    /**
     * The row holds just the type and the decimal text. INSERT OR REPLACE writes the whole row, so
     * the previous flags are replaced, not merged.
     */
    private static void saveSyncStatus(DBInterface.UserInterface db, int status) {
        Parameter parameter = new Parameter();
        parameter.ParameterType = SYNC_STATUS;
        parameter.Value = String.valueOf(status);
        db.execute(parameter.getQueryInsertOrReplace());
    }

    private static Intent syncIntent(Context context) {
        // The service is addressed by the literal class name in this app's package. A name with no
        // matching service makes startService start nothing.
        return new Intent().setClassName(context, SYNC_SERVICE);
    }
}
