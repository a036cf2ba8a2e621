/*
 * Daily water totals: target, level and remaining amount as Integers, plus the date and the
 * creation and update timestamps as strings. It extends no base type.
 */
package com.belvara.medcare.models.api.water;

public class SyncWaterTotalDaily{

    public String WaterTotalDailyID;
    public Integer DailyTarget;
    public Integer WaterLevel;
    public Integer WaterRemaining;
    public String DateWater;

    public String DateTimeCreated;
    public String DateTimeUpdated;
}
