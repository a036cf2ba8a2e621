/*
 * Plain holder of the user's strings, including ScreenName, Email and three picture sizes; all
 * start null.
 */
package com.belvara.xoom.models;

/**
 * The signed-in Twitter user.
 */
public class SMITwitterUserInfoModel
{
    public String UserID;
    public String Name;
    public String ScreenName;
    public String Email;
    public String ProfilPictureURLSmall;
    public String ProfilPictureURLMedium;
    public String ProfilPictureURLLarge;
}
