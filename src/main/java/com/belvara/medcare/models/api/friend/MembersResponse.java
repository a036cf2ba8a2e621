/*
 * Holds one member entry: a string ID, a long account id, name, image link, last-modified text, an
 * int IsPrivacy value and a boolean Status, each behind a getter and setter.
 */
package com.belvara.medcare.models.api.friend;

public class MembersResponse {
    /**
     * ID is a String while AccountMobileID is a long; they are separate values and nothing here
     * derives one from the other.
     */
    private String ID;
    private String LastModified;
    private long AccountMobileID;
    private String Name;
    private String ImageURL;
    /**
     * IsPrivacy is an int, so getIsPrivacy hands back the raw number rather than true or false; it
     * reads 0 until set.
     */
    private int IsPrivacy;
    private boolean Status;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getLastModified() {
        return LastModified;
    }

    public void setLastModified(String lastModified) {
        LastModified = lastModified;
    }

    public long getAccountMobileID() {
        return AccountMobileID;
    }

    public void setAccountMobileID(long accountMobileID) {
        AccountMobileID = accountMobileID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getImageURL() {
        return ImageURL;
    }

    public void setImageURL(String imageURL) {
        ImageURL = imageURL;
    }

    public int getIsPrivacy() {
        return IsPrivacy;
    }

    public void setIsPrivacy(int isPrivacy) {
        IsPrivacy = isPrivacy;
    }

    public boolean isStatus() {
        return Status;
    }

    public void setStatus(boolean status) {
        Status = status;
    }
}
