/*
 * Records one change in water intake linked to a daily total, with a builder for its INSERT OR
 * REPLACE statement.
 */
package com.belvara.medcare.models.db;

import com.belvara.xoom.annotations.PK;
import com.belvara.xoom.core.ConverterInterface;

import java.util.Date;

public class WaterDaily {
    @PK
    public String WaterDailyID;

    public String WaterTotalDailyID;

    public String MembershipID;

    public String DatetimeWater;

    public Integer TypeOfWaterDaily;

    public Integer ChangedAmountOfWater;

    public Date DateTimeCreated;

    public Date DateTimeUpdated;

    public int IsSync;

    public Integer IsActive;

    /**
     * The three text values are quoted after their single quotes are doubled, while
     * ChangedAmountOfWater and TypeOfWaterDaily are formatted as bare numbers. MembershipID,
     * IsActive, IsSync and the timestamps are not written, so a replaced row gets their column
     * defaults.
     */
    public String getQueryInsertOrReplace(ConverterInterface.UserInterface userInterface){
        return String.format("INSERT OR REPLACE INTO WaterDaily (WaterDailyID, WaterTotalDailyID, DatetimeWater, ChangedAmountOfWater, TypeOfWaterDaily) values('%s','%s','%s',%s,%s)",
                WaterDailyID == null ? null : WaterDailyID.replace("'", "''"),
                WaterTotalDailyID == null ? null : WaterTotalDailyID.replace("'", "''"),
                DatetimeWater == null ? null : DatetimeWater.replace("'", "''"),
                ChangedAmountOfWater, TypeOfWaterDaily);
    }
}
