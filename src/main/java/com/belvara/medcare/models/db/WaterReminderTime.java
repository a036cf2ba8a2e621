/*
 * Holds one water-reminder row and builds the SQL that rewrites its Time and LastUpdatedTime for
 * the row matched on Type. Values are written straight into the statement text after their single
 * quotes are doubled, and the update also clears IsSync and stamps DateTimeUpdated.
 */
package com.belvara.medcare.models.db;

import com.belvara.xoom.annotations.PK;
import com.belvara.xoom.core.ConverterInterface;

import java.util.Date;

public class WaterReminderTime  {
    @PK
    public String Type;
    public String Time;
    public String LastUpdatedTime;

    public String MembershipID;



    public int IsSync;

    public Date DateTimeCreated;

    public Date DateTimeUpdated;



    public String getQueryUpdate(ConverterInterface.UserInterface u){

            return String.format(
                    "UPDATE WaterReminderTime" +
                            " SET Time = '%s'," +
                            " LastUpdatedTime = '%s', IsSync = 0," +
                            " DateTimeUpdated = (strftime('%%Y-%%m-%%d %%H:%%M:%%f','now','localtime'))" +
                            " WHERE Type = '%s'",
                    quoteText(this.Time),
                    quoteText(this.LastUpdatedTime),
                    quoteText(this.Type)
            );
    }

    /**
     * Doubles each single quote so the value stays inside its '%s' literal, so it's becomes it''s;
     * null comes back as null, which String.format prints as the text null.
     */
    private static String quoteText(String value) {
        return value == null ? null : value.replace("'", "''");
    }


}
