/*
 * Holds one challenge row and builds the positional SQL that inserts or replaces it. The statement
 * writes fifteen values in field order, from ChallengeID through IsNotification. DateTimeCreated,
 * DateTimeUpdated, IsSync and Category are kept on the object but not written.
 */
package com.belvara.medcare.models.db;

import com.belvara.medcare.codes.DBUtil;
import com.belvara.xoom.annotations.PK;
import com.belvara.xoom.core.ConverterInterface;

import java.util.Date;

public class Challenge {
    @PK
    public Integer ChallengeID;
    public String MembershipID;
    public Integer SeqNo;
    public Integer ApplicationID;
    public String Name;
    public String Info;
    public String ImageURL;
    public String HeaderImageURL;
    public String InfoURL;
    public Integer IsPermanent;
    public Integer Status;
    public String CreatedDate;
    public String ModifiedDate;
    public Integer IsStart;
    public Integer IsNotification;

    public Date DateTimeCreated;
    public Date DateTimeUpdated;
    public int IsSync;


    public String getQueryInsertOrReplace(ConverterInterface.UserInterface userInterface) {
        // There is no column list, so the fifteen values must follow the table's column order
        // exactly. A new field needs a placeholder and an argument added together. With fewer
        // arguments than placeholders, String.format throws MissingFormatArgumentException; extra
        // arguments are silently ignored.
        return String.format ("INSERT OR REPLACE INTO Challenge values(%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s)",
                ChallengeID, DBUtil.parseString(MembershipID),
                SeqNo,ApplicationID,DBUtil.parseString(Name), DBUtil.parseString(Info),DBUtil.parseString(ImageURL),DBUtil.parseString(HeaderImageURL), DBUtil.parseString(InfoURL),
                IsPermanent,Status,DBUtil.parseString(CreatedDate), DBUtil.parseString(ModifiedDate),IsStart,IsNotification);}
    /**
     * Category lives on the object only; the insert above does not write it.
     */
    public String Category;
}
