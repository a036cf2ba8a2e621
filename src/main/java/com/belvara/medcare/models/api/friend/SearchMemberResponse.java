/*
 * Holds one search hit: account id, name, image link, and the friend-link values IsRequester,
 * FriendStatusID and AccountMobileFriendID, each behind a getter and setter.
 */
package com.belvara.medcare.models.api.friend;

public class SearchMemberResponse {

    private long AccountMobileID;

    private String ImageURL;

    private String Name;

    /**
     * IsRequester and FriendStatusID are ints passed through as raw numbers, as in
     * FriendListResponse.
     */
    private int IsRequester;

    private int FriendStatusID;

    /**
     * A long that reads 0 until set, so from this class alone an unset value cannot be told apart
     * from a real 0.
     */
    private long AccountMobileFriendID;

    public long getAccountMobileID ()
    {
        return AccountMobileID;
    }

    public void setAccountMobileID (long AccountMobileID)
    {
        this.AccountMobileID = AccountMobileID;
    }

    public String getName ()
    {
        return Name;
    }

    public void setName (String Name)
    {
        this.Name = Name;
    }

    public String getImageURL ()
    {
        return ImageURL;
    }

    public void setImageURL (String ImageURL)
    {
        this.ImageURL = ImageURL;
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

    public long getAccountMobileFriendID() {
        return AccountMobileFriendID;
    }

    public void setAccountMobileFriendID(long accountMobileFriendID) {
        AccountMobileFriendID = accountMobileFriendID;
    }
}
