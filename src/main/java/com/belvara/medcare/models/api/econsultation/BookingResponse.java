/*
 * Wraps a Metadata block together with a Response that holds the booking list.
 */
package com.belvara.medcare.models.api.econsultation;

import com.belvara.medcare.models.api.generic.Metadata;

public class BookingResponse {
    public Metadata metadata;
    public Response response;
}
