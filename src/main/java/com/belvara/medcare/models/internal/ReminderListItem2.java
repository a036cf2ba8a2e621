/*
 * Bean for one reminder list entry: type, ID, title, description, two sub-lines and a long
 * ReminderDate. Every field is private and reached only through its getter and setter. Each of
 * these is a plain read or write with no checks, so null strings pass through unchanged and
 * ReminderDate stays 0 until it is set.
 */
package com.belvara.medcare.models.internal;

public class ReminderListItem2 {
    private String Type;
    public String getType()
    {
        return this.Type;
    }
    public void setType(String value)
    {
        this.Type = value;
    }
    private String ID;
    public String getID()
    {
        return this.ID;
    }
    public void setID(String value)
    {
        this.ID = value;
    }
    private long ReminderDate;
    public long getReminderDate()
    {
        return this.ReminderDate;
    }
    public void setReminderDate(long value)
    {
        this.ReminderDate = value;
    }
    private String Title;
    public String getTitle()
    {
        return this.Title;
    }
    public void setTitle(String value)
    {
        this.Title = value;
    }
    private String Desc;
    public String getDesc()
    {
        return this.Desc;
    }
    public void setDesc(String value)
    {
        this.Desc = value;
    }
    private String Sub1;
    public String getSub1()
    {
        return this.Sub1;
    }
    public void setSub1(String value)
    {
        this.Sub1 = value;
    }
    private String Sub2;
    public String getSub2()
    {
        return this.Sub2;
    }
    public void setSub2(String value)
    {
        this.Sub2 = value;
    }
}
