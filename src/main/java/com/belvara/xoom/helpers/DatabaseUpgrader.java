/*
 * Applies one-time schema changes to a database reached through DBInterface.UserInterface, with
 * one nested class per upgrade. Each Upgrade call runs its doUpgrade only while its static flag is
 * still false, and records success in that flag. If the upgrade fails, it asks the database to
 * replace itself with its original asset. Because the flag stays false after a failure, the next
 * Upgrade call tries the upgrade again.
 */
package com.belvara.xoom.helpers;

import com.belvara.xoom.core.DBInterface;
import com.belvara.xoom.models.db.TableInfo;

public class DatabaseUpgrader {

    public static class XLog {
        /**
         * Static, so every caller in the process shares it; once the upgrade succeeds, later
         * Upgrade calls return at once.
         */
        private static boolean isUpgraded = false;

        public static void Upgrade(DBInterface.UserInterface db) {
            if (isUpgraded)
                return;

            // doUpgrade turns any exception into false, and a failure in replaceWithOriginalAsset
            // is caught below, so Upgrade does not pass exceptions on.
            isUpgraded = doUpgrade(db);

            if (!isUpgraded) {
                try {
                    db.replaceWithOriginalAsset();
                } catch (Exception fe) {
                    String msg = fe.getMessage();
                }
            }
        }

        private static boolean doUpgrade(DBInterface.UserInterface db) {
            try {
                createXULogTable(db);
                return true;
            } catch (Exception ex) {
                String msg = ex.getMessage();
                return false;
            }
        }

        private static void createXULogTable(DBInterface.UserInterface db) throws Exception {
            // Acts only when getTableInfo returns no columns for XULog. An existing table is left
            // as it is, whatever columns it has.
            if (db.getTableInfo("XULog").size() == 0) {
                try {
                    // The DROP is tried first and any failure is ignored, so the CREATE below
                    // still runs.
                    db.execute("DROP TABLE XULog");
                } catch (Exception ex) {
                    String msg = ex.getMessage();
                }

                // Column names match the public fields of the XULog model, with logID as the
                // primary key.
                db.execute("CREATE TABLE XULog (" +
                        "logID VARCHAR(40) NOT NULL," +
                        "logDate BIGINT NOT NULL," +
                        "appPackage VARCHAR(100) NOT NULL," +
                        "apppVersion VARCHAR(20) NOT NULL," +
                        "osName VARCHAR(20) NOT NULL," +
                        "osVersion VARCHAR(20) NOT NULL," +
                        "phoneBrand VARCHAR(50) NOT NULL," +
                        "phoneModel VARCHAR(50) NOT NULL," +
                        "logClass VARCHAR(200) NOT NULL," +
                        "logStackTrace VARCHAR NOT NULL," +
                        "pushToken VARCHAR(500) NOT NULL," +
                        "PRIMARY KEY (logID))");
            }
        }

    }

    public static class XOOM {
        private static boolean isUpgraded = false;

        public static void Upgrade(DBInterface.UserInterface db) {
            if (isUpgraded) {
                return;
            }

            // Uses the same pattern as XLog.Upgrade, but with its own flag, so the two upgrades
            // succeed or retry independently.
            isUpgraded = doUpgrade(db);


            if (!isUpgraded) {
                try {
                    db.replaceWithOriginalAsset();
                } catch (Exception fe) {
                }
            }
        }

        private static boolean doUpgrade(DBInterface.UserInterface db) {
            try {
                upgradeFileUploadQueueHeader(db);
                return true;
            } catch (Exception ex) {
                String msg = ex.getMessage();
                return false;
            }
        }

        private static void upgradeFileUploadQueueHeader(DBInterface.UserInterface db) throws Exception {
            // Returns early if a FilePath column already exists, so the ALTER runs only once and
            // repeated calls change nothing.
            for (TableInfo i : db.getTableInfo("FileUploadQueueHeader")) {
                if (i.name.equals("FilePath")) {
                    return;
                }
            }

            // The column has no default, so rows already in the table get a null FilePath.
            db.execute("ALTER TABLE FileUploadQueueHeader ADD COLUMN FilePath VARCHAR(300)");
        }
    }
}
