/*
 * Holds one claim's full detail row, keyed by ClaimNo with MembershipId, and can be filled from a
 * ClaimHistoryResponse. Most amounts are strings; only AmountBilled is a Double. Age is a
 * primitive int and ProviderF and ApprovedStatus are nullable Integers.
 */
package com.belvara.medcare.models.db;

import com.belvara.medcare.models.api.insurance.ClaimHistoryResponse;
import com.belvara.xoom.annotations.PK;

public class ClaimHistory {
    @PK
    public String ClaimNo;
    @PK
    public String MembershipId;
    public String ClaimDate;
    public String Name;
    /**
     * A primitive int, so it reads 0 until set rather than null.
     */
    public int Age;
    public String Hospital;
    public String TreatmentType;
    public String Diagnosis;
    public Double AmountBilled;
    public String Status;
    public String AmountCovered;
    public String Excess;
    public String SettledDate;
    public String AmountPaid;
    public String TransferTo;
    public Integer ProviderF;
    public String ProductType;
    public Integer ApprovedStatus;

    /**
     * Copies each field from the response one to one. AmountPaid is assigned last, outside
     * declaration order, which has no effect because each assignment stands alone. A null response
     * throws on the first read.
     */
    public ClaimHistory(ClaimHistoryResponse claimHistoryResponse) {
        ClaimNo = claimHistoryResponse.ClaimNo;
        MembershipId = claimHistoryResponse.MembershipId;
        ClaimDate = claimHistoryResponse.ClaimDate;
        Name = claimHistoryResponse.Name;
        Age = claimHistoryResponse.Age;
        Hospital = claimHistoryResponse.Hospital;
        TreatmentType = claimHistoryResponse.TreatmentType;
        Diagnosis = claimHistoryResponse.Diagnosis;
        AmountBilled = claimHistoryResponse.AmountBilled;
        Status = claimHistoryResponse.Status;
        AmountCovered = claimHistoryResponse.AmountCovered;
        Excess = claimHistoryResponse.Excess;
        SettledDate = claimHistoryResponse.SettledDate;
        TransferTo = claimHistoryResponse.TransferTo;
        ProviderF = claimHistoryResponse.ProviderF;
        ProductType = claimHistoryResponse.ProductType;
        ApprovedStatus = claimHistoryResponse.ApprovedStatus;
        AmountPaid = claimHistoryResponse.AmountPaid;

    }

    /**
     * Leaves every object field null and Age at 0.
     */
    public ClaimHistory() {

    }
}
