/*
 * An hour and minute pair; the no-argument constructor leaves both null.
 */
package com.belvara.medcare.models.internal;

public class ReminderTime {
    public Integer hour;
    public Integer minute;

    public ReminderTime(){

    }
    public ReminderTime(int hour, int minute){
        this.hour = hour;
        this.minute = minute;
    }
}
