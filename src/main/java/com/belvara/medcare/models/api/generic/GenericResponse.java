/*
 * Adds one payload of type T to the metadata inherited from MedcareResponse, so a caller reads
 * both from the same object.
 */
package com.belvara.medcare.models.api.generic;

public class GenericResponse<T> extends MedcareResponse {
    public T response;
}
