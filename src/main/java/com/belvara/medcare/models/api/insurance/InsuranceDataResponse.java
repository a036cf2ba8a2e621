/*
 * Bundles a member's phone number and rated claim identifiers with lists of coverage benefits,
 * profiles, claim histories and next glasses availability.
 */
package com.belvara.medcare.models.api.insurance;

import java.util.List;

public class InsuranceDataResponse {
    public String PhoneNumber;
    public List<String> RatedClaims;

    public List<BenefitOfCoverageResponse> BenefitOfCoverages;
    public List<InsuranceProfileResponse> Profiles;
    public List<ClaimHistoryResponse> ClaimHistories;
    public List<NextGlassesAvailableResponse> NextGlassesAvailable;
}
