/*
 * Holds one claim summary row, keyed by ClaimNo together with MembershipNumber. It can be filled
 * from a ClaimHistoriesHeaderResponse by copying each same-named field.
 */
package com.belvara.medcare.models.db;

import com.belvara.medcare.models.api.insurance.ClaimHistoriesHeaderResponse;
import com.belvara.xoom.annotations.PK;

public class ClaimHistoriesHeader {
    @PK
    public String ClaimNo;
    public String ClaimDate;
    public String Hospital;
    public String ProductType;
    public Double Billed;
    public String StatusEN;
    public String StatusIDN;
    @PK
    public String MembershipNumber;

    /**
     * Copies all eight fields as they are; a null response throws on the first read. Billed stays
     * a nullable Double.
     */
    public ClaimHistoriesHeader(ClaimHistoriesHeaderResponse claimHistoriesHeaderResponse) {
        ClaimNo = claimHistoriesHeaderResponse.ClaimNo;
        ClaimDate = claimHistoriesHeaderResponse.ClaimDate;
        Hospital = claimHistoriesHeaderResponse.Hospital;
        ProductType = claimHistoriesHeaderResponse.ProductType;
        Billed = claimHistoriesHeaderResponse.Billed;
        StatusEN = claimHistoriesHeaderResponse.StatusEN;
        StatusIDN = claimHistoriesHeaderResponse.StatusIDN;
        MembershipNumber = claimHistoriesHeaderResponse.MembershipNumber;

    }

    /**
     * Leaves every field null.
     */
    public ClaimHistoriesHeader() {

    }

    // Copies nothing; fields keep their defaults.
    public ClaimHistoriesHeader(ClaimHistoriesHeader header) {

    }
}
