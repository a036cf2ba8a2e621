/*
 * Public string fields for the request, and any left unset stays null.
 */
package com.belvara.medcare.models.api.Reimbursement;

public class ReimbursementURLRequest {
    public String DeviceID;
    public String CustomerID;
    public String AnonymousID;
    public String MemberNo;
    public String Lang;
    public String ClaimID;
    public String Module;
}
