/*
 * Plain data holder for one benefit-of-coverage entry, filled through public fields and keyed by
 * membership, benefit ID and sequence number.
 */
package com.belvara.medcare.models.api.insurance;

public class BenefitOfCoverageResponse {
    public String MembershipId;
    public String MembershipNumber;
    public String ProductType;
    public String CoverageType;
    public String BenefitID;
    public Integer SeqNo;
    public String CoverageSubType;
    public String Value;
    public String ValueHP;
    public Integer CheckHP;
}
