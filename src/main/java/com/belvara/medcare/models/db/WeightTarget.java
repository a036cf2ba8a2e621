/*
 * Holds one weight goal row and renders the SQL that inserts it, deletes it or changes part of it,
 * keyed on WeightTargetID. Insert, delete and the target-weight update pass text through the local
 * quoteText and wrap it in quotes themselves. The current-weight and image updates instead hand
 * values to DBUtil.parseString and place its result unquoted. Each of the three updates resets
 * IsSync to 0 and stamps DateTimeUpdated from the database clock.
 */
package com.belvara.medcare.models.db;

import com.belvara.medcare.codes.DBUtil;
import com.belvara.xoom.annotations.PK;
import com.belvara.xoom.core.ConverterInterface;

import java.util.Date;

public class WeightTarget {
    @PK
    public String WeightTargetID;

    public String MembershipID;

    public Double WeightCurrent;

    public Double WeightTarget;

    public String DateWeight;

    public String LastUpdatedTime;

    public Integer IsActive;

    public Integer IsTemp;

    public String ImageWeight1;

    public String ImageWeight2;

    public String ImageWeight3;



    public int IsSync;

    public Date DateTimeCreated;

    public Date DateTimeUpdated;




    public String getQueryInsertOrReplace(ConverterInterface.UserInterface u){

            // WeightCurrent and WeightTarget are Doubles written bare, so 72.5 appears as 72.5 and
            // null as the SQL keyword null. DateWeight and LastUpdatedTime are quoted like the
            // IDs.
            return String.format(
                    "INSERT OR REPLACE INTO WeightTarget" +
                            " (WeightTargetID, MembershipID, WeightCurrent, WeightTarget, DateWeight, LastUpdatedTime)" +
                            " values('%s', '%s', %s, %s, '%s', '%s')",
                    quoteText(this.WeightTargetID),
                    quoteText(this.MembershipID),
                    this.WeightCurrent,
                    this.WeightTarget,
                    quoteText(this.DateWeight),
                    quoteText(this.LastUpdatedTime));

    }

    public String getQueryDelete(ConverterInterface.UserInterface u){
            return String.format(
                    "DELETE FROM WeightTarget" +
                            " WHERE WeightTargetID = '%s'",
                    quoteText(this.WeightTargetID)
            );
    }

    public String getQueryUpdateWeight(ConverterInterface.UserInterface u){

            // Each %% becomes % after formatting, so SQLite receives strftime('%Y-%m-%d
            // %H:%M:%f','now','localtime'), a local timestamp with milliseconds. Only the target
            // weight changes here, and the current weight is left alone.
            return String.format(
                    "UPDATE WeightTarget" +
                            " SET WeightTarget = %s, IsSync = 0," +
                            " DateTimeUpdated = (strftime('%%Y-%%m-%%d %%H:%%M:%%f','now','localtime'))" +
                            " WHERE WeightTargetID = '%s'",
                    this.WeightTarget,
                    quoteText(this.WeightTargetID)
            );
    }

    private static String quoteText(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    public String getQueryUpdateWeightCurrent(ConverterInterface.UserInterface u){

        // These placeholders carry no quotes, so whatever DBUtil.parseString returns for
        // DateWeight and WeightTargetID goes into the SQL as it is. IsTemp is an Integer and is
        // printed bare.
        return String.format(
                "UPDATE WeightTarget" +
                        " SET WeightCurrent = %s, DateWeight = %s, IsSync = 0, IsTemp = %s," +
                        " DateTimeUpdated = (strftime('%%Y-%%m-%%d %%H:%%M:%%f','now','localtime'))" +
                        " WHERE WeightTargetID = %s",
                this.WeightCurrent,
                DBUtil.parseString(this.DateWeight),
                this.IsTemp,
                DBUtil.parseString(this.WeightTargetID)
        );
    }


    public String getQueryUpdateImage(ConverterInterface.UserInterface u){

        return String.format(
                "UPDATE WeightTarget" +
                        " SET ImageWeight1 = %s, ImageWeight2 = %s, ImageWeight3 = %s, IsSync = 0," +
                        " DateTimeUpdated = (strftime('%%Y-%%m-%%d %%H:%%M:%%f','now','localtime'))" +
                        " WHERE WeightTargetID = %s",
                DBUtil.parseString(this.ImageWeight1),
                DBUtil.parseString(this.ImageWeight2),
                DBUtil.parseString(this.ImageWeight3),
                DBUtil.parseString(this.WeightTargetID));
    }


}
