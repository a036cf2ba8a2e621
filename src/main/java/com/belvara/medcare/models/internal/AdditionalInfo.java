/*
 * Public fields that also have setters, so the object can be filled either way. All three fields
 * are strings, so a numeric id has to be turned into text before it goes into Value.
 */
package com.belvara.medcare.models.internal;

/**
 * Sent with an uploaded file as serialized JSON. It ties the file to the row it belongs to: Type
 * names the table, Key its id column and Value the id, for example MeetUp / MeetUpID / the new
 * meet-up's id.
 */
public class AdditionalInfo {

    public String Type;
    public void setType(String value) { this.Type = value; }

    public String Key;
    public void setKey(String value) { this.Key = value; }

    public String Value;
    public void setValue(String value) { this.Value = value; }

}
