/*
 * Holds one day of a challenge, linked to its challenge by ChallengeID, with a reminder time and a
 * Done value. It builds the positional SQL that inserts or replaces this row.
 */
package com.belvara.medcare.models.db;

import com.belvara.medcare.codes.DBUtil;
import com.belvara.xoom.annotations.PK;
import com.belvara.xoom.core.ConverterInterface;

import java.util.Date;

public class ChallengeDetail {
    @PK
    public Integer ChallengeDetailID;
    public String MembershipID;
    public Integer ChallengeID;
    public Integer Day;
    public String Name;
    public String ReminderTime;
    public Integer Status;
    public String CreatedDate;
    public String ModifiedDate;
    public int IsSync;

    public Date DateTimeCreated;
    public Date DateTimeUpdated;

    public Integer Done;

    public String getQueryInsertOrReplace(ConverterInterface.UserInterface userInterface) {
        // Ten values fill the table's columns in order, ending with Done. IsSync and both Date
        // fields are not written. If an argument is missing for one of the ten placeholders,
        // String.format throws MissingFormatArgumentException.
        return String.format ("INSERT OR REPLACE INTO ChallengeDetail values(%s,%s,%s,%s,%s,%s,%s,%s,%s,%s)",
                ChallengeDetailID, DBUtil.parseString(MembershipID),
                ChallengeID,Day,DBUtil.parseString(Name), DBUtil.parseString(ReminderTime),
                Status,DBUtil.parseString(CreatedDate), DBUtil.parseString(ModifiedDate),Done);}
}
