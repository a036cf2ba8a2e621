/*
 * Plain public fields with no behaviour. AlertOption and RepeatOption are primitive ints that read
 * 0 when never set. The ids, date, time, name and location are strings that read null.
 */
package com.belvara.medcare.models.api.medicalcontrol;

import com.belvara.medcare.models.api.generic.MedcareDataResponse;

/**
 * A medical check-up reminder as the sync API sends and receives it: the check-up date (ddMMyyyy)
 * and time (HH:mm) apart, audit times as yyyy-MM-dd HH:mm:ss (the base's fields, with MembershipId and IsActive).
 */
public class SyncMedicalControl extends MedcareDataResponse {
    // MembershipId, the audit times and IsActive come from MedcareDataResponse (one JSON field each).

    public String MedicalControlId;
    public String CheckUpDate;
    public String CheckUpTime;
    public String Name;
    public String Location;
    public int AlertOption;
    public int RepeatOption;
}
