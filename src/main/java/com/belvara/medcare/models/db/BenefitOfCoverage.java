/*
 * Holds one coverage benefit row, keyed by the pair of BenefitID and MembershipId. It can be
 * filled from a BenefitOfCoverageResponse by copying each field of the same name one to one.
 */
package com.belvara.medcare.models.db;

import com.belvara.medcare.models.api.insurance.BenefitOfCoverageResponse;
import com.belvara.xoom.annotations.PK;

public class BenefitOfCoverage {
    @PK
    public String BenefitID;
    @PK
    public String MembershipId;
    public String MembershipNumber;
    public String CoverageType;
    public String CoverageSubType;
    public String Value;
    public String ValueHP;
    public Integer CheckHP;
    public Integer SeqNo;
    public String ProductType;
    /**
     * Leaves every field null; the response constructor below is the one that fills them.
     */
    public BenefitOfCoverage() {
    }

    /**
     * Copies all ten fields straight from the response with no checks or conversion. A null
     * response makes the first read throw NullPointerException.
     */
    public BenefitOfCoverage(BenefitOfCoverageResponse benefitOfCoverageResponse) {
        BenefitID = benefitOfCoverageResponse.BenefitID;
        MembershipId = benefitOfCoverageResponse.MembershipId;
        MembershipNumber = benefitOfCoverageResponse.MembershipNumber;
        CoverageType = benefitOfCoverageResponse.CoverageType;
        CoverageSubType = benefitOfCoverageResponse.CoverageSubType;
        Value = benefitOfCoverageResponse.Value;
        ValueHP = benefitOfCoverageResponse.ValueHP;
        CheckHP = benefitOfCoverageResponse.CheckHP;
        SeqNo = benefitOfCoverageResponse.SeqNo;
        ProductType = benefitOfCoverageResponse.ProductType;

    }
}
