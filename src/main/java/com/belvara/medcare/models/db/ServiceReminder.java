/*
 * Row for a service reminder linked to a service and a vehicle by their IDs, with a next date, an
 * odometer limit and reminder timestamps.
 */
package com.belvara.medcare.models.db;

import com.belvara.xoom.annotations.AI;
import com.belvara.xoom.annotations.PK;

import java.util.Date;

public class ServiceReminder {

    public ServiceReminder() {
    }

    @PK
    @AI
    public int ServiceReminderID;

    public String ServiceID;

    public String VehicleID;

    public Date NextServiceDate;

    public double OdometerLimit;

    /**
     * NextReminder and LastReminder are boxed Long, so they may be null when no reminder time is
     * set, unlike the int flags below.
     */
    public Long NextReminder;

    public Long LastReminder;

    public int IsRemindLater;

    public int IsActive;

    public int IsAlarmSet;

    public ServiceReminder(int ServiceReminderID, String ServiceID, String VehicleID, Date NextServiceDate, double OdometerLimit, Long NextReminder, Long LastReminder, int IsRemindLater, int IsActive, int IsAlarmSet) {
        this.ServiceReminderID = ServiceReminderID;
        this.ServiceID = ServiceID;
        this.VehicleID = VehicleID;
        this.NextServiceDate = NextServiceDate;
        this.OdometerLimit = OdometerLimit;
        this.NextReminder = NextReminder;
        this.LastReminder = LastReminder;
        this.IsRemindLater = IsRemindLater;
        this.IsActive = IsActive;
        this.IsAlarmSet = IsAlarmSet;
    }
}
