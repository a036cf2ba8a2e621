/*
 * Envelope holding metadata and a Response that carries settled-claim headers and a sync
 * timestamp.
 */
package com.belvara.medcare.models.api.insurance;

import com.belvara.medcare.models.api.generic.Metadata;

public class ClaimSettledHeader {
    public Response response;
    public Metadata metadata;
}
