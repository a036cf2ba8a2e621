/*
 * Plain public fields with no behaviour. RepeatOption is a primitive int that reads 0 when never
 * set. Every other field here, RepeatData included, is a string that reads null, so no date or
 * repeat parsing happens in this class.
 */
package com.belvara.medcare.models.api.medication;

import com.belvara.medcare.models.api.generic.MedcareDataResponse;

/**
 * A medication reminder as the sync API sends and receives it: dates as ddMMyyyy, audit times as
 * yyyy-MM-dd HH:mm:ss (the base's fields, with MembershipId and IsActive).
 */
public class SyncMedication extends MedcareDataResponse {
    // MembershipId, the audit times and IsActive come from MedcareDataResponse (one JSON field each).

    public String MedicationId;
    public String ImagePath;
    public String Name;
    public String StartDate;
    public String EndDate;
    public String Time;
    public int RepeatOption;
    public String RepeatData;
}
