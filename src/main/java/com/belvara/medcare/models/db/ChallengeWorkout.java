/*
 * Holds one workout item of a challenge day, linked by ChallengeDetailID, with its media type and
 * links. It builds the positional insert-or-replace SQL for this row.
 */
package com.belvara.medcare.models.db;

import com.belvara.medcare.codes.DBUtil;
import com.belvara.xoom.annotations.PK;
import com.belvara.xoom.core.ConverterInterface;

import java.util.Date;

public class ChallengeWorkout {
    @PK
    public Integer WorkoutID;
    public String MembershipID;
    public Integer ChallengeDetailID;
    public Integer SeqNo;
    public String Name;
    public String ImageURL;
    public Integer MediaType;
    public String MediaURL;
    public String Info;
    public Integer Status;
    public String CreatedDate;
    public String ModifiedDate;
    public Date DateTimeCreated;
    public Date DateTimeUpdated;

    public int IsSync;

    public String getQueryInsertOrReplace(ConverterInterface.UserInterface userInterface) {
        // Twelve values fill the table's columns in order, from WorkoutID to ModifiedDate. IsSync
        // and both Date fields stay out. Strings pass through DBUtil.parseString, while Integers
        // print as they are, so a null MediaType appears as null.
        return String.format ("INSERT OR REPLACE INTO ChallengeWorkout values(%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s)",
                WorkoutID, DBUtil.parseString(MembershipID),
                ChallengeDetailID, SeqNo, DBUtil.parseString(Name), DBUtil.parseString(ImageURL), MediaType, DBUtil.parseString(MediaURL), DBUtil.parseString(Info),
                Status,DBUtil.parseString(CreatedDate), DBUtil.parseString(ModifiedDate));}
}
