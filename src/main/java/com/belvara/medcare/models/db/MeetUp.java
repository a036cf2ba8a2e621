/*
 * Plain record keyed by MeetUpID. Coordinates, dates and TotalMember are kept as strings, while
 * radius, type ids, status and the push flag are ints.
 */
package com.belvara.medcare.models.db;

import com.belvara.xoom.annotations.PK;

public class MeetUp {
    @PK
    public String MeetUpID;
    public String Name ;
    public String Location;
    public String Lat ;
    public String Long;
    public int Radius;
    public int TargetTypeID ;
    public String RefID;
    public String RefName;
    public String TargetImageURL;
    public int NotifyTypeID ;
    public int IsPushNotification;
    public String MeetUpImageURL ;
    public int Status ;
    public String CreatedDate;
    public String ModifiedDate ;
    public String TotalMember;
}
