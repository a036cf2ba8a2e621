/*
 * Plain record keyed jointly by MeetUpID and AccountMobileID, holding a member's int flags and
 * status, contact strings, dates and friend-link fields.
 */
package com.belvara.medcare.models.db;

import com.belvara.xoom.annotations.PK;

public class MeetUpMember {
    @PK
    public String MeetUpID;
    @PK
    public String AccountMobileID;
    public int IsAdmin;
    public int IsNotify;
    public int Status;
    public String Name;
    public String PhoneNumber;
    public String ImageURL;
    public String CreatedDate;
    public String ModifiedDate;
    public int FriendStatusID;
    public int IsRequester;
    public String AccountMobileFriendID;

}
