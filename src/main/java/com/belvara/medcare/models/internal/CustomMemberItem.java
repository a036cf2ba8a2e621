/*
 * Record for one member entry with name, image, friendship status and privacy flag; every field is
 * a reference type, so any of them can be null.
 */
package com.belvara.medcare.models.internal;

public class CustomMemberItem {
    public String ID;
    public String Name;
    public String ImageURL;
    public Integer IsRequester;
    public Integer FriendStatusID;
    public String AccountMobileFriendID;
    public String LastModified;
    public String AccountMobileID;
    public Integer IsPrivacy;
}
