/*
 * Plain data holder whose three @PK fields, ActivityDate, MembershipID and FriendActivityTypeID,
 * together form its key. It has no methods.
 */
package com.belvara.medcare.models.db;

import com.belvara.xoom.annotations.PK;

import java.util.Date;

public class FriendsActivity {
    @PK
    public Date ActivityDate;
    public String ActivityType;
    public String Value;
    @PK
    public String MembershipID;
    @PK
    public Integer FriendActivityTypeID;
public String ModifiedDate;
public String LastModified;

}
