/*
 * Filled by the caller through setters. MeetUpID, AccountMobileID and AccountMobileDeviceID are
 * write-only, while the target fields can also be read back. Unlike NewMeetUpRequest and
 * EditMeetUpRequest, the ids here are longs, so one never set holds 0 rather than null.
 */
package com.belvara.medcare.models.api.meetup;

/**
 * The meet-up's target: TargetTypeID and RefID name the place, Latitude and Longitude are strings.
 */
public class SetTripMeetUpRequest {
    private long MeetUpID;

    private long AccountMobileID;

    private int TargetTypeID;

    private long RefID;

    /**
     * The coordinates are strings: the caller formats the numbers, and nothing here checks or
     * parses the text it is given.
     */
    private String Latitude;

    private String Longitude;

    private String Location;

    /**
     * A primitive long with a setter and no getter; left unset, it holds 0.
     */
    private long AccountMobileDeviceID;

    public void setMeetUpID(long meetUpID) {
        MeetUpID = meetUpID;
    }

    public void setAccountMobileID(long accountMobileID) {
        AccountMobileID = accountMobileID;
    }

    public int getTargetTypeID() {
        return TargetTypeID;
    }

    public void setTargetTypeID(int targetTypeID) {
        TargetTypeID = targetTypeID;
    }

    public long getRefID() {
        return RefID;
    }

    public void setRefID(long refID) {
        RefID = refID;
    }

    public String getLatitude() {
        return Latitude;
    }

    public void setLatitude(String latitude) {
        Latitude = latitude;
    }

    public String getLongitude() {
        return Longitude;
    }

    public void setLongitude(String longitude) {
        Longitude = longitude;
    }

    public String getLocation() {
        return Location;
    }

    public void setLocation(String location) {
        Location = location;
    }

    public void setAccountMobileDeviceID(long accountMobileDeviceID) {
        AccountMobileDeviceID = accountMobileDeviceID;
    }
}
