/*
 * Pairs a long event id with an int IsRemind value for syncing a reminder.
 */
package com.belvara.medcare.models.api.event;

public class SyncEventReminder {
    public long EventID;
    public int IsRemind;
}
