/*
 * Custom water reminder with a string identifier, time text and an Integer switch value.
 */
package com.belvara.medcare.models.api.water;

import com.belvara.medcare.models.api.generic.MedcareDataResponse;

public class SyncWaterCustomReminderTime extends MedcareDataResponse{

    public String ID;
    public String Time;
    public Integer Switch;
}
