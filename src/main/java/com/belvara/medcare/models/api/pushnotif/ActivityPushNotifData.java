/*
 * Activity push payload with an identifier, a category and two message text variants, all stored
 * as strings.
 */
package com.belvara.medcare.models.api.pushnotif;

public class ActivityPushNotifData {
    public String ID;
    public String CategoryID;
    public String MessageIn;
    public String MessageEn;
}
