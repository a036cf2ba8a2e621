/*
 * Getter-only holder filled from outside. IsLogin, IsShowLocation and Status read false when not
 * sent, so an absent flag and a false flag look the same. Strings read null and ids read 0.
 */
package com.belvara.medcare.models.api.meetup;

/**
 * Last known location of one meet-up member; Lat and Long are strings.
 */
public class MeetUpMemberLocationResponse {
    private long MeetUpID;

    private long AccountMobileID;

    private boolean IsLogin;

    private String LoginDate;

    private boolean IsShowLocation;

    private String Lat;

    /**
     * This field obscures java.lang.Long in expressions inside this class, so the wrapper type has
     * to be written out in full here.
     */
    private String Long;

    private String Location;

    private boolean Status;

    private String CreatedDate;

    private String ModifiedDate;

    public long getMeetUpID() {
        return MeetUpID;
    }

    public long getAccountMobileID() {
        return AccountMobileID;
    }

    public boolean isLogin() {
        return IsLogin;
    }

    public String getLoginDate() {
        return LoginDate;
    }

    public boolean isShowLocation() {
        return IsShowLocation;
    }

    public String getLat() {
        return Lat;
    }

    public String getLong() {
        return Long;
    }

    public String getLocation() {
        return Location;
    }

    public boolean isStatus() {
        return Status;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public String getModifiedDate() {
        return ModifiedDate;
    }
}
