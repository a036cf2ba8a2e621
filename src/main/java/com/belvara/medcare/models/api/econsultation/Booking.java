/*
 * Holds one e-consultation booking: number, status, start and end times, meeting link, customer
 * and member details, mostly as strings.
 */
package com.belvara.medcare.models.api.econsultation;

public class Booking {
    public String CreatedDate;
    public String BookingNo;
    public String StatusID;
    public String StatusEn;
    public String ProviderGroup;
    public String CustomerID;
    public String LinkGmeet;
    public String BookingStart;
    public String EConsultationType;
    public String BookingEnd;
    public String MemberNo;
    /**
     * A boxed Integer, so when unset it stays null, unlike Status below, a primitive int that
     * starts at 0.
     */
    public Integer IsMember;
    public int Status;
}
