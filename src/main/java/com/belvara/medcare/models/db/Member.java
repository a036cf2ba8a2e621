/*
 * Plain record with three @PK fields, AccountMobileID, ID and Mode, plus name, image, status,
 * privacy flag and timestamp.
 */
package com.belvara.medcare.models.db;

import com.belvara.xoom.annotations.PK;

public class Member {
    @PK
    public String AccountMobileID;
    @PK
    public String ID;
    @PK
    public int Mode ;
    public String Name ;
    public String ImageURL ;
    public int Status ;
    public int IsPrivacy ;
    public String LastModified ;
}
