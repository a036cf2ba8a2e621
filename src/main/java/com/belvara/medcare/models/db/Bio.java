/*
 * Holds one member's body data, keyed by MembershipId. It builds two SQL statements: a full
 * insert-or-replace of the row, and an update of the weight alone.
 */
package com.belvara.medcare.models.db;

import com.belvara.medcare.codes.DBUtil;
import com.belvara.xoom.annotations.PK;
import com.belvara.xoom.core.ConverterInterface;

import java.util.Date;

public class Bio {
    @PK
    public String MembershipId;
    public Integer Gender;
    public Double Height;
    public Double Weight;
    public Integer ActivityType;
    public Integer IsSync;
    public Date DateTimeCreated;
    public Date DateTimeUpdated;


    public String getQueryInsertOrReplace(ConverterInterface.UserInterface userInterface) {
        // No column list is given, so the five values fill the table's columns in order and must
        // keep that order. IsSync and both timestamps are not part of this statement.
        return String.format ("INSERT OR REPLACE INTO Bio values(%s,%s,%s,%s,%s)",
                DBUtil.parseString(MembershipId),Gender,Height,Weight,ActivityType);}

    public String getQueryUpdateWeight(ConverterInterface.UserInterface userInterface) {
            // Changes only Weight, on the row whose MembershipId matches. If no row matches,
            // nothing is written. A null Weight prints as null and sets the column to NULL.
            return String.format ("UPDATE Bio SET Weight = %s WHERE MembershipId = %s",
                    Weight,DBUtil.parseString(MembershipId));}

}
