/*
 * Step count for a date and device, keyed only by WellnessProfileID, so each profile holds at most
 * one row.
 */
package com.belvara.medcare.models.db;

import com.belvara.xoom.annotations.PK;

public class StepCounter {
    @PK
    public String WellnessProfileID;
    public String DeviceID;
    public String Date;
    public Integer StepCount;
}
