/*
 * Plain record keyed by MedicalControlId, holding a name, location, Date check-up time, int option
 * and flag fields, and three timestamps.
 */
package com.belvara.medcare.models.db;

import com.belvara.xoom.annotations.PK;

import java.util.Date;

public class MedicalControl {
    @PK
    public String MedicalControlId;
    public String MembershipId;
    public String Name;
    public String Location;
    public Date CheckUpTime;
    public int RepeatOption;
    public int AlertOption;
    public int IsActive;
    public int IsSync;
    public Date DateTimeCreated;
    public Date DateTimeUpdated;
    public Date LastModified;
}
