/*
 * Holds one account's location state: a long id, Lat and Long as text, a place name, a
 * modification date string, and the IsLogin and IsShowLocation flags, each behind a getter and
 * setter.
 */
package com.belvara.medcare.models.api.friend;

public class FriendLocationResponse {
    private long AccountMobileID;

    private String Lat;

    private String ModifiedDate;

    private String Long;

    private boolean IsShowLocation;

    private boolean IsLogin;

    private String Location;

    public long getAccountMobileID() {
        return AccountMobileID;
    }

    public void setAccountMobileID(long accountMobileID) {
        AccountMobileID = accountMobileID;
    }

    /**
     * isLogin and setLogin map to the IsLogin field, which reads false until set.
     */
    public boolean isLogin() {
        return IsLogin;
    }

    public void setLogin(boolean login) {
        IsLogin = login;
    }

    public String getLat() {
        return Lat;
    }

    public void setLat(String lat) {
        Lat = lat;
    }

    public String getLong() {
        return Long;
    }

    /**
     * The parameter is named aLong because a parameter named Long would hide the field, turning
     * the assignment into a self-assignment that never sets it.
     */
    public void setLong(String aLong) {
        Long = aLong;
    }

    public String getLocation() {
        return Location;
    }

    public void setLocation(String location) {
        Location = location;
    }

    public String getModifiedDate() {
        return ModifiedDate;
    }

    public void setModifiedDate(String modifiedDate) {
        ModifiedDate = modifiedDate;
    }

    /**
     * isShowLocation and setShowLocation map to IsShowLocation, which likewise reads false until
     * set.
     */
    public boolean isShowLocation() {
        return IsShowLocation;
    }

    public void setShowLocation(boolean showLocation) {
        IsShowLocation = showLocation;
    }
}
