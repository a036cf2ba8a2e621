/*
 * Plain record with MeetUpID and AccountMobileID as its two @PK fields, holding string coordinates
 * and dates, int flags and a float Distance.
 */
package com.belvara.medcare.models.db;

import com.belvara.xoom.annotations.PK;

public class MeetUpMemberLocation {
    @PK
    public String MeetUpID;
    @PK
    public String AccountMobileID;
    public String Lat;
    public String Long;
    public String Location;
    public String LoginDate;
    public int IsLogin;
    public int IsShowLocation;
    public int Status;
    public String ModifiedDate;
    public String CreatedDate;
    public float Distance;
}
