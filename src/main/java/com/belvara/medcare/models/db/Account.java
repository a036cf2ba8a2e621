/*
 * Holds one account row and builds the SQL text that inserts or replaces it.
 */
package com.belvara.medcare.models.db;

import com.belvara.medcare.activities.BaseYActivity;
import com.belvara.medcare.codes.DBUtil;
import com.belvara.xoom.annotations.AI;
import com.belvara.xoom.annotations.PK;

public class Account {
    @PK
    @AI
    public Integer ID;
    public long AccountMobileID;
    public Integer AccountMobileDeviceID;
    public String CustomerID;
    public String QRCode;
    public String Email;
    public Integer HasPassword;
    
    /**
     * Builds the statement by formatting values straight into the text. ID is left out of the
     * column list. Strings go through DBUtil.parseString, while numbers print as they are, so a
     * null Integer shows up as the word null, which SQL reads as NULL. AccountMobileID is a
     * primitive long, so it always prints a number and reads 0 when never set.
     */
    public String getQueryInsertOrReplace(BaseYActivity baseActivity) {
        return String.format ("insert or replace into Account (AccountMobileID,AccountMobileDeviceID,CustomerID,QRCode,Email,HasPassword)values(%s,%s,%s,%s,%s,%s)",
                AccountMobileID,AccountMobileDeviceID,DBUtil.parseString(CustomerID),DBUtil.parseString(QRCode),DBUtil.parseString(Email),HasPassword);}
}
