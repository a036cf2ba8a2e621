/*
 * Plain record keyed by MedicationId, with a name, image, start and end Dates, time and repeat
 * data as strings, a repeat type and int flags.
 */
package com.belvara.medcare.models.db;

import com.belvara.xoom.annotations.PK;

import java.util.Date;

public class Medication {
    @PK
    public String MedicationId;
    public String MembershipId;
    public String Name;
    public String Image;
    public Date StartDate;
    public Date EndDate;
    public String Time;
    public String RepeatData;
    public int RepeatType;
    public int IsActive;
    public int IsSync;
    public Date DateTimeCreated;
    public Date DateTimeUpdated;
    public int IsTemp;
}
