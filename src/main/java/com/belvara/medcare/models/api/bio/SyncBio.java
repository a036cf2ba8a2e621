/*
 * Bio values as public fields, with Height and Weight as strings and Gender and ActivityType as
 * Integers.
 */
package com.belvara.medcare.models.api.bio;

public class SyncBio {
    public Integer ActivityType;
    public Integer Gender;
    public String Height;
    public String Weight;
    public String DateTimeCreated;
    public String DateTimeUpdated;
}
