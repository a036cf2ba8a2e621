/*
 * A response that extends MedcareResponse and adds a nested result object.
 */
package com.belvara.medcare.models.api.providerrating;

import com.belvara.medcare.models.api.generic.MedcareResponse;

public class ProviderRatingResponse extends MedcareResponse {

    /**
     * This is a non-static inner class, so building one directly needs an enclosing
     * ProviderRatingResponse instance.
     */
    public class ProviderRatingResult{
        public boolean response;
        public String metadata;
    }

    public ProviderRatingResult response;
}
