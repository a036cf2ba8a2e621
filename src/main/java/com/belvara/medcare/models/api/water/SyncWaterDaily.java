/*
 * One water intake change: its own identifier, a WaterTotalDailyID string named like
 * SyncWaterTotalDaily's key, a type code, the changed amount and a timestamp string.
 */
package com.belvara.medcare.models.api.water;

import com.belvara.medcare.models.api.generic.MedcareDataResponse;

public class SyncWaterDaily extends MedcareDataResponse{

    public String WaterDailyID;
    public String WaterTotalDailyID;
    public Integer TypeOfWaterDaily;
    public Integer ChangedAmountOfWater;
    public String DatetimeWater;
}
