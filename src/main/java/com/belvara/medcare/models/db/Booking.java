/*
 * Holds one booking row keyed by BookingNo. It keeps the customer and member numbers, the status
 * as an int plus texts, the start and end times as strings, and the provider and consultation
 * type.
 */
package com.belvara.medcare.models.db;

import com.belvara.xoom.annotations.PK;

public class Booking {
    @PK
    public String BookingNo;
    public String CustomerID;
    public String MemberNo;
    public String CreatedDate;
    public int Status;
    public String StatusEn;
    public String StatusID;
    public String BookingStart;
    public String BookingEnd;
    public String ProviderGroup;
    public String EConsultationType;
    public String LinkGmeet;
    public Integer IsMember;
}
