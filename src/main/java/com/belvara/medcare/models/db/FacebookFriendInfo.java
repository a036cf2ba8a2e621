/*
 * Plain data holder keyed by UserID, with name, email and three picture URL strings, and no
 * behavior.
 */
package com.belvara.medcare.models.db;

import com.belvara.xoom.annotations.PK;

public class FacebookFriendInfo {
    @PK public  String UserID;
    public String Name;
    public String Email;
    public String ProfilPictureURLSmall;
    public String ProfilPictureURLMedium;
    public String ProfilPictureURLLarge;
}
