/*
 * Describes one friend link as private fields with getters and setters: four long account ids,
 * IsRequester and FriendStatusID as ints, image, phone, name, coordinates and location as strings,
 * and three booleans. Setters assign without checks, and until set the ints and longs read 0, the
 * booleans false and the strings null. The older accessors take parameters named like their fields
 * and use this, while the later ones take lower-case parameters.
 */
package com.belvara.medcare.models.api.friend;

public class FriendListResponse {

    private long AccountMobileFriendID;

    private long AccountMobileID;

    private long FriendAccountMobileID;

    /**
     * IsRequester is an int, not a boolean, so getIsRequester returns the raw number and callers
     * decide what each value means.
     */
    private int IsRequester;

    private int FriendStatusID;

    /**
     * Another long id, separate from the three account ids above; nothing here derives one from
     * another.
     */
    private long ImageOfAccountMobileID;

    private String ImageURL;

    private String PhoneNumber;

    private String Lat;

    /**
     * As in EventResponse, this field named Long obscures java.lang.Long in expressions inside the
     * class, so that type must be written in full here.
     */
    private String Long;

    private boolean Status;

    private String LastModified;

    private String Name;

    private boolean IsLogin;

    private String Location;

    private boolean IsShowLocation;

    public long getAccountMobileFriendID ()
    {
        return AccountMobileFriendID;
    }

    public void setAccountMobileFriendID (long AccountMobileFriendID)
    {
        this.AccountMobileFriendID = AccountMobileFriendID;
    }

    public long getAccountMobileID ()
    {
        return AccountMobileID;
    }

    public void setAccountMobileID (long AccountMobileID)
    {
        this.AccountMobileID = AccountMobileID;
    }

    public long getFriendAccountMobileID ()
    {
        return FriendAccountMobileID;
    }

    public void setFriendAccountMobileID (long FriendAccountMobileID)
    {
        this.FriendAccountMobileID = FriendAccountMobileID;
    }

    public int getIsRequester ()
    {
        return IsRequester;
    }

    public void setIsRequester (int IsRequester)
    {
        this.IsRequester = IsRequester;
    }

    public int getFriendStatusID ()
    {
        return FriendStatusID;
    }

    public void setFriendStatusID (int FriendStatusID)
    {
        this.FriendStatusID = FriendStatusID;
    }

    public long getImageOfAccountMobileID ()
    {
        return ImageOfAccountMobileID;
    }

    public void setImageOfAccountMobileID (long ImageOfAccountMobileID)
    {
        this.ImageOfAccountMobileID = ImageOfAccountMobileID;
    }

    public String getImageURL ()
    {
        return ImageURL;
    }

    public void setImageURL (String ImageURL)
    {
        this.ImageURL = ImageURL;
    }

    public String getPhoneNumber ()
    {
        return PhoneNumber;
    }

    public void setPhoneNumber (String PhoneNumber)
    {
        this.PhoneNumber = PhoneNumber;
    }

    public String getLat ()
    {
        return Lat;
    }

    public void setLat (String Lat)
    {
        this.Lat = Lat;
    }

    public String getLong ()
    {
        return Long;
    }

    public void setLong (String Long)
    {
        this.Long = Long;
    }

    public boolean isStatus ()
    {
        return Status;
    }

    public void setStatus (boolean Status)
    {
        this.Status = Status;
    }

    public String getLastModified ()
    {
        return LastModified;
    }

    public void setLastModified (String LastModified)
    {
        this.LastModified = LastModified;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    /**
     * The accessors drop the Is prefix: isLogin and setLogin read and write IsLogin, and
     * isShowLocation with setShowLocation handle IsShowLocation.
     */
    public boolean isLogin() {
        return IsLogin;
    }

    /**
     * The parameter is lower case, so the plain assignment writes the field directly without this.
     */
    public void setLogin(boolean login) {
        IsLogin = login;
    }

    public String getLocation() {
        return Location;
    }

    public void setLocation(String location) {
        Location = location;
    }

    public boolean isShowLocation() {
        return IsShowLocation;
    }

    public void setShowLocation(boolean showLocation) {
        IsShowLocation = showLocation;
    }
}
