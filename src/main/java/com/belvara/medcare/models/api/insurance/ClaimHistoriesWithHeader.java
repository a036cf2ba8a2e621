/*
 * Response envelope that pairs a metadata block with a list of claim history headers.
 */
package com.belvara.medcare.models.api.insurance;

import com.belvara.medcare.models.api.generic.Metadata;

import java.util.List;

public class ClaimHistoriesWithHeader {
    public Metadata metadata;
    public List<ClaimHistoriesHeaderResponse> response;
}
