/*
 * Water reminder entry with last-updated, type and time values, all stored as unparsed strings.
 */
package com.belvara.medcare.models.api.water;

import com.belvara.medcare.models.api.generic.MedcareDataResponse;

public class SyncWaterReminderTime extends MedcareDataResponse{

    public String LastUpdatedTime;
    public String Type;
    public String Time;
}
