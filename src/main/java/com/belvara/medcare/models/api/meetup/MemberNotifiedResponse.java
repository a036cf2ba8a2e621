/*
 * Getter-only holder carrying two coordinate pairs as text. Comparing the member with the target
 * therefore needs four parses, each of which throws on null or empty text. Radius and NotifyTypeID
 * are ints that read 0 when not sent.
 */
package com.belvara.medcare.models.api.meetup;

/**
 * A member's position against a meet-up's target: MU_Lat/MU_Long is the target, Lat/Long the member,
 * Radius in kilometres, NotifyTypeID 1 on arrival and 2 on leaving.
 */
public class MemberNotifiedResponse {
    private long MeetUpID;

    private long AccountMobileID;

    private String Name;

    private int NotifyTypeID;

    private int Radius;

    private String MU_Lat;

    private String MU_Long;

    private String Lat;

    /**
     * Within this class the name Long refers to this field in expressions, so the wrapper type has
     * to be written as java.lang.Long.
     */
    private String Long;

    private String ModifiedDate;

    public long getMeetUpID() {
        return MeetUpID;
    }

    public long getAccountMobileID() {
        return AccountMobileID;
    }

    public String getName() {
        return Name;
    }

    public int getNotifyTypeID() {
        return NotifyTypeID;
    }

    public int getRadius() {
        return Radius;
    }

    public String getMU_Lat() {
        return MU_Lat;
    }

    public String getMU_Long() {
        return MU_Long;
    }

    public String getLat() {
        return Lat;
    }

    public String getLong() {
        return Long;
    }

    public String getModifiedDate() {
        return ModifiedDate;
    }
}
