/*
 * Message push payload with an identifier, a category and the message text, all stored as strings.
 */
package com.belvara.medcare.models.api.pushnotif;

public class MessagePushNotifData {
    public String MSGID;
    public String Category;
    public String MSG;
}
