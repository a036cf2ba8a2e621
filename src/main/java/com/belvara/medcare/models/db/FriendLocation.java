/*
 * Plain record keyed by AccountMobileID, holding coordinates and location as strings plus two int
 * flags.
 */
package com.belvara.medcare.models.db;

import com.belvara.xoom.annotations.PK;

public class FriendLocation {
    @PK
    public String AccountMobileID;
    public String Lat;
    public String Long;
    public String Location;
    public int IsLogin;
    public int IsShowLocation;
    public String ModifiedDate;
}
