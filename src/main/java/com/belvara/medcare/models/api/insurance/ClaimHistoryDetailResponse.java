/*
 * Envelope that pairs response metadata with a single claim history detail payload.
 */
package com.belvara.medcare.models.api.insurance;

import com.belvara.medcare.models.api.generic.Metadata;

public class ClaimHistoryDetailResponse {
    public Metadata metadata;
    public ClaimHistoryDetail response;
}
