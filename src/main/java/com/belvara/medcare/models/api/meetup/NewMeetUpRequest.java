/*
 * Setters only, no getters: the caller fills the object and a field-reading serializer takes the
 * values. The ids are strings here, and any field never set stays null.
 */
package com.belvara.medcare.models.api.meetup;

/**
 * FriendAccountMobileIDs is the invited friends' ids joined with commas; ImageURL is "" without a photo.
 */
public class NewMeetUpRequest {
    private String ApplicationID;

    private String AccountMobileID;

    private String Name;

    private String ImageURL;

    private String FriendAccountMobileIDs;

    public void setApplicationID(String applicationID) {
        ApplicationID = applicationID;
    }

    public void setAccountMobileID(String accountMobileID) {
        AccountMobileID = accountMobileID;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setImageURL(String imageURL) {
        ImageURL = imageURL;
    }

    public void setFriendAccountMobileIDs(String friendAccountMobileIDs) {
        FriendAccountMobileIDs = friendAccountMobileIDs;
    }
}
