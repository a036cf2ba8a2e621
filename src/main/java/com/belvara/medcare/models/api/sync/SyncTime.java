/*
 * Response with an Integer payload that may be null; unboxing it to int without a check throws.
 */
package com.belvara.medcare.models.api.sync;

import com.belvara.medcare.models.api.generic.MedcareResponse;

public class SyncTime extends MedcareResponse{
    public Integer response;
}
