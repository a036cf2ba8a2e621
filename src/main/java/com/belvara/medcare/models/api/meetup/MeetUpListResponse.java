/*
 * Read-only holder: the fields are private, with getters and no setters or constructor, so
 * something that writes fields directly must fill them. Unsent numbers read 0, booleans read false
 * and strings read null.
 */
package com.belvara.medcare.models.api.meetup;

/**
 * One meet-up as the list APIs return it; ids and counts are numbers, Lat and Long are strings, and
 * the booleans read false when never set.
 */
public class MeetUpListResponse {
    private long MeetUpID;

    private String Name;

    private String MeetUpImageURL;

    private int TotalMember;

    private int TargetTypeID;

    private long RefID;

    private String RefName;

    /**
     * Lat and Long are text, so any numeric use needs a parse, which throws on null or empty
     * values.
     */
    private String Lat;

    /**
     * Inside this class a bare Long in an expression such as Long.parseLong(...) means this String
     * field, so the wrapper type must be written as java.lang.Long.
     */
    private String Long;

    private String Location;

    private String TargetImageURL;

    private boolean IsPushNotification;

    private int Radius;

    private int NotifyTypeID;

    private boolean Status;

    private String CreatedDate;

    private String ModifiedDate;

    public long getMeetUpID() {
        return MeetUpID;
    }

    public String getName() {
        return Name;
    }

    public String getMeetUpImageURL() {
        return MeetUpImageURL;
    }

    public int getTotalMember() {
        return TotalMember;
    }

    public int getTargetTypeID() {
        return TargetTypeID;
    }

    public long getRefID() {
        return RefID;
    }

    public String getRefName() {
        return RefName;
    }

    public String getLat() {
        return Lat;
    }

    public String getLong() {
        return Long;
    }

    public String getLocation() {
        return Location;
    }

    public String getTargetImageURL() {
        return TargetImageURL;
    }

    public boolean isPushNotification() {
        return IsPushNotification;
    }

    public int getRadius() {
        return Radius;
    }

    public int getNotifyTypeID() {
        return NotifyTypeID;
    }

    public boolean isStatus() {
        return Status;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public String getModifiedDate() {
        return ModifiedDate;
    }
}
