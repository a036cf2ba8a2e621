/*
 * Holds one provider rating: two scores kept as text, a comment, and claim, membership and account
 * identifiers.
 */
package com.belvara.medcare.models.api.providerrating;

public class ProviderRatingRequest {
    public String FacilityRate;
    public String ServiceRate;
    public String Comment;
    public String ClaimNo;
    public String MembershipId;
    public String AccountMobileID;
}
