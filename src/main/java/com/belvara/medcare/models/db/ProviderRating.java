/*
 * Holds service and facility ratings plus a comment for one claim.
 */
package com.belvara.medcare.models.db;

public class ProviderRating {
    public String ClaimNo;
    public String MembershipId;
    public Integer ServiceRate;
    public Integer FacilityRate;
    public String Comment;
}
