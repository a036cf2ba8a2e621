/*
 * One timeline reminder row; IsOverdue is an Integer, so it can be null.
 */
package com.belvara.medcare.models.internal;

public class TimelineReminder {
    public String ID;
    public String ReminderDetail;
    public String ReminderSub;
    public String ReminderSub1;
    public String ExpiryDate;
    public String Type;
    public Integer IsOverdue;
}
