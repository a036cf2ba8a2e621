/*
 * Plain holder of string fields, all null until filled.
 */
package com.belvara.xoom.models;

/**
 * The signed-in Facebook user.
 */
public class SMIFacebookUserInfoModel
{
    public String UserID;
    public String Name;
    public String Email;
    public String ProfilPictureURLLarge;
}
