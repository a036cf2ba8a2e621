/*
 * Envelope pairing a ReimbursementURLResult with Metadata. The link sits at
 * response.result.ReimbursementUrl.
 */
package com.belvara.medcare.models.api.Reimbursement;

import com.belvara.medcare.models.api.generic.Metadata;

public class ReimbursementURLResponse {
    public ReimbursementURLResult response;
    public Metadata metadata;
}
