/*
 * Plain holder for one notification; Icon is an int defaulting to 0, while ID, Data,
 * ActivityAction and ExecuteDate are references that start null.
 */
package com.belvara.xoom.models;

import com.belvara.xoom.crosscontrol.XCCDate;

/**
 * A notification to show: its id, title, text and icon, the screen a tap opens (ActivityAction)
 * with Data handed to it, and when to show it (ExecuteDate; null for now).
 */
public class NotificationModel
{
    public Integer ID;
    public String Title;
    public String Message;
    public int Icon;
    public Object Data;
    public Class ActivityAction;
    public XCCDate ExecuteDate;
}
