/*
 * Holds one weight image row and builds two SQL strings for it: an INSERT OR REPLACE that writes
 * only the ID, target and date, and a DELETE that picks the row by WeightImageID.
 */
package com.belvara.medcare.models.db;

import com.belvara.xoom.annotations.PK;
import com.belvara.xoom.core.ConverterInterface;

import java.util.Date;

public class WeightImage {
    @PK
    public String WeightImageID;
    public String WeightTargetID;

    public String MembershipID;

    public String DateWeight;

    public Integer IsActive;

    public int IsSync;

    public Date DateTimeCreated;

    public Date DateTimeUpdated;

    public String getQueryInsertOrReplace(ConverterInterface.UserInterface u){

            // Only three columns are written; MembershipID, IsActive and the sync fields on this
            // object are not part of the statement.
            return String.format(
                    "INSERT OR REPLACE INTO WeightImage" +
                            " (WeightImageID, WeightTargetID, DateWeight)" +
                            " VALUES ('%s', '%s', '%s')",
                    quoteText(this.WeightImageID),
                    quoteText(this.WeightTargetID),
                    quoteText(this.DateWeight)
            );
    }

    public String getQueryDelete(ConverterInterface.UserInterface u){

            return String.format(
                    "DELETE FROM WeightImage" +
                            " WHERE WeightImageID = '%s'",
                    quoteText(this.WeightImageID)
            );
    }

    /**
     * Doubles single quotes, so it's becomes it''s inside the quoted literal.
     */
    private static String quoteText(String value) {
        return value == null ? null : value.replace("'", "''");
    }
}
