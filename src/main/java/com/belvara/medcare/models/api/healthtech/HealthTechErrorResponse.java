/*
 * Three error strings, a code, a description and a data object, carried in the Error field of
 * HealthTechPartnerResponse.
 */
package com.belvara.medcare.models.api.healthtech;

public class HealthTechErrorResponse {
    public String ErrorCode;
    public String ErrorDescription;
    public String ErrorDataObject;

    public HealthTechErrorResponse(){

    }
}
