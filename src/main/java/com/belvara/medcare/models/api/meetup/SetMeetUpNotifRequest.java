/*
 * Built by the caller through setters. MeetUpID can be written but not read back, while the three
 * notify settings also have getters. All four are primitives, so one never set holds 0, never
 * null.
 */
package com.belvara.medcare.models.api.meetup;

/**
 * IsPushNotification is 1 or 0; Radius in kilometres; NotifyTypeID 1 on arrival, 2 on leaving.
 */
public class SetMeetUpNotifRequest {
    private long MeetUpID;

    private int IsPushNotification;

    private int Radius;

    private int NotifyTypeID;

    public void setMeetUpID(long meetUpID) {
        MeetUpID = meetUpID;
    }

    public int getIsPushNotification() {
        return IsPushNotification;
    }

    public void setIsPushNotification(int isPushNotification) {
        IsPushNotification = isPushNotification;
    }

    public int getRadius() {
        return Radius;
    }

    public void setRadius(int radius) {
        Radius = radius;
    }

    public int getNotifyTypeID() {
        return NotifyTypeID;
    }

    public void setNotifyTypeID(int notifyTypeID) {
        NotifyTypeID = notifyTypeID;
    }
}
