/*
 * Plain holder like the Facebook friend model, plus ScreenName; every field is a string starting
 * null.
 */
package com.belvara.xoom.models;

/**
 * A Twitter friend of the signed-in user.
 */
public class SMITwitterFriendInfoModel
{
    public String UserID;
    public String Name;
    public String ScreenName;
    public String ProfilPictureURLSmall;
    public String ProfilPictureURLMedium;
    public String ProfilPictureURLLarge;
}
