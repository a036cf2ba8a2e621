/*
 * Plain holder of a friend's id, name and three picture addresses by size; every field starts
 * null.
 */
package com.belvara.xoom.models;

/**
 * A Facebook friend of the signed-in user.
 */
public class SMIFacebookFriendInfoModel
{
    public String UserID;
    public String Name;
    public String ProfilPictureURLSmall;
    public String ProfilPictureURLMedium;
    public String ProfilPictureURLLarge;
}
