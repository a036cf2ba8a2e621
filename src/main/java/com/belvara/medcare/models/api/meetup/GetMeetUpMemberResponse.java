/*
 * Read-only holder: every field is private, with a getter and no setter or constructor, so only a
 * reader that writes fields directly can fill it. Numbers that are not sent read 0 and strings
 * read null. Booleans that are not sent read false, so a missing IsAdmin cannot be told apart from
 * a false one.
 */
package com.belvara.medcare.models.api.meetup;

/**
 * One member of a meet-up with the friendship state seen by the current account.
 */
public class GetMeetUpMemberResponse {
    private long MeetUpID;

    private long AccountMobileID;

    private String Name;

    private String PhoneNumber;

    private String ImageURL;

    private int FriendStatusID;

    /**
     * IsRequester is kept as an int, unlike the boolean flags below, and its getter returns the
     * raw number.
     */
    private int IsRequester;

    private long AccountMobileFriendID;

    private boolean IsAdmin;

    private boolean IsNotify;

    private boolean Status;

    private String CreatedDate;

    private String ModifiedDate;

    public long getMeetUpID() {
        return MeetUpID;
    }

    public long getAccountMobileID() {
        return AccountMobileID;
    }

    public String getName() {
        return Name;
    }

    public String getPhoneNumber() {
        return PhoneNumber;
    }

    public String getImageURL() {
        return ImageURL;
    }

    public int getFriendStatusID() {
        return FriendStatusID;
    }

    public int getIsRequester() {
        return IsRequester;
    }

    public long getAccountMobileFriendID() {
        return AccountMobileFriendID;
    }

    public boolean isAdmin() {
        return IsAdmin;
    }

    public boolean isNotify() {
        return IsNotify;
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
