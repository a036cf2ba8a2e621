package com.belvara.xoom.models;

/**
 * A notification to show: id, title, text, icon and the screen it opens.
 */
public class NotificationModel
{
    public int ID;
    public String Title;
    public String Message;
    public int Icon;
    public Class Target;
}
