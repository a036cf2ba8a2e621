/*
 * Record for one friend, marked @PK on ImageOfAccountMobileID. A second set of location and login
 * fields is suffixed 2, and there the int flags default to 0 while their Integer twins may stay
 * null.
 */
package com.belvara.medcare.models.dbq;

import com.belvara.xoom.annotations.PK;

public class FriendListItem {
    @PK
    public String ImageOfAccountMobileID;
    public String Name;
    public String PhoneNumber;
    public String ImageURL;
    public int FriendStatusID;
    public int IsRequester;
    public String Location;
    public String Long;
    public String Lat;
    public String ModifiedDate;
    public String LastModified;
    public int IsLogin;

    public int IsShowLocation;
    public Integer IsShowLocation2;
    public Integer IsLogin2;
    public String Location2;
    public String Long2;
    public String Lat2;
}
