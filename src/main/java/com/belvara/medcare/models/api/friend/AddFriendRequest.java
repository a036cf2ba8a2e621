/*
 * Holds a friend request's values privately behind getters and setters: an int Mode, an int
 * application id, and two strings, the account id and a target ID.
 */
package com.belvara.medcare.models.api.friend;

public class AddFriendRequest {
    /**
     * Mode is an int with no range check; any value passes through setMode unchanged.
     */
    private int Mode;

    private int applicationID;

    private String AccountMobileID;

    private String ID;

    public int getMode ()
    {
        return Mode;
    }

    public void setMode (int Mode)
    {
        this.Mode = Mode;
    }

    public int getApplicationID ()
    {
        return applicationID;
    }

    public void setApplicationID (int applicationID)
    {
        this.applicationID = applicationID;
    }

    public String getAccountMobileID ()
    {
        return AccountMobileID;
    }

    public void setAccountMobileID (String AccountMobileID)
    {
        this.AccountMobileID = AccountMobileID;
    }

    public String getID ()
    {
        return ID;
    }

    public void setID (String ID)
    {
        this.ID = ID;
    }
}
