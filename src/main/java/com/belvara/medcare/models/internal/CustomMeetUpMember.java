/*
 * Record for one member of a meet-up, combining profile, location, friendship and login details.
 * Both AccountMobileID and MeetUpID are marked @PK. Numbered fields such as Status1 and Status2,
 * or CreatedDate1 and CreatedDate2, keep two values of the same kind side by side.
 */
package com.belvara.medcare.models.internal;

import com.belvara.xoom.annotations.PK;

public class CustomMeetUpMember {
    public String Name;
    public String Location;
    @PK
    public String AccountMobileID;
    public String ImageURL;
    @PK
    public String MeetUpID;
    public Float Distance;
    public String Long;
    public String Lat;
    public String PhoneNumber;
    public int FriendStatusID;
    public int IsAdmin;
    public int Status1;
    public Integer Status2;
    public String CreatedDate1;
    public Integer IsLogin;
    public String LoginDate;
    public String ModifiedDate1;
    public String ModifiedDate2;
    public String CreatedDate2;
    public int IsNotify;
    public Integer IsShowLocation;
    public String AccountMobileFriendID;
    public int IsRequester;
}
