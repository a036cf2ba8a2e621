/*
 * Row for one Twitter friend keyed by UserID, with name, screen name, email and three profile
 * picture URLs.
 */
package com.belvara.medcare.models.db;

import com.belvara.xoom.annotations.PK;

public class TwitterFriendInfo {
    @PK
    public String UserID;

    public String Name;

    public String ScreenName;

    public String Email;

    public String ProfilPictureURLLarge;

    public String ProfilPictureURLMedium;

    public String ProfilPictureURLSmall;
}
