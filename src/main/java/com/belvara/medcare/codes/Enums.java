/*
 * Groups the enums for timeline entries, reminders, sync targets, column data types, sign-in
 * account types and broadcast actions.
 */
package com.belvara.medcare.codes;

/**
 * Class Untuk store Enum
 */

public class Enums {
    /**
     * Compared by name, case-insensitively, against the timeline item type strings, so renaming a
     * constant changes which items match.
     */
    public enum TimelineType {
        REMINDER,
        ACTIVITY,
    }
    public enum TimelineActivityType {
        FIRSTINSTALL,
        WATER,
        WEIGHT,
        CLAIM,
        EVENT,
        ADDEDFRIEND,
        BEFRIEND,
        MEETUP,
        ECONSUL
    }

    public enum ReminderType {
        WELLNESS,
        MEDICAL_CONTROL,
        MEDICATION,
        EVENT,
    }


    public enum SyncEntity {
        ALL,
        INITIAL_PROFILE,
        Knowledge,

    }

    public enum DataType {
        TEXT,
        NUMERIC,
        INTEGER,
        REAL,
        BLOB,
        DATETIME
    }
    /**
     * Each account type carries an explicit number starting at 1, separate from its ordinal. EMAIL
     * is 1, while its ordinal is 0.
     */
    public enum AccountType {
        EMAIL(1),
        FACEBOOK(2),
        TWITTER(3),
        GMAIL(4);

        private int numVal;

        AccountType(int numVal) {
            this.numVal = numVal;
        }

        public int getNumVal() {
            return numVal;
        }

    }

    public enum BroadcastAction{
        UPDATE_PROFILE_DATA
    }

}
