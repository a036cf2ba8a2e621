/*
 * Holds one daily water total and turns it into an INSERT OR REPLACE statement, with its values
 * written straight into the SQL text.
 */
package com.belvara.medcare.models.db;

import com.belvara.xoom.annotations.PK;
import com.belvara.xoom.core.ConverterInterface;

import java.util.Date;

public class WaterTotalDaily {
    @PK
    public String WaterTotalDailyID;
    public String MembershipID;
    public String DateWater;
    public Integer DailyTarget;
    public Integer WaterRemaining;
    public Integer WaterLevel;



    public int IsSync;

    public Date DateTimeCreated;

    public Date DateTimeUpdated;


    public String getQueryInsertOrReplace(ConverterInterface.UserInterface u){

            // Text values are quote-doubled and wrapped in quotes, but the three Integer counts go
            // in bare, so a null count becomes the SQL keyword null. When a conflicting row is
            // replaced, columns left out of the list, such as IsSync, take their table defaults.
            return String.format(
                    "INSERT OR REPLACE INTO WaterTotalDaily" +
                            " (WaterTotalDailyID, MembershipID, DateWater, DailyTarget, WaterRemaining, WaterLevel)" +
                            " values('%s','%s','%s',%s,%s,%s)",
                    quoteText(this.WaterTotalDailyID),
                    quoteText(this.MembershipID),
                    quoteText(this.DateWater),
                    this.DailyTarget,
                    this.WaterRemaining,
                    this.WaterLevel
                    );

    }

    private static String quoteText(String value) {
        return value == null ? null : value.replace("'", "''");
    }


}
