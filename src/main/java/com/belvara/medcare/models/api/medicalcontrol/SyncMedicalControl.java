package com.belvara.medcare.models.api.medicalcontrol;

import com.belvara.medcare.models.api.generic.MedcareDataResponse;

/**
 * A medical check-up reminder as the sync API sends and receives it: the check-up date (ddMMyyyy)
 * and time (HH:mm) apart, audit times as yyyy-MM-dd HH:mm:ss.
 */
public class SyncMedicalControl extends MedcareDataResponse {
    public String MedicalControlId;
    public String CheckUpDate;
    public String CheckUpTime;
    public String Name;
    public String Location;
    public int AlertOption;
    public int RepeatOption;
}
