/*
 * Flat record of one claim history row, covering member, patient age, provider, treatment,
 * diagnosis, status and amounts.
 */
package com.belvara.medcare.models.api.insurance;

public class ClaimHistoryResponse {
    public String ClaimNo;
    public String MembershipId;
    public String MembershipNumber;
    public String Name;
    public int Age;
    public String ClaimDate;
    /**
     * Integer rather than int, so this stays null when the value is absent, as ApprovedStatus
     * does.
     */
    public Integer ProviderF;
    public String TreatmentType;
    public String Hospital;
    public String Diagnosis;
    public String Status;
    public Integer ApprovedStatus;
    public String ProductType;
    public String AmountCovered;
    public String AmountPaid;
    /**
     * Only the billed amount is numeric; the covered, paid and excess amounts arrive as text.
     */
    public Double AmountBilled;
    public String Excess;
    public String SettledDate;
    public String TransferTo;
}
