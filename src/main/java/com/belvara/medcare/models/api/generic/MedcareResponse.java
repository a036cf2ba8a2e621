/*
 * Wraps a single Metadata reference, null until assigned; GenericResponse extends it to add a
 * typed payload.
 */
package com.belvara.medcare.models.api.generic;

public class MedcareResponse{
    public Metadata metadata;

    public MedcareResponse(){ }
}
