package com.belvara.xoom.models;

/**
 * The signed-in Google user.
 */
public class SMIGPlusUserInfoModel
{
    public String UserID;
    public String Name;
    public String Email;
    public String ProfilPictureURL;
}
