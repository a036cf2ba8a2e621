/*
 * Setters only, no getters, so the caller fills the object and only something that reads fields
 * directly sees the values. Any field never set stays null. MeetUpID is a string here, unlike the
 * long ids in the responses.
 */
package com.belvara.medcare.models.api.meetup;

/**
 * ImageURL is "" when the photo is kept.
 */
public class EditMeetUpRequest {
    private String ApplicationID;

    private String AccountMobileID;

    private String MeetUpID;

    private String Name;

    private String ImageURL;

    public void setApplicationID(String applicationID) {
        ApplicationID = applicationID;
    }

    public void setAccountMobileID(String accountMobileID) {
        AccountMobileID = accountMobileID;
    }

    public void setMeetUpID(String meetUpID) {
        MeetUpID = meetUpID;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setImageURL(String imageURL) {
        ImageURL = imageURL;
    }
}
