/*
 * Envelope pairing an AskDoctorURLResult with Metadata. The link sits at
 * response.result.AskDoctorUrl.
 */
package com.belvara.medcare.models.api.askdoctor;

import com.belvara.medcare.models.api.generic.Metadata;

public class AskDoctorURLResponse {
    public AskDoctorURLResult response;
    public Metadata metadata;
}
