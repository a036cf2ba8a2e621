package com.belvara.medcare.models.api.medication;

import com.belvara.medcare.models.api.generic.MedcareDataResponse;

/**
 * A medication reminder as the sync API sends and receives it: dates as ddMMyyyy, audit times as
 * yyyy-MM-dd HH:mm:ss (MembershipId, audit times and IsActive are the base's).
 */
public class SyncMedication extends MedcareDataResponse {
    public String MedicationId;
    public String ImagePath;
    public String Name;
    public String StartDate;
    public String EndDate;
    public String Time;
    public int RepeatOption;
    public String RepeatData;
}
