/*
 * Record pairing a member's location with a source location, distance and radius. Like
 * CustomMeetUpMember, it marks both AccountMobileID and MeetUpID with @PK.
 */
package com.belvara.medcare.models.internal;

import com.belvara.xoom.annotations.PK;

public class CustomMemberLocation {

    @PK
    public String AccountMobileID;
    @PK
    public String MeetUpID;
    public String Location;
    public String Long;
    public String Lat;

    public String RefID;
    public String RefName;
    public String Name;

    public float Distance;
    public Integer IsNotified;

    public int NotifyTypeIDSource;
    public int TargetTypeID;

    public int Radius;

    public String LatSource;
    public String LongSource;
    public String LocationSource;

    public String CreatedDate;


    public String ModifiedDate;

    public Integer NotifyTypeIDX;

    public int IsAdmin;


    /**
     * Explicit no-argument constructor that sets nothing, leaving every field at its default.
     */
    public CustomMemberLocation(){

    }
}
