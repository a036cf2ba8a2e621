/*
 * Holds one wellness entry: name, time, location, an int alert option and repeat settings as
 * strings; it extends MedcareDataResponse directly, so it has no ActivityDate.
 */
package com.belvara.medcare.models.api.dailyactivity;

import com.belvara.medcare.models.api.generic.MedcareDataResponse;

public class SyncWellness extends MedcareDataResponse {
    public String WellnessId;
    public String Name;
    public String ActivityTime;
    public int AlertOption;
    public String Location;
    public String RepeatOption;
    public String RepeatData;
}
