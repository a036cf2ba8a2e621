/*
 * Same fields and @PK as the FriendListItem in the dbq package: one friend's contact, status and
 * location. IsShowLocation2 and IsLogin2 are Integer and can be null where their first-set twins
 * are int.
 */
package com.belvara.medcare.models.internal;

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
