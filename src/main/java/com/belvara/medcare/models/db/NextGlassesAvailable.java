/*
 * Stores the next frame and lens claim availability for one membership, copied field by field from
 * the insurance API response.
 */
package com.belvara.medcare.models.db;

import com.belvara.medcare.models.api.insurance.NextGlassesAvailableResponse;
import com.belvara.xoom.annotations.PK;

public class NextGlassesAvailable {
    /**
     * MembershipId is the key, so each membership holds at most one row.
     */
    @PK
    public String MembershipId;
    public String NextAvailableClaimFrame;
    public String NextAvailableClaimLens;

    public NextGlassesAvailable() {
    }

    public NextGlassesAvailable(NextGlassesAvailableResponse nextGlassesAvailableResponse) {
        MembershipId = nextGlassesAvailableResponse.MembershipId;
        NextAvailableClaimFrame = nextGlassesAvailableResponse.NextAvailableClaimFrame;
        NextAvailableClaimLens = nextGlassesAvailableResponse.NextAvailableClaimLens;
    }
}
