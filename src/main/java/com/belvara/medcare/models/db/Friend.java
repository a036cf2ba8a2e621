/*
 * Plain data holder keyed by the @PK field AccountMobileFriendID. It carries names, phone, image
 * and location strings plus several int status and flag fields, and has no methods.
 */
package com.belvara.medcare.models.db;

import com.belvara.xoom.annotations.PK;

public class Friend {
    @PK
    public String AccountMobileFriendID;
    public String AccountMobileID;
    public String Name;
    public String Lat;
    public String Long;
    public String Location;
    public String PhoneNumber;
    public String ImageURL;
    public String ImageOfAccountMobileID;
    public int FriendStatusID;
    public int Status;
    public int IsLogin;
    public int IsShowLocation;
    public String FriendAccountMobileID;
    public int IsRequester;
    public String LastModified;
}
